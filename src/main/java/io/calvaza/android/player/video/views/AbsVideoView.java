/*
 * Provides a black FrameLayout that plays one VideoTrack through ExoPlayer, stacking its surface,
 * cover image, spinner and subtitles inside a centered aspect-ratio wrapper. A styled attribute
 * chooses a plain SurfaceView or a spherical GL surface at construction. The player is built at
 * init, released on detach and rebuilt on the next attach, and listeners added through the
 * protected add methods are replayed onto each new instance. Attach and surface callbacks call
 * load again with the current track. play and pause do nothing, and isPlaying reports false, until
 * a track is set.
 */
package io.calvaza.android.player.video.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.squareup.picasso.Picasso;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.video.R;
import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.injectors.DefaultCoverToUriConverterInjector;
import io.calvaza.android.player.video.injectors.DefaultSubtitleToDataSoureFactoryConverterInjector;
import io.calvaza.android.player.video.injectors.DefaultTrackToMediaSourceConverterInjector;
import io.calvaza.android.player.video.injectors.DefaultVideoToDataSourceFactoryConverterInjector;
import io.calvaza.android.player.video.listener.DispatchingVideoListener;
import io.calvaza.android.player.video.listener.HidingProgressVideoListener;
import io.calvaza.android.player.video.listener.video.SettingLayoutRatioVideoListener;
import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.utils.TrackUtils;
import io.calvaza.android.utils.views.animators.SetVisibilityAnimatorListener;

import java.util.ArrayList;
import java.util.List;

public class AbsVideoView extends FrameLayout {

    /**
     * These two values are matched against the video_format attribute, and REGULAR is also its
     * default.
     */
    private final static int REGULAR = 0;
    private final static int SPHERICAL = 1;

    /**
     * getContext() already works in these initializers because field initializers run after the
     * FrameLayout super constructor.
     */
    private final Converter<VideoTrack, String> trackToCoverUriConverter = DefaultCoverToUriConverterInjector.defaultCoverToUriConverter();
    /**
     * Converts a track into the MediaSource passed to prepare, using data source factories for
     * video and for subtitles.
     */
    private final Converter<VideoTrack, MediaSource> trackToMediaSourceConverter = DefaultTrackToMediaSourceConverterInjector.defaultTrackToMediaSourceConverter(
            DefaultVideoToDataSourceFactoryConverterInjector.defaultVideoToDataSourceFactoryConverter(getContext()),
            DefaultSubtitleToDataSoureFactoryConverterInjector.defaultSubtitleToDataSourceFactoryConverter(getContext())
    );

    protected SurfaceView surfaceView;
    /*
     * Current player instance. It is never being set to null; it is released on detach and recreated on attach
     */
    protected SimpleExoPlayer player;
    /**
     * Holds every child view the layout creates, so they all share the aspect ratio that the video
     * listener sets.
     */
    protected AspectRatioFrameLayout wrapper;

    /**
     * Starts null and is set by the first successful load, and only a track with the same id may
     * replace it afterwards.
     */
    protected VideoTrack currentTrack;
    /**
     * Created only for the spherical format and null otherwise, so it must only be touched behind
     * isSpherical.
     */
    protected View loadingBackground;
    protected View progressView;
    protected AppCompatImageView coverView;
    private boolean isSpherical;
    private SubtitleView subtitleView;
    /**
     * Set on detach, and tells the next attach to rebuild the player and replay the stored
     * listeners.
     */
    private boolean isReleased;
    /**
     * Keep every listener added through the protected add methods, because a released player loses
     * them.
     */
    private final List<Player.EventListener> playerListeners = new ArrayList<>();
    private final List<VideoListener> playerVideoListeners = new ArrayList<>();

    public AbsVideoView(final Context context) {
        this(context, null);
    }

