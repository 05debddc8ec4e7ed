/*
 * Adds a controls overlay to AbsVideoView: play, pause and volume buttons, position and duration
 * labels, and a seek bar, each optional in the inflated layout. Player state changes reach it
 * through the listeners registered in the constructor. The two inner ones show the controls at
 * playback end and refresh progress, which then reposts itself every 250 ms while playing.
 * Controls fade out after a delay on attach and after being shown again, and taps toggle them only
 * while playing. Each successful load also seeks to the position saved for the track id.
 */
package io.calvaza.android.player.video.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;

import io.calvaza.android.player.video.R;
import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.listener.NoOpVideoEventListener;
import io.calvaza.android.player.video.listener.PersistingPositionsListener;
import io.calvaza.android.player.video.listener.ResetingPlayerListener;
import io.calvaza.android.player.video.listener.UpdatingPlayPauseButtonsVisibilityEventListener;
import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.repository.PositionRepository;
import io.calvaza.android.player.video.utils.ViewUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.android.utils.views.animators.NoOpAnimatorListener;
import io.calvaza.android.utils.views.seekable.SeekableView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Handles clicks for the play, pause and volume buttons, and is registered as their listener in
 * bindControls.
 */
public class ExtendedVideoView extends AbsVideoView implements View.OnClickListener {

    /**
     * Shared by all instances. It gives only minutes and seconds, and timeFormat prepends hours.
     */
    private static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("mm:ss", Locale.getDefault());
    /**
     * The first hide after display waits 5000 ms, and later hides wait 3000 ms.
     */
    private static final long FIRST_DISPLAY_CONTROL_HIDE_DELAY = TimeUnit.SECONDS.toMillis(5);
    private static final long DEFAULT_CONTROL_HIDE_DELAY = TimeUnit.SECONDS.toMillis(3);

