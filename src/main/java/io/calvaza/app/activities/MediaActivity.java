/*
 * Full-screen media viewer. The media list and start index come from the intent and are converted
 * to AssetMedia for MediaPresenter. The presenter calls back displayMedias and then setSelection.
 * Each page change saves the index back into the intent, refreshes the legend and records the
 * current media. Header and legend slide away on their own after a configured delay, and a tap on
 * a page toggles them. onDestroy cancels the pending hide and stops the presenter.
 */
package io.calvaza.app.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.injectors.views.media.MediaViewProviderInjector;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.presenters.MediaPresenter;
import io.calvaza.app.mvp.views.MediaView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.listeners.NoOpPageChangeListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.media.AssetImagePager;
import io.calvaza.app.views.textview.IndentationLevel;

import java.util.Collections;
import java.util.List;

public class MediaActivity extends BaseActivity implements MediaView {

    /**
     * Length in milliseconds of both the hide and the show animation.
     */
    private final static int DURATION_ANIMATION = 250;

    private final TextStyle titleTextStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.medias.screen.title.panel.title.text.style");
    /**
     * Style applied to the legend text built from each media's description.
     */
    private final TextStyle subjectTextStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.medias.screen.title.panel.subject.text.style");

    /**
     * Created with no Looper argument, so it posts to the thread building the activity, the UI
     * thread, where the auto-hide runnable may touch views.
     */
    private final Handler handler = new Handler();
    private AssetImagePager pager;
    private AppCompatTextView legendView;

    /**
     * Empty until displayMedias replaces it; legend and selection code index into it by pager
     * position, so positions must stay within its size.
     */
    private List<AssetMedia> medias = Collections.emptyList();

    /**
     * True while header and legend are slid off screen; it keeps hideControls and showControls
     * from replaying an animation that already ran.
     */
    private boolean areControlHidden;
    private View header;

    private MediaPresenter presenter;
    private AssetMedia currentMedia;
    /**
     * Stays false until the presenter's first setSelection; before that, sendEvents records no
     * current media, so early page callbacks are ignored.
     */
    private boolean selectionHasBeenSet;

    @Override
    protected HeaderManager headerManager() {
        return HeaderManagerInjector.mediaHeaderManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);

        // The header reference is stored and its layout params are read in one expression; the top
        // margin is then forced to zero.
        RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams) ((this.header = findViewById(R.id.header))).getLayoutParams();
        headerLayoutParams.topMargin = 0;

        pager = ((AssetImagePager) findViewById(R.id.pager));
        pager.attachIndicator(findViewById(R.id.header_pager_indicator));
        pager.setMediaViewProvider(MediaViewProviderInjector.fullscreenMediaViewProvider());
        // These three listeners all react to page selection: the first saves the index, the second
        // records the media, the third redraws the legend.
        pager.addOnPageChangeListener(new UpdatingIntentIndexValueOnPageChangeListener());
        pager.addOnPageChangeListener(new SendingStatisticsOnPageChangeListener());
        pager.addOnPageChangeListener(new UpdatingLegendOnPageChangeListener());
        pager.setOnItemSelectedListener(new togglingControlVisibilityItemSelectedListener());
        legendView = ((AppCompatTextView) findViewById(R.id.media_legend));

        // The controls hide on their own after the configured delay unless a tap cancels the
        // pending runnable first.
        handler.postDelayed(hideControlsRunnable, getResources().getInteger(R.integer.initial_media_control_display_duration));

        // The media list is converted before the presenter sees it. Because the page listener
        // writes the index back into the same intent, a later read of that index gives the last
        // page viewed.
        presenter = new MediaPresenter(this, TourRepositoryInjector.tourRepository(), ListUtils.convertList(AndroidDataSerializer.mediasFrom(getIntent()), ConverterInjector.mediaToAssetMediaConverter()), AndroidDataSerializer.indexFrom(getIntent()));
        presenter.startPresenting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending auto-hide is cancelled so it cannot animate views after the activity is
        // gone.
        handler.removeCallbacks(hideControlsRunnable);
        presenter.stopPresenting();
    }

    @Override
    public void displayMedias(List<AssetMedia> medias) {
        this.medias = medias;
        // The pager gets URIs converted from this same list, one per media in order, so a pager
        // position indexes medias directly.
        pager.setMediaUrls(ListUtils.convertList(medias, ConverterInjector.assetMediaToAssetUriConverter()));
    }

    @Override
    public void setSelection(int currentIndex) {
        pager.setCurrentItem(currentIndex);

        // The flag is raised only after setCurrentItem, so any page callback fired during that
        // call still skips recording.
        selectionHasBeenSet = true;

        // Explicit calls make the legend and current media match the index even if the pager fires
        // no page-change callback, for example when the index is already the current page.
        updateLegend(currentIndex);
        sendEvents(currentIndex);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class UpdatingIntentIndexValueOnPageChangeListener extends NoOpPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // keep the Intent up to date so that the position is remembered
            AndroidDataSerializer.serializeIndex(getIntent(), position);
        }

    }

    private class SendingStatisticsOnPageChangeListener extends NoOpPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            sendEvents(position);
        }

    }

    private void sendEvents(int position) {
        if(selectionHasBeenSet) {
            currentMedia = medias.get(position);
        }
    }

    private class UpdatingLegendOnPageChangeListener extends NoOpPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            updateLegend(position);
        }
    }

    private class togglingControlVisibilityItemSelectedListener implements OnItemSelectedListener<AssetUri> {

        @Override
        public void onItemSelected(View view, AssetUri item, int position) {
            // A tap cancels the pending auto-hide so the timer cannot undo the toggle a moment
            // later.
            handler.removeCallbacks(hideControlsRunnable);
            if (areControlHidden)
                showControls();
            else
                hideControls();
        }

    }

    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }

    };

    private void hideControls() {
        if (!areControlHidden) {
            areControlHidden = true;

            AnimatorSet set = new AnimatorSet();
            // Offsets are read at call time: the legend moves down by its own height and the
            // header moves up by its bottom coordinate, taking both off screen.
            set.playTogether(
                    ObjectAnimator.ofFloat(legendView, "translationY", new float[]{legendView.getHeight()}),
                    ObjectAnimator.ofFloat(header, "translationY", -header.getBottom()));
            set.setDuration(DURATION_ANIMATION);
            set.start();
        }
    }

    private void showControls() {
        if(areControlHidden) {
            areControlHidden = false;

            AnimatorSet set = new AnimatorSet();
            // Both views return to translation zero, their laid-out positions.
            set.playTogether(
                    ObjectAnimator.ofFloat(legendView, "translationY", 0f),
                    ObjectAnimator.ofFloat(header, "translationY", 0f)
            );
            set.setDuration(DURATION_ANIMATION);
            set.start();
        }
    }

    private void updateLegend(int position) {
        // The position must be valid for medias; an empty list or a position past the end throws.
        AssetMedia media = medias.get(position);

        SpannableStringBuilder legend = new SpannableStringBuilder();

        // The legend holds only the media description, converted from HTML and trimmed, with the
        // subject style at subtitle indentation.
        io.calvaza.app.utils.HtmlUtils.appendTo(legend, HtmlUtils.htmlToTrimmedSpanned(media.getDescription()), subjectTextStyle, IndentationLevel.SUBTITLE);

        ViewUtils.setTextAndVisibility(legendView, legend);
    }

}