    public AbsVideoView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsVideoView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Builds the view tree once, and the order of the addView calls sets the drawing order:
     * surface, then the spherical loading background, cover, spinner and subtitles, each drawn
     * over the one before.
     */
    private void init(final Context context, final AttributeSet attributeSet, final int defStyleRes) {
        setBackgroundColor(Color.BLACK);
        // Reads the style with defStyleRes in the resource slot and 0 as the default style
        // attribute.
        final TypedArray videoArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.AbsVideoView,
                0,
                defStyleRes);
        // When the attribute is absent this is REGULAR, giving a plain SurfaceView.
        final int format = videoArray.getInt(R.styleable.AbsVideoView_video_format, REGULAR);
        videoArray.recycle();
        switch (format) {
            case REGULAR:
                isSpherical = false;
                initSurfaceView(context);
                break;
            case SPHERICAL:
                isSpherical = true;
                initSphericalSurfaceView(context);
                break;
        }
        // Reloads the current track whenever the surface is created or changed.
        surfaceView.getHolder().addCallback(new LoadingTrackOnSurfaceUpdate());
        progressView = initProgressView(context);
        // The spherical view gets a black cover that the buffering listener below shows and hides.
        if (isSpherical) {
            loadingBackground = new FrameLayout(context);
            loadingBackground.setBackgroundColor(Color.BLACK);
        }
        wrapper = initWrapper(context);
        wrapper.addView(surfaceView);
        if (isSpherical) {
            wrapper.addView(loadingBackground);
        }
        coverView = new AppCompatImageView(context);
        wrapper.addView(coverView);
        wrapper.addView(progressView);
        addView(wrapper);
        subtitleView = new SubtitleView(context);
        wrapper.addView(subtitleView);
        // Built last, because the listeners it registers capture progressView, wrapper and
        // subtitleView.
        initPlayer(context);
    }

    private void initPlayer(final Context context) {
        // Created on init, and again on attach after onDetachedFromWindow has released it.
        player = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context))
                .setTrackSelector(new DefaultTrackSelector(context))
                .setLoadControl(new DefaultLoadControl())
                .setBandwidthMeter(CalvazaVideo.getBandwithMeter())
                .build();
        // Registered first on every new player, ahead of any listener a subclass adds.
        player.addListener(new DispatchingVideoListener(this, CalvazaVideo.videoListener()));
        if (isSpherical) {
            // For spherical video the stock progress listener is extended so the black background
            // appears exactly while the player is buffering and is gone in every other state.
            player.addListener(new HidingProgressVideoListener(progressView) {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    super.onPlayerStateChanged(playWhenReady, playbackState);
                    loadingBackground.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            player.addListener(new HidingProgressVideoListener(progressView));
        }
        // Gives the wrapper's aspect-ratio updates to a listener built from the wrapper.
        player.addVideoListener(new SettingLayoutRatioVideoListener(wrapper));
        // Routes subtitle cues from the player to the subtitle view.
        player.addTextOutput(cues -> subtitleView.onCues(cues));
    }

    /**
     * Adds a listener to the player, and again to the player recreated on a later attach.
     */
    protected void addPlayerListener(final Player.EventListener listener) {
        // Recording the listener lets onAttachedToWindow add it again to the player recreated
        // after a release.
        playerListeners.add(listener);
        player.addListener(listener);
    }

    /**
     * Video listeners are recorded and replayed on reattach in the same way as event listeners.
     */
    protected void addPlayerVideoListener(final VideoListener listener) {
        playerVideoListeners.add(listener);
        player.addVideoListener(listener);
    }

    private void initSurfaceView(final Context context) {
        surfaceView = new SurfaceView(context);
    }

    /**
     * Creates a spherical GL surface that treats the content as mono rather than stereo.
     */
    private void initSphericalSurfaceView(final Context context) {
        surfaceView = new SphericalGLSurfaceView(context);
        final SphericalGLSurfaceView castView = (SphericalGLSurfaceView) surfaceView;
        castView.setDefaultStereoMode(C.STEREO_MODE_MONO);
    }

    /**
     * Centers the wrapper within this view using the default FrameLayout params.
     */
    private AspectRatioFrameLayout initWrapper(final Context context) {
        final AspectRatioFrameLayout wrapper = new AspectRatioFrameLayout(context);
        final FrameLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        wrapper.setLayoutParams(layoutParams);
        return wrapper;
    }

    /**
     * Creates a spinner at its natural size, centered in the wrapper.
     */
    private View initProgressView(final Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(layoutParams);
        return progressBar;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the player after a release and then re-adds the stored listeners, so the
        // built-in listeners run before them as they did the first time.
        if (isReleased) {
            initPlayer(getContext());
            for (Player.EventListener listener : playerListeners) {
                player.addListener(listener);
            }
            for (VideoListener listener : playerVideoListeners) {
                player.addVideoListener(listener);
            }
            isReleased = false;
        }
        // The spherical view is bound to the player too, which renders into its GL surface. A
        // regular surface is bound and the current track is reloaded; load ignores a null track.
        if (isSpherical) {
            final SphericalGLSurfaceView view = (SphericalGLSurfaceView) surfaceView;
            player.setVideoSurfaceView(view);
        } else {
            player.setVideoSurfaceView(surfaceView);
            load(currentTrack);
        }
    }

    /**
     * The GL surface needs the host's lifecycle, so callers must forward onResume and onPause; for
     * the regular format these do nothing.
     */
    public void onResume() {
        if (isSpherical) {
            ((SphericalGLSurfaceView) surfaceView).onResume();
        }
    }

    public void onPause() {
        if (isSpherical) {
            ((SphericalGLSurfaceView) surfaceView).onPause();

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Playback is paused before release. The player is recreated when this view is
        // attached again.
        pause();
        // After release the same instance stays in the field until the next attach replaces it.
        player.release();
        isReleased = true;
        super.onDetachedFromWindow();
    }

    /**
     * Once a track is set, only a track with the same id can be loaded again; a different one
     * returns false. The player is prepared only while it is idle, so surface changes keep the
     * playback position.
     */
    public boolean load(final VideoTrack track) {
        // Returns false for a null track and leaves state unchanged, which is why the callbacks
        // can pass currentTrack before any load.
        if (track == null) {
            return false;
        }
        // A track whose id differs from the current one is refused. Example: with "a" loaded,
        // loading "b" returns false, while another "a" object is accepted and replaces
        // currentTrack.
        if (currentTrack != null && !TrackUtils.areEqual(track, currentTrack)) {
            return false;
        }
        currentTrack = track;
        // The cover is requested on every accepted load, including the repeated loads from surface
        // and attach callbacks.
        loadCover(track);
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare(trackToMediaSourceConverter.convert(track));
        }
        return true;
    }

    /**
     * Loads the cover only when the context is an Activity that is neither finishing nor
     * destroyed. Any other context gets no cover.
     */
    private void loadCover(final VideoTrack track) {
        if (getContext() instanceof Activity) {
            if (!((Activity) getContext()).isFinishing() && !((Activity) getContext()).isDestroyed()) {
                // Scales the image to the cover view's bounds, cropping it from the center.
                Picasso.get().load(trackToCoverUriConverter.convert(track)).fit().centerCrop().into(coverView);
            }
        }
    }

    public VideoTrack getCurrentTrack() {
        return currentTrack;
    }

    public long getPosition() {
        return player.getCurrentPosition();
    }

    /**
     * Decides through isPlaying, so with no track set this calls play, which then does nothing.
     */
    public void togglePlayPause() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public void seekTo(final long postionInMillis) {
        player.seekTo(postionInMillis);
    }

    /**
     * Needs a loaded track. Besides setting playWhenReady, it fades the cover view to alpha 0.
     */
    public void play() {
        if (currentTrack != null) {
            player.setPlayWhenReady(true);
            coverView.animate().setListener(new SetVisibilityAnimatorListener(coverView, View.VISIBLE, View.GONE)).alpha(0).start();
        }
    }

    public void pause() {
        if (currentTrack != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Reflects the intent to play rather than actual playback, so it is true while buffering with
     * playWhenReady set.
     */
    public boolean isPlaying() {
        return currentTrack != null && player.getPlayWhenReady();
    }

    /**
     * Reloads the current track on surface creation and on every surface change. A change also
     * resumes the spherical GL view.
     */
    private class LoadingTrackOnSurfaceUpdate implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
            load(currentTrack);
        }

        @Override
        public void surfaceChanged(final SurfaceHolder holder,
                                   final int format,
                                   final int width,
                                   final int height) {
            if (surfaceView != null) {
                if (isSpherical) {
                    ((SphericalGLSurfaceView) surfaceView).onResume();
                }
            }
            load(currentTrack);
        }

        @Override
        public void surfaceDestroyed(final SurfaceHolder holder) {
        }
    }

}
