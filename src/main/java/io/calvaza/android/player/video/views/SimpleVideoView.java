/*
 * Video view that resumes each track from its stored position, pauses when the video surface is
 * tapped, and can drive a separate play button. The constructor takes the position repository once
 * from CalvazaVideo and registers three player listeners. The play-visibility listener is kept in
 * a field so that attachPlayButton can later hand it the button view it should update.
 */
package io.calvaza.android.player.video.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.listener.PersistingPositionsListener;
import io.calvaza.android.player.video.listener.ResetingPlayerListener;
import io.calvaza.android.player.video.listener.UpdatingPlayVisibilityEventListener;
import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.repository.PositionRepository;

public class SimpleVideoView extends AbsVideoView {

    // FIELDS

    private final PositionRepository positionRepository;

    /**
     * Held as a field, not only registered, because attachPlayButton calls setView on this same
     * instance after construction.
     */
    private final UpdatingPlayVisibilityEventListener updatingPlayVisibilityEventListener;

    // CONSTRUCTORS

    public SimpleVideoView(Context context) {
        this(context, null);
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        positionRepository = CalvazaVideo.getPositionRepository();
        updatingPlayVisibilityEventListener = new UpdatingPlayVisibilityEventListener(this);

        addPlayerListener(new PersistingPositionsListener(this, positionRepository));
        addPlayerListener(new ResetingPlayerListener(this));
        addPlayerListener(updatingPlayVisibilityEventListener);

        // Listens on the wrapper rather than on this view, so only touches on the video surface
        // reach this code.
        wrapper.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    pause();
                }

                // Returning isPlaying() consumes the down event while a video plays, so the
                // matching ACTION_UP also reaches this listener and pauses it. While paused it
                // returns false and touches pass through.
                return isPlaying();
            }
        });
    }

    // PUBLIC API

    @Override
    public boolean load(final VideoTrack videoTrack) {
        // super.load runs even for a null track, but a null track then returns false with no seek.
        // A track with no stored position gets the default 0L and starts from the beginning.
        if (super.load(videoTrack) && videoTrack != null) {
            player.seekTo(positionRepository.getSavedPosition(videoTrack.getTrackId(), 0L));
            return true;
        } else {
            return false;
        }
    }

    /**
     * A fresh listener replaces any click listener already on the view. Each tap calls play(), and
     * the visibility listener now updates this view.
     */
    public void attachPlayButton(View view) {
        updatingPlayVisibilityEventListener.setView(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }
        });
    }
}
