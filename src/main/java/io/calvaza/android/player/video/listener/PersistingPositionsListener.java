package io.calvaza.android.player.video.listener;

import android.os.Handler;

import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.repository.PositionRepository;
import io.calvaza.android.player.video.views.AbsVideoView;

/**
 * quick and dirty implementation that persists progress to the {@link PositionRepository}.
 * it does this every 500ms while the video is playing.
 * <p>
 * we don't need to take this data too precise .. just do the reporting for an approximate interval
 */
public class PersistingPositionsListener extends NoOpVideoEventListener implements Runnable {

    /**
     * The Handler binds to the looper of the thread that builds this listener.
     */
    private final Handler handler = new Handler();

    private final AbsVideoView videoView;
    private final PositionRepository positionRepository;

    public PersistingPositionsListener(AbsVideoView videoView, PositionRepository positionRepository) {
        this.videoView = videoView;
        this.positionRepository = positionRepository;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (videoView.isPlaying()) {
            // Each state change seen while playing posts a new run. Any run already pending is
            // left in place.
            handler.post(this);
        }
    }

    @Override
    public void run() {
        // The loop stops itself: once the view is not playing, nothing is re-posted, and a later
        // state change starts it again.
        if (videoView.isPlaying()) {
            VideoTrack currentVideoTrack = videoView.getCurrentTrack();
            if (currentVideoTrack != null) {
                // Saved under the track id, overwriting the previous position. This repeats every
                // 500 ms.
                positionRepository.savePosition(currentVideoTrack.getTrackId(), videoView.getPosition());
            }

            handler.postDelayed(this, 500);
        }
    }

}