    static {
        // Formats durations, so the local time zone offset must not be applied
        TIME_FORMATTER.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    // Dependencies

    private final PositionRepository positionRepository = CalvazaVideo.getPositionRepository();
    /**
     * Uses the application context, so the service does not depend on this view's context.
     */
    private final AudioManager audioManager = ((AudioManager) ApplicationInjector.applicationContext().getSystemService(Context.AUDIO_SERVICE));

    // Views

    private TextView durationTextView;
    /**
     * Null when the layout has no seek bar, and every use goes through ViewUtils or a null check.
     */
    private SeekableView seekBar;
    private TextView positionTextView;

    private View playButton;
    private View pauseButton;
    private View volumeButton;

    private View controlsView;

    /**
     * Starts true, so updateProgress writes nothing to the controls until the first player state
     * change reports a state other than buffering.
     */
    private boolean isBuffering = true;
    private boolean areControlsVisible = true;
    /**
     * Cleared by the first hide, which switches later hides to the shorter delay.
     */
    private boolean isFirstDisplay = true;

    private final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * A single instance, so removeCallbacks in hideControls can cancel a pending hide.
     */
    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    public ExtendedVideoView(final Context context) {
        this(context, null);
    }

    public ExtendedVideoView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendedVideoView(final Context context, final int controlsLayoutId) {
        this(context, null, 0, controlsLayoutId);
    }

    public ExtendedVideoView(final Context context, final AttributeSet attrs, final int defStyle) {
        // -1 means no layout was given, so the constructor reads it from the styled attributes
        // instead.
        this(context, attrs, defStyle, -1);
    }

    public ExtendedVideoView(final Context context,
                             final AttributeSet attrs,
                             final int defStyle,
                             int controlsLayoutId) {
        super(context, attrs, defStyle);
        if (controlsLayoutId == -1) {
            final TypedArray themeArray = context.obtainStyledAttributes(attrs,
                    R.styleable.ExtendedVideoView,
                    defStyle,
                    0);
            // Falls back to the library's default controls layout when the attribute is missing.
            controlsLayoutId = themeArray.getResourceId(R.styleable.ExtendedVideoView_controlsLayout, R.layout.view_controls_default);
            themeArray.recycle();
        }
        // Inflated without a parent and then added to the wrapper, so the controls sit above the
        // video and share its aspect ratio.
        controlsView = LayoutInflater.from(context).inflate(controlsLayoutId, null, false);
        wrapper.addView(controlsView);
        // Must run after the controls are added, because it finds the buttons with findViewById on
        // this view's tree.
        bindControls();
        // Each of these goes through addPlayerListener, so it is replayed onto the player rebuilt
        // after a detach and attach.
        addPlayerListener(new PersistingPositionsListener(this, positionRepository));
        addPlayerListener(new ResetingPlayerListener(this));
        addPlayerListener(new ShowControlsOnEndPlayerListener());
        addPlayerListener(new UpdatingPlayPauseButtonsVisibilityEventListener(this, playButton, pauseButton));
        addPlayerListener(new UpdateProgressPlayerListener());
        // The spherical surface reports a tap as a click, and taps toggle the controls only while
        // playing.
        if (surfaceView instanceof SphericalGLSurfaceView) {
            // The spherical view reports a single tap as a click. Taps toggle the controls only
            // while playing.
            surfaceView.setOnClickListener(view -> {
                if (isPlaying()) {
                    toggleControlsVisibility();
                }
            });
        } else {
            wrapper.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(final View view, final MotionEvent motionEvent) {
                    // While playing, the whole gesture is consumed and the toggle happens only on
                    // ACTION_UP, so one tap toggles once. When not playing the touch is passed on.
                    final boolean shouldToggle = isPlaying();
                    if (shouldToggle) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            toggleControlsVisibility();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Schedules a hide on every attach, and hideControls does nothing unless the controls are
        // visible and the video is playing.
        hideControlsWithDelay();
    }

    /**
     * Returns whether postDelayed queued the runnable, which callers here ignore.
     */
    private boolean hideControlsWithDelay() {
        return postDelayed(hideControlsRunnable, isFirstDisplay ? FIRST_DISPLAY_CONTROL_HIDE_DELAY : DEFAULT_CONTROL_HIDE_DELAY);
    }

    private void bindControls() {
        playButton = findViewById(R.id.video_player_play_button);
        pauseButton = findViewById(R.id.video_player_pause_button);
        volumeButton = findViewById(R.id.video_player_volume_button);
        positionTextView = findViewById(R.id.video_player_time_progress);
        durationTextView = findViewById(R.id.video_player_time_duration);
        seekBar = SeekableView.seekableViewFrom(findViewById(R.id.video_player_seek_bar));
        // Shows placeholders until updateProgress has real times.
        ViewUtils.setText("--:--", durationTextView, positionTextView);
        // The seek bar is indeterminate until a duration is known.
        ViewUtils.setIndeterminate(true, seekBarView());
        ViewUtils.setOnSeekListener(new SeekVideoListener(), seekBar);
        ViewUtils.setClickListenerSafely(this, playButton, pauseButton, volumeButton);
    }

    private View seekBarView() {
        if (seekBar == null) {
            return null;
        }
        return seekBar.getView();
    }

    /**
     * Writes the controls only when not buffering. When duration is unset, duration shows "--:--",
     * the seek bar turns indeterminate and its max is left as it was. Any queued run is removed
     * before reposting, so state changes and the loop never stack more than one pending run.
     */
    private void updateProgress() {
        if (!isBuffering) {
            final long duration = player.getDuration();
            if (duration == C.TIME_UNSET) {
                ViewUtils.setText("--:--", durationTextView);
            } else {
                ViewUtils.setText(timeFormat(duration), durationTextView);
            }
            ViewUtils.setText(timeFormat(player.getCurrentPosition()), positionTextView);
            ViewUtils.setIndeterminate(duration == C.TIME_UNSET, seekBarView());
            if (duration != C.TIME_UNSET) {
                // The int cast holds durations up to about 24.8 days in milliseconds.
                ViewUtils.setMax((int) duration, seekBar);
            }
            ViewUtils.setProgress((int) player.getCurrentPosition(), seekBar);
        }
        removeCallbacks(updateProgressRunnable);
        if (isPlaying()) {
            // Continues the loop every 250 ms while playing, and it stops once isPlaying turns
            // false.
            postDelayed(updateProgressRunnable, 250);
        }
    }

    /**
     * Builds the label from hours computed separately plus the UTC minutes and seconds. Example:
     * 3725000 ms gives hours 1 and "02:05", so "1:02:05". Example: 65000 ms gives "01:05" with no
     * hour part.
     */
    private String timeFormat(final long time) {
        final long hours = TimeUnit.MILLISECONDS.toHours(time);
        return (hours > 0 ? hours + ":" : "") + TIME_FORMATTER.format(new Date(time));
    }

    private void toggleControlsVisibility() {
        if (areControlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Fades in over 350 ms and makes the view visible when the animation starts, then schedules
     * the next automatic hide.
     */
    private void showControls() {
        if (!areControlsVisible) {
            areControlsVisible = true;
            final ObjectAnimator animator = ObjectAnimator.ofFloat(controlsView, "alpha", 1f).setDuration(350);
            animator.addListener(new NoOpAnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animation) {
                    controlsView.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
            hideControlsWithDelay();
        }
    }

    private void hideControls() {
        // Refuses to hide while not playing, so paused or ended playback keeps the controls on
        // screen.
        if (areControlsVisible && isPlaying()) {
            areControlsVisible = false;
            isFirstDisplay = false;

            // Cancels any pending automatic hide, because this hide may come from a tap.
            removeCallbacks(hideControlsRunnable);

            final ObjectAnimator animator = ObjectAnimator.ofFloat(controlsView, "alpha", 0f).setDuration(350);
            animator.addListener(new NoOpAnimatorListener() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    // A show can start during the fade-out, and this check keeps such controls
                    // visible.
                    if (!areControlsVisible) {
                        controlsView.setVisibility(View.GONE);
                    }
                }
            });
            animator.start();
        }
    }

    @Override
    public boolean load(final VideoTrack track) {
        // Returns false for a null track or a different id, and then the position is not touched.
        if (!super.load(track)) {
            return false;
        }
        if (track != null) {
            // Runs after every accepted load, including the reloads from attach and surface
            // callbacks in AbsVideoView, so each one moves playback to the stored position, or to
            // 0 when none is stored.
            player.seekTo(positionRepository.getSavedPosition(track.getTrackId(), 0));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(final View clickedView) {
        if (clickedView == playButton) {
            play();
        } else if (clickedView == pauseButton) {
            pause();
        } else if (clickedView == volumeButton) {
            // ADJUST_SAME with FLAG_SHOW_UI shows the system volume panel without changing the
            // level.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Shows the controls when playback reaches STATE_ENDED. At that point isPlaying may still be
     * true, so a later hide is not blocked.
     */
    private class ShowControlsOnEndPlayerListener extends NoOpVideoEventListener {

        @Override
        public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
            switch (playbackState) {
                case Player.STATE_ENDED:
                    showControls();
                    break;
            }
        }

    }

    private class SeekVideoListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Captured when the drag starts, so the end of the drag can restart playback that was
         * running.
         */
        private boolean wasPlaying;

        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
            if (fromUser) {
                // Only drags by the user update the label live. Programmatic progress changes come
                // from updateProgress, which sets the label itself.
                ViewUtils.setText(timeFormat(progress), positionTextView);
            }
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
            wasPlaying = isPlaying();
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            if (ExtendedVideoView.this.seekBar != null) {
                // The seek bar's progress is in milliseconds, because updateProgress sets its max
                // to the duration.
                seekTo(ExtendedVideoView.this.seekBar.getProgress());
                if (wasPlaying) {
                    play();
                }
            }
        }

    }

    private class UpdateProgressPlayerListener extends NoOpVideoEventListener {

        @Override
        public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
            // Records whether the player is buffering before refreshing, so the refresh skips
            // buffering states and restarts the 250 ms loop when play resumes.
            ExtendedVideoView.this.isBuffering = playbackState == Player.STATE_BUFFERING;
            updateProgress();
        }

    }

}
