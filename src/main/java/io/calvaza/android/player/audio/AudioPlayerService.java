/*
 * Plays one audio track at a time in a started service. It is driven either by intents to
 * onStartCommand or by direct calls from clients that bind and get the instance through the
 * binder. load() resets the single MediaPlayer and prepares the new source asynchronously.
 * onPrepared then reports the track, enables completion handling and starts playback only if the
 * load asked for it. isPrepared gates resume(), and currentTrackData is the track reported to the
 * listener and matched by hasData(). Stopping, including at the end of a track, reports the track,
 * clears it and ends the service, and onDestroy releases the player.
 */
package io.calvaza.android.player.audio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import io.calvaza.android.player.audio.model.TrackData;

import java.io.IOException;

/**
 * Audio player service class supporting a single MediaPlayer.
 */
public abstract class AudioPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private static final String TAG = AudioPlayerService.class.getSimpleName();

    public static final String ACTION_PLAY = "io.calvaza.android.player.audio.ACTION_PLAY";
    public static final String ACTION_LOAD = "io.calvaza.android.player.audio.ACTION_LOAD";
    public static final String ACTION_PAUSE = "io.calvaza.android.player.audio.ACTION_PAUSE";
    public static final String ACTION_RESUME = "io.calvaza.android.player.audio.ACTION_RESUME";
    public static final String ACTION_STOP = "io.calvaza.android.player.audio.ACTION_STOP";
    public static final String ACTION_SET_VOLUME = "io.calvaza.android.player.audio.ACTION_SET_VOLUME";

    public static final String EXTRA_TRACK_DATA = "io.calvaza.android.player.audio.EXTRA_TRACK_DATA";
    public static final String EXTRA_VOLUME_LEFT = "io.calvaza.android.player.audio.EXTRA_VOLUME_LEFT";
    public static final String EXTRA_VOLUME_RIGHT = "io.calvaza.android.player.audio.EXTRA_VOLUME_RIGHT";

    private TrackData currentTrackData;
    private boolean isPrepared;
    private boolean shouldPlayOnPrepared;
    private final MediaPlayer mediaPlayer = new MediaPlayer();

    private float leftVolume;
    private float rightVolume;
    private final AudioPlayerServiceListener listener;

    /**
     * Android creates services through a no-argument constructor, so a concrete subclass needs one
     * that passes its listener here.
     */
    public AudioPlayerService(AudioPlayerServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer.setOnPreparedListener(this);
        // Playback starts at full volume on both channels, and these values serve as defaults for
        // a volume intent that lacks an extra.
        setVolume(1, 1);
        listener.onCreate(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service; in that case no command
        // runs.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_PLAY.equals(action)) {
                play((TrackData) intent.getParcelableExtra(EXTRA_TRACK_DATA));
            } else if (ACTION_PAUSE.equals(action)) {
                pause();
            } else if (ACTION_LOAD.equals(action)) {
                load((TrackData) intent.getParcelableExtra(EXTRA_TRACK_DATA));
            } else if (ACTION_RESUME.equals(action)) {
                resume();
            } else if (ACTION_STOP.equals(action)) {
                TrackData trackData = intent.getParcelableExtra(EXTRA_TRACK_DATA);
                // Without a track extra the stop is unconditional. With one, it applies only if
                // that track's ID matches the loaded track, so a stop meant for another track is
                // ignored.
                if (trackData == null || hasData(trackData)) {
                    stop();
                }
            } else if (ACTION_SET_VOLUME.equals(action)) {
                // A missing extra keeps the current value for that channel.
                setVolume(intent.getFloatExtra(EXTRA_VOLUME_LEFT, leftVolume), intent.getFloatExtra(EXTRA_VOLUME_RIGHT, rightVolume));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void play(TrackData trackData) {
        load(trackData, true);
    }

    public void load(TrackData trackData) {
        load(trackData, false);
    }

    public void load(TrackData trackData, boolean shouldPlay) {
        currentTrackData = trackData;
        // Clearing this first makes resume() do nothing until onPrepared runs for the new source.
        isPrepared = false;
        try {
            // The completion listener is removed while switching so the old source cannot trigger
            // stop(); onPrepared registers it again.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this, Uri.parse(trackData.getUri()));
            shouldPlayOnPrepared = shouldPlay;
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "Cannot set player audio source.", e);
        }
    }

    public void pause() {
        // The listener is notified only when playback was actually running.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            listener.onPause(this, currentTrackData);
        }
    }

    public void resume() {
        if (isPrepared) {
            // The listener is notified before playback starts.
            listener.onResume(this, currentTrackData);
            mediaPlayer.start();
        }
    }

    public void stop() {
        isPrepared = false;
        // The listener gets the track before currentTrackData is cleared.
        listener.onStop(this, currentTrackData);
        currentTrackData = null;
        mediaPlayer.stop();
        // stopSelf ends the started service, which leads to onDestroy and release of the player
        // once no client is bound.
        stopSelf();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // onPlay is reported even for a load-only request, where playback does not start.
        listener.onPlay(this, currentTrackData);
        mediaPlayer.setOnCompletionListener(this);
        if (shouldPlayOnPrepared) {
            mediaPlayer.start();
        }
        isPrepared = true;
    }

    @Override
    public void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AudioPlayerServiceBinder();
    }

    public boolean hasData(TrackData trackData) {
        // Returns false when nothing is loaded; tracks are compared by ID only.
        return currentTrackData != null && trackData.getTrackId().equals(currentTrackData.getTrackId());
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public void seekTo(int positionMillis) {
        mediaPlayer.seekTo(positionMillis);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The end of a track stops the player and ends the service rather than leaving it idle.
        stop();
    }

    public void backward() {
        // Jumps back five seconds, clamped at the start: 12000 ms becomes 7000, and 3200 ms
        // becomes 0.
        mediaPlayer.seekTo(Math.max(0, mediaPlayer.getCurrentPosition() - 5000));
    }

    /**
     * Gives clients bound in the same process direct access to this service instance.
     */
    public class AudioPlayerServiceBinder extends Binder {
        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }
}
