/*
 * A FrameLayout that inflates a player layout, binds to the audio service class named by its XML
 * attributes, and keeps its buttons, seek bar and time labels in step with that service. Callers
 * hand it a track list through attachTrackData. Each track change starts a background duration
 * lookup and refreshes the controls through updatePlayerState. Refreshes also come from the
 * service connection, from broadcasts carrying this view's service class name, from a repeating
 * tick while audio plays, and from user actions. Controls act only after onAttachedToWindow has
 * bound the service and onServiceConnected has stored it.
 */
package io.calvaza.android.player.audio.view;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.PlayerServiceBridge;
import io.calvaza.android.player.audio.converter.TrackDataToDurationConverter;
import io.calvaza.android.player.audio.injector.AudioPlayerIntentInjector;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.android.utils.views.seekable.SeekableView;
import io.calvaza.lib.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PlayerView extends FrameLayout implements ServiceConnection, View.OnClickListener {
	
	/**
	 * Receives the playback position in milliseconds, both from the periodic tick while playing
	 * and from user drags on the seek bar.
	 */
	public interface OnProgressChangedListener {
		void onProgressChanged(int currentPosition);
	}
	
	/**
	 * In milliseconds, this is both the period of progressRunnable and the length of each seek bar
	 * progress animation.
	 */
	private static final long SEEK_BAR_PROGRESSION_TICK = 300;
	private static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("mm:ss", Locale.getDefault());
	static {
		// UTC keeps a millisecond count from rendering with the device's offset, so it formats as
		// elapsed time rather than a clock time.
		TIME_FORMATTER.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	private final AudioManager audioManager;
	private final Converter<TrackData, Long> trackDataToDurationConverter;
	private final ExecutorService backgroundExecutor;
	/**
	 * Bound to the main looper so that setTextSafely can touch views even when called from the
	 * duration executor thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<TrackData> tracks = new ArrayList<>();
	
	/**
	 * True while the user drags the seek bar, so that setProgressSafely does not animate the thumb
	 * against the finger.
	 */
	private boolean seekbarTouched;
	/**
	 * Index into tracks. It is reset to 0 by attachTrackData, and onClick only moves it while it
	 * stays within 0 to tracks.size() - 1.
	 */
	private int currentTrack;
	private int layoutResId;
	private AudioPlayerService service;
	private Class<? extends AudioPlayerService> serviceClass;
	
	private SeekableView seekBar;
	private View volumeButton;
	private View playButton;
	private View pauseButton;
	private View restartButton;
	private View backwardButton;
	private View previousButton;
	private View nextButton;
	private TextView durationTextView;
	private TextView titleTextView;
	private TextView currentPositionTextView;
	
	private Future<?> loadingDurationTask;
	/**
	 * Volatile because loadDuration writes it on the calling thread and durationRunnable reads it
	 * on the executor thread.
	 */
	private volatile TrackData durationTrack;
	
	private OnProgressChangedListener onProgressChangedListener;
	
	public PlayerView(Context context) {
		this(context, null);
	}
	
	public PlayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		audioManager = (AudioManager) ApplicationInjector.applicationContext().getSystemService(Context.AUDIO_SERVICE);
		// A single thread, so duration lookups run one at a time in submission order.
		backgroundExecutor = Executors.newSingleThreadExecutor();
		trackDataToDurationConverter = new TrackDataToDurationConverter();
		currentTrack = 0;
		// pullAttributes either replaces this default or throws, so it is never left in place
		// after construction.
		serviceClass = AudioPlayerService.class;
		
		pullAttributes(context, attrs, defStyle);
		
		init(context);
	}

	private void pullAttributes(Context context, AttributeSet attrs, int defStyle) {
		// The playerService attribute is required. playerLayout is optional and falls back to the
		// default layout.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PlayerView, defStyle, 0);
		String playerClassName = attributes.getString(R.styleable.PlayerView_playerService);
		if (playerClassName == null) {
			throw new IllegalArgumentException("missing player service class name (please use 'playerService' attribute).");
		}
		try {
			// The cast is unchecked at runtime, so a class name that resolves to a class outside
			// the AudioPlayerService hierarchy is not rejected here.
			@SuppressWarnings("unchecked")
			Class<? extends AudioPlayerService> _class = (Class<? extends AudioPlayerService>) Class.forName(playerClassName);
			serviceClass = _class;
		} catch (ClassNotFoundException exception) {
			throw new IllegalArgumentException("player service class not found for \"" + playerClassName + "\"");
		} 
		
		layoutResId = attributes.getResourceId(R.styleable.PlayerView_playerLayout, R.layout.view_player_default);
		// Recycled only after both attribute values have been read; it is not reached when an
		// exception is thrown above.
		attributes.recycle();
	}
	
	private void init(Context context) {
		// Any of the looked-up ids may be missing from a custom layout, which is why every helper
		// below skips null views.
		inflate(context, layoutResId, this);
		
		volumeButton = findViewById(R.id.audio_player_volume_button);
		playButton = findViewById(R.id.audio_player_play_button);
		pauseButton = findViewById(R.id.audio_player_pause_button);
		backwardButton = findViewById(R.id.audio_player_backward_button);
		restartButton = findViewById(R.id.audio_player_restart_button);
		previousButton = findViewById(R.id.audio_player_previous_button);
		nextButton = findViewById(R.id.audio_player_next_button);
		seekBar = SeekableView.seekableViewFrom(findViewById(R.id.audio_player_seek_bar));
		durationTextView = findViewById(R.id.audio_player_time_duration);
		titleTextView = findViewById(R.id.audio_player_title);
		currentPositionTextView = findViewById(R.id.audio_player_time_progress);
		
		setClickListenerSafely(this, playButton, pauseButton, backwardButton, restartButton, volumeButton, previousButton, nextButton);

		// Starting state: play button and seek bar visible, all transport controls disabled until
		// a service and tracks are present.
		setVisibilitySafely(VISIBLE, playButton, seekBarView());
		setVisibilitySafely(GONE, pauseButton, previousButton, nextButton, titleTextView);
		setEnabledSafely(false, playButton, pauseButton, seekBarView(), backwardButton, restartButton, previousButton, nextButton);

		setProgressSafely(0, seekBar);
		setSeekBarChangeListenerSafely(new OnPlayerSeekBarChangeListener(), seekBar);
	}
	
	private View seekBarView() {
		return seekBar == null ? null : seekBar.getView();
	}
	
	/**
	 * Returns the view's own list, not a copy.
	 */
	public List<TrackData> getAttachedTrackData() {
		return tracks;
	}
	
	/**
	 * With tracks present this relies on currentTrack already being in range.
	 */
	public TrackData getCurrentTrack() {
		if (tracks.isEmpty()) {
			return null;
		} else {
			return tracks.get(currentTrack);
		}
	}
	
	/**
	 * The text is applied later on the main thread, even when called from it, whereas the other
	 * helpers change views immediately.
	 */
	private void setTextSafely(final String text, final TextView...textViews) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (TextView textView : textViews) {
					if (textView != null) {
						textView.setText(text);
					}
				}
			}
		});
	}

	private void setVisibilitySafely(int visibility, View...views) {
		for (View view : views) {
			if (view != null) {
				view.setVisibility(visibility);
			}
		}
	}
	
	private void setClickListenerSafely(View.OnClickListener listener, View...views) {
		for (View view : views) {
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}
	
	private void setEnabledSafely(boolean enabled, View...views) {
		for (View view : views) {
			if (view != null) {
				view.setEnabled(enabled);
			}
		}
	}

	/**
	 * ObjectAnimator.ofInt with a single value animates the "progress" property from its current
	 * value to progressInMs over one tick. clearAnimation runs first, and the call is skipped
	 * while the user holds the thumb.
	 */
	private void setProgressSafely(int progressInMs, SeekableView seekableView) {
		View seekBar = seekBarView();
		if (seekBar != null && !seekbarTouched) {
			seekBar.clearAnimation();
			ObjectAnimator
				.ofInt(seekableView, "progress", progressInMs)
				.setDuration(SEEK_BAR_PROGRESSION_TICK)
				.start();
		}
	}
	
	private void setSeekBarChangeListenerSafely(SeekBar.OnSeekBarChangeListener listener, SeekableView seekableView) {
		if (seekableView != null) {
			seekableView.setOnChangeListener(listener);
		}
	}
	
	public void attachTrackData(TrackData trackData) {
		attachTrackData(Collections.singletonList(trackData));
	}
	
	/**
	 * Replaces the whole list and starts again from its first track.
	 */
	public void attachTrackData(List<TrackData> trackDataList) {
		tracks.clear();
		tracks.addAll(trackDataList);
		currentTrack = 0;
		updateTrack();
	}
	
	private void updateTrack() {
		loadDuration();
		updatePlayerState();
	}

	/**
	 * A running lookup is cancelled first. The track is captured here so the executor thread reads
	 * a fixed value, which is null when the list is empty.
	 */
	private void loadDuration() {
		cancelLoadDuration();
		durationTrack = tracks.isEmpty() ? null : tracks.get(currentTrack);
		loadingDurationTask = backgroundExecutor.submit(durationRunnable);
	}
	
	private void cancelLoadDuration() {
		// local copy: the background task may clear the field concurrently
		Future<?> loadingDurationTask = this.loadingDurationTask;
		if (loadingDurationTask != null) {
			loadingDurationTask.cancel(true);
			this.loadingDurationTask = null;
		}
	}
	
	/**
	 * Does nothing until both tracks and a connected service exist. For the second of five tracks
	 * the title reads "2/5 - " followed by the track title.
	 */
	private void updatePlayerState() {
		if (!tracks.isEmpty() && service != null) {
			TrackData currentTrackData = tracks.get(currentTrack);

			setTextSafely((currentTrack + 1) + "/" + tracks.size() + " - " + currentTrackData.getTitle(), titleTextView);

			// Previous, next and title show only for multi-track lists. For example, at index 0 of
			// 3, previous is disabled and next is enabled.
			int titleVisibility = tracks.size() > 1 ? VISIBLE : GONE;
			setVisibilitySafely(titleVisibility, previousButton, nextButton, titleTextView);
			setEnabledSafely(currentTrack > 0, previousButton);
			setEnabledSafely(currentTrack < tracks.size() - 1, nextButton);
			
			setEnabledSafely(true, playButton, pauseButton);
			setEnabledSafely(false, backwardButton);
			
			// hasData tells whether the service currently holds this view's track. If it does not,
			// the view shows an idle, not-yet-loaded state even if the service plays something
			// else.
			if (service.hasData(currentTrackData)) {
				setEnabledSafely(true, seekBarView(), restartButton);

				if (service.isPlaying()) {
					setEnabledSafely(true, backwardButton);
					setVisibilitySafely(GONE, playButton);
					setVisibilitySafely(VISIBLE, pauseButton);
				} else {
					setVisibilitySafely(VISIBLE, playButton);
					setVisibilitySafely(GONE, pauseButton);
				}

				// The max is set only for a positive duration, leaving the previous max in place
				// while the service reports none.
				if (seekBar != null && service.getDuration() > 0) {
					seekBar.setMax(service.getDuration());
				}
				setProgressSafely(service.getCurrentPosition(), seekBar);
				setTextSafely(timeFormat(service.getCurrentPosition()), currentPositionTextView);
				setTextSafely(timeFormat(service.getDuration()), durationTextView);
			} else {
				setVisibilitySafely(VISIBLE, playButton);
				setVisibilitySafely(GONE, pauseButton);
				setProgressSafely(0, seekBar);

				setTextSafely("--:--", currentPositionTextView);
				setEnabledSafely(false, seekBarView(), backwardButton, restartButton);
			}
		}
	}
	
	/**
	 * Only minutes and seconds are shown. For example, 65,000 ms gives
	 * "01:05".
	 */
	private String timeFormat(long timeInMs) {
		// Synchronized because the shared formatter is not thread-safe and is also used from the
		// executor thread in durationRunnable.
		synchronized (TIME_FORMATTER) {
			return TIME_FORMATTER.format(new Date(timeInMs));
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starts the self-rescheduling tick, which runs until onDetachedFromWindow removes it.
		getHandler().post(progressRunnable);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The three-argument registerReceiver overload, taking a receiver flag, is used from
			// API level O onward.
			getContext().registerReceiver(stateChangeReceiver, AudioPlayerIntentInjector.trackChangeIntentFilter(), Context.RECEIVER_EXPORTED);
			getContext().registerReceiver(stateChangeReceiver, AudioPlayerIntentInjector.playbackStateChangeIntentFilter(), Context.RECEIVER_EXPORTED);
			getContext().registerReceiver(stateChangeReceiver, AudioPlayerIntentInjector.playerStopIntentFilter(), Context.RECEIVER_EXPORTED);
		} else {
			getContext().registerReceiver(stateChangeReceiver, AudioPlayerIntentInjector.trackChangeIntentFilter());
			getContext().registerReceiver(stateChangeReceiver, AudioPlayerIntentInjector.playbackStateChangeIntentFilter());
			getContext().registerReceiver(stateChangeReceiver, AudioPlayerIntentInjector.playerStopIntentFilter());
		}
		// BIND_AUTO_CREATE creates the service if needed. The service field is filled in later by
		// onServiceConnected.
		getContext().bindService(new Intent(getContext(), serviceClass), this, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelLoadDuration();
		getHandler().removeCallbacks(progressRunnable);
		getContext().unbindService(this);
		// A single unregister removes all three registrations because they share one receiver
		// instance.
		getContext().unregisterReceiver(stateChangeReceiver);
	}
	
	private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts can come from any player service class, so only those naming this view's
			// serviceClass trigger a refresh.
			String className = intent.getStringExtra("io.calvaza.android.player.EXTRA_PLAYER_CLASS");
			if (serviceClass.getName().equals(className)) {
				updatePlayerState();
			}
		}
	};
	
	/**
	 * Reschedules itself every tick whether or not audio plays, but refreshes and notifies the
	 * listener only while the service is playing.
	 */
	private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			if (service != null && service.isPlaying()) {
				updatePlayerState();
				if (onProgressChangedListener != null) {
					onProgressChangedListener.onProgressChanged(service.getCurrentPosition());
				}
			}
			postDelayed(this, SEEK_BAR_PROGRESSION_TICK);
		}
	};

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The binder is cast to AudioPlayerServiceBinder, so the bound class must return that
		// binder type.
		service = ((AudioPlayerService.AudioPlayerServiceBinder) binder).getService();
		updatePlayerState();
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}
	
	/**
	 * Resumes when the service already holds the current track. Otherwise it asks
	 * PlayerServiceBridge to start it.
	 */
	public void play() {
		if (service != null && !tracks.isEmpty()) {
			TrackData currentTrackData = tracks.get(currentTrack);

			if (service.hasData(currentTrackData)) {
				service.resume();
			} else {
				PlayerServiceBridge.play(getContext(), serviceClass, currentTrackData);
			}
		}
	}
	
	/**
	 * If the service already holds the current track, this pauses it instead of loading again.
	 * Otherwise the track is loaded through PlayerServiceBridge.
	 */
	public void load() {
		if (service != null && !tracks.isEmpty()) {
			TrackData currentTrackData = tracks.get(currentTrack);
			
			if (service.hasData(currentTrackData)) {
				service.pause();
			} else {
				PlayerServiceBridge.load(getContext(), serviceClass, currentTrackData);
			}
		}
	}
	
	/**
	 * Reports false when no service is connected or no tracks are attached, whatever the service
	 * itself is doing.
	 */
	public Boolean isPlaying() {
		if (service != null && !tracks.isEmpty()) {
			return service.isPlaying();
		} else {
			return false;
		}
	}
	
	public void pause() {
		if (service != null && !tracks.isEmpty()) {
			service.pause();
		}
	}
	
	public void stop() {
		if (service != null && !tracks.isEmpty()) {
			service.stop();
		}
	}
	
	public void backward() {
		if (service != null && !tracks.isEmpty()) {
			service.backward();
		}
	}
	
	public void seekTo(int timeInMs) {
		if (service != null && !tracks.isEmpty()) {
			service.seekTo(timeInMs);
			updatePlayerState();
		}
	}
	
	public void restart() {
		if (service != null && !tracks.isEmpty()) {
			service.seekTo(0);
			updatePlayerState();
		}
	}

	public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
		this.onProgressChangedListener = onProgressChangedListener;
	}

	/**
	 * Pauses playback for the length of a drag and resumes afterwards only if it was playing when
	 * the drag began.
	 */
	private class OnPlayerSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		private boolean shouldResume;
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// fromUser filters out programmatic changes, such as the animator in
			// setProgressSafely, so only real drags seek the service.
			if (fromUser && service != null && !tracks.isEmpty()) {
				service.seekTo(progress);
				updatePlayerState();
				if (onProgressChangedListener != null) {
					onProgressChangedListener.onProgressChanged(progress);
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			seekbarTouched = true;
			if (service != null && service.isPlaying()) {
				shouldResume = true;
				service.pause();
			} else {
				shouldResume = false;
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			seekbarTouched = false;
			if (shouldResume && service != null) {
				service.resume();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == playButton) {
			play();
		} else if (view == pauseButton) {
			pause();
		} else if (view == backwardButton) {
			backward();
		} else if (view == restartButton) {
			restart();
		} else if (view == previousButton || view == nextButton) {
			// The playing state is read before switching, so playback carries over: updateTrack
			// refreshes the controls and play() then starts the new track.
			TrackData currentTrackData = tracks.get(currentTrack);
			boolean isPlaying = service != null && service.hasData(currentTrackData) && service.isPlaying();
			// At either end of the list the index is unchanged, yet updateTrack still reloads the
			// duration and refreshes the controls.
			if (view == previousButton && currentTrack > 0) {
				currentTrack--;
			} else if (view == nextButton && currentTrack < tracks.size() - 1) {
				currentTrack++;
			}
			updateTrack();
			if (isPlaying) {
				play();
			} 
		} else if (view == volumeButton) {
			// ADJUST_SAME with FLAG_SHOW_UI shows the system volume panel without changing the
			// music stream volume.
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
		}
	}

	/**
	 * The converter maps the captured track to a duration in milliseconds. The formatted text
	 * reaches the view through the main-thread handler.
	 */
	private Runnable durationRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the executor thread and reads the track captured on the main thread by
			// loadDuration.
			setTextSafely(timeFormat(trackDataToDurationConverter.convert(durationTrack)), durationTextView);
			// Cleared once finished, so cancelLoadDuration has nothing left to cancel.
			loadingDurationTask = null;
		}
	};

}
