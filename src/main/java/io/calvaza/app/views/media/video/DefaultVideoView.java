/*
 * Wraps a supplied video view in a frame and lays a themed play image centred over it. The
 * constructor adds the video view first and the play image second, so the image sits above the
 * video. Callers use the getters to reach both children, and call load to pass an asset to the
 * wrapped player as a track.
 */
package io.calvaza.app.views.media.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.views.AbsVideoView;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.images.UrlImageView;

public class DefaultVideoView extends FrameLayout {

    private final AbsVideoView videoView;
    private final View playButton;
    
    public DefaultVideoView(Context context, AbsVideoView videoView) {
        super(context);
        this.videoView = videoView;
        // The button is built before the two addView calls so that both children exist when they
        // are added.
        playButton = createPlayButton();

        // The themed colour is set on the wrapped video view rather than on this frame, so it
        // shows wherever the video does not fill its own bounds.
        CalvazaUi.calvazaUiApplier().setBackgroundColor(
                videoView, "template.mobile2.medias.screen.background.color");

        // A FrameLayout draws later children on top, so adding the video first keeps the play
        // image above it; swapping these two calls would hide the button.
        addView(videoView);
        addView(playButton);
    }
    
    private View createPlayButton() {
        // The image is 56 dp square, converted to pixels, and its gravity centres it inside the
        // frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DimensionUtils.dpToPx(56), DimensionUtils.dpToPx(56));
        params.gravity = Gravity.CENTER;
        
        UrlImageView imageView = new UrlImageView(getContext());
        // The fixed id lets code that holds only the view tree find the play button through
        // findViewById.
        imageView.setId(R.id.video_player_play);
        imageView.dryLoad(UriUtils.pathToFileUri(
        		CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.slideshow.button.read.video.image")));
        imageView.setLayoutParams(params);
        
        return imageView;
    }

    public View getPlayButton() {
        return playButton;
    }

    public AbsVideoView getVideoView() {
        return videoView;
    }

    /**
     * The asset id becomes the track id and the asset URI becomes the track URI; the built track
     * goes straight to the wrapped player.
     */
    public void load(AssetUri uri) {
        videoView.load(VideoTrack.Builder
                .videoTrack()
                .withTrackId(uri.getAssetId())
                .withUri(uri.getUri())
                .build());
    }
}
