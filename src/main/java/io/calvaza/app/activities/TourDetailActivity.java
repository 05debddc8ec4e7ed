/*
 * Shows the detail screen for one tour, whose id is read from the launching intent, and acts as
 * the TourDetailView for a TourDetailPresenter. The presenter is created and started at the end of
 * onCreate and stopped in onDestroy, and it calls back into the display and set methods to fill
 * the header, description, media pager, audio player, audience icons, sync row and bottom action
 * panel. The bottom panel holds four stacked wrappers (preparing, download, downloading, start),
 * and replaceBottomButton slides one up while pushing the others down. The sync row state lives in
 * isSaved and totalSyncSize, which are shared by displaySaveTour, setTourTotalSize,
 * onSynchroniseClick and refreshSynchroniseView. A scroll listener moves and fades the image pager
 * as the content scrolls.
 */
package io.calvaza.app.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.onboarding.CalvazaOnboarding;
import io.calvaza.android.onboarding.models.OnboardingSceneData;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.player.audio.view.PlayerView;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.CalvazaUiApplier;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.android.utils.ViewUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.android.utils.views.animators.NoOpAnimatorListener;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.StatisticsInjector;
import io.calvaza.app.injectors.deciders.SavingTourDeciderInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.SavedTourRepositoryInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.updaters.UpdatersInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.TargetedAudience;
import io.calvaza.app.mvp.presenters.tour.TourDetailPresenter;
import io.calvaza.app.mvp.views.TourDetailView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.ProgressIndicatorView;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.CompositeOnScrollChangedListener;
import io.calvaza.app.views.listeners.textview.collapsible.LaunchingReaderCollapsibleTextViewListener;
import io.calvaza.app.views.media.AssetImagePager;
import io.calvaza.app.views.textview.IndentationLevel;
import io.calvaza.app.views.textview.UiTextView;
import io.calvaza.app.views.textview.collapsible.CollapsibleTextView;
import io.calvaza.app.views.textview.collapsible.ShowMoreButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Taps reach the three public on...Click(View) methods, which forward to the presenter or the
 * rules engine; none of them is called from inside this class.
 */
public class TourDetailActivity extends BaseActivity implements TourDetailView {

    /**
     * Keys passed to displayOnce on the onboarding scenes. KEY_ONBOARDING_TOUR_SYNC is used both
     * in replaceBottomButton and in displaySaveTour, so both places build their sync scene under
     * the same key.
     */
    private static final String KEY_ONBOARDING_TOUR_START = "tour-start";
    private static final String KEY_ONBOARDING_TOUR_SYNC = "tour-sync";

    /**
     * Bottom bar height in pixels, read once when the class is initialised. It is the translationY
     * that hides a bottom wrapper, and its negation is the shadow's position while a wrapper is
     * showing.
     */
    private static final float PANEL_HEIGHT = ApplicationInjector.resources().getDimension(R.dimen.tour_bar_height);

    private final Converter<PlayerData, TrackData> playerDataToTrackDataConverter = ConverterInjector.playerDataToTrackDataConverter("SCREEN_TOUR_DETAILS");
    private final Converter<AssetUri, Media> assetUriToMediaConverter = ConverterInjector.assetUriToMediaConverter(null, null);
    private final Converter<Long, String> sizeToDownloadLabel = ConverterInjector.sizeToDownloadLabel();
    private final Converter<Long, String> sizeToReadableSize = ConverterInjector.sizeToReadableSizeConverter();

    private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();

    /**
     * Kept in a field so the first pre-draw pass can call it directly and set the initial pager
     * position before the user scrolls.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private AssetImagePager pager;
    private CollapsibleTextView descriptionView;

    private TourDetailPresenter presenter;

    private ScrollView scrollView;
    private ViewGroup header;

    private View previousButton;
    private View nextButton;
    private View pagerPlaceHolder;

    private AppCompatTextView headerTitleView;
    private AppCompatTextView titleView;
    private UiTextView tourSyncTitleView;
    private UiTextView tourSyncSubjectView;
    private AppCompatTextView subjectView;
    
    private View typeVisuallyImpairedView;
    private View typeHearingImpairedView;
    private View typeFalcView;
    private View typeFamilyView;

    private UiTextView tourSyncSizeView;
    /**
     * Readable form of the tour size, null until setTourTotalSize runs. refreshSynchroniseView
     * leaves the size line untouched while this is null or empty.
     */
    private String totalSyncSize;
    private UrlImageView tourSyncImageView;

    private PlayerView playerView;
    private View preparingWrapperView;
    private View startingWrapperView;
    private View startWrapperView;
    private View startLabelView;
    private View downloadWrapperView;
    private View downloadingWrapperView;
    private ProgressIndicatorView downloadingProgressView;
    private AppCompatTextView downloadLabelView;
    private View bottomShadowView;

    /**
     * Replaced on every replaceBottomButton call. The old set is cancelled first so that an
     * earlier panel transition cannot keep running over the new one.
     */
    private AnimatorSet navigationAnimatorSet = new AnimatorSet();

    /**
     * Same cancel-then-replace pattern as navigationAnimatorSet, used for the fade run by
     * onSynchroniseClick.
     */
    private AnimatorSet syncAnimatorSet = new AnimatorSet();

    /**
     * Sync toggle state. The presenter sets it through displaySaveTour and onSynchroniseClick
     * flips it. It chooses between the active and inactive template keys in
     * refreshSynchroniseView.
     */
    private boolean isSaved;

    private View synchronisationWrapper;
    private View startIconView;


    @Override
    protected HeaderManager headerManager() {
        return HeaderManagerInjector.tourDetailHeaderManager();
    }

    /**
     * Created without a Looper, so it posts to the thread that builds the activity. It carries the
     * delayed starting-state animation.
     */
    private final Handler handler = new Handler();
    /**
     * Media converted from the asset URIs last given to displayMedias.
     */
    private List<Media> medias = new ArrayList<>();

    /**
     * Slides the starting wrapper back to its resting position (translationY 0) in 250 ms.
     * onStartTourClick posts it after a one-second delay, onPause cancels it, and onStop moves the
     * wrapper down by its own height so it can slide in again.
     */
    private Runnable showStartingStateRunnable = new Runnable() {
        @Override
        public void run() {
            ObjectAnimator.ofFloat(startingWrapperView, "translationY", 0).setDuration(250).start();
        }
    };
    private CalvazaUiApplier calvazaUiApplier = CalvazaUi.calvazaUiApplier();

    /**
     * Binds every view before the presenter is created and started at the end, because the display
     * callbacks write into these fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_detail);

        // Content draws behind the system bars. The insets listener then pads the root by the
        // bottom system-bar inset so the bottom panel stays above the navigation bar. The insets
        // are returned unchanged so child views still receive them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.tour_detail_root_view), (v, windowInsets) -> {
            int statusBarHeight = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
            v.setPadding(0, 0, 0, windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
            return windowInsets;
        });

        header = findViewById(R.id.header);
        scrollView = findViewById(R.id.tour_scroll_view);
        pagerPlaceHolder = findViewById(R.id.tour_pager_placeholder);
        previousButton = findViewById(R.id.tour_pager_previous);
        nextButton = findViewById(R.id.tour_pager_next);

        pager = findViewById(R.id.pager);
        // The pager drives its own page indicator and the previous/next buttons. The scroll
        // listener moves those same buttons below.
        pager.attachIndicator(findViewById(R.id.header_pager_indicator));
        pager.attachNavigationButtons(previousButton, nextButton);

        typeVisuallyImpairedView = findViewById(R.id.type_visually_impaired);
        typeHearingImpairedView = findViewById(R.id.type_hearing_impaired);
        typeFalcView = findViewById(R.id.type_falc);
        typeFamilyView = findViewById(R.id.type_family);

        headerTitleView = header.findViewById(R.id.header_title);
        titleView = findViewById(R.id.tour_title);
        subjectView = findViewById(R.id.tour_subject);
        tourSyncImageView = findViewById(R.id.tour_sync_icon);
        tourSyncTitleView = findViewById(R.id.tour_sync_title);
        tourSyncSizeView = findViewById(R.id.tour_sync_size);
        tourSyncSubjectView = findViewById(R.id.tour_sync_subject);

        descriptionView = findViewById(R.id.tour_description);
        descriptionView.attachTo((ShowMoreButton) findViewById(R.id.tour_description_expand));
        // Collapsed descriptions open a reader for this tour. The tour id comes from the intent,
        // which is read again in onPause, onStartTourClick and when the presenter is built.
        descriptionView.setListener(new LaunchingReaderCollapsibleTextViewListener(AndroidDataSerializer.tourIdFrom(getIntent())));

        playerView = findViewById(R.id.audio_player);

        bottomShadowView = findViewById(R.id.bottom_bar_shadow);
        preparingWrapperView = findViewById(R.id.tour_preparing_wrapper);
        startingWrapperView = findViewById(R.id.tour_starting_wrapper);
        downloadWrapperView = findViewById(R.id.tour_download_wrapper);
        downloadLabelView = findViewById(R.id.tour_download_label);
        downloadingProgressView = findViewById(R.id.tour_downloading_progress);
        downloadingWrapperView = findViewById(R.id.tour_downloading_wrapper);
        startWrapperView = findViewById(R.id.tour_start_wrapper);
        startLabelView = findViewById(R.id.tour_start_label);
        startIconView = findViewById(R.id.tour_start_icon);
        synchronisationWrapper = findViewById(R.id.tour_synchronisation);

        // The pager scroll listener is wrapped in a composite. Keeping a reference lets the
        // pre-draw step below invoke it once by hand.
        scrollListener = CompositeOnScrollChangedListener.compositeOnScrollChangedListener(new TranslatingPagerScrollListener());
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        // The first pre-draw sees a zero-height wrapper: it sets the height to three quarters of
        // the scroll view width and returns false to cancel that frame. For example, a width of
        // 1081 gives 3243 / 4 = 810 px after integer truncation. The next pre-draw finds a
        // non-zero height, resets the scroll to the top, applies the pager offset for position 0,
        // and removes itself so it does not run on every frame.
        scrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Give the pager wrapper a 4:3 height before the first real draw
                View wrapper = findViewById(R.id.tour_pager_wrapper);
                if (wrapper.getHeight() == 0) {
                    wrapper.getLayoutParams().height = scrollView.getWidth() * 3 / 4;
                    wrapper.requestLayout();
                    return false;
                } else {
                    scrollView.scrollTo(0, 0);
                    scrollListener.onScrollChanged();
                    scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            }
        });

        // The presenter gets the repositories, asset manager, saving decider and tour id.
        // startPresenting is the last step, after all views and listeners are ready.
        presenter = new TourDetailPresenter(
                this,
                TourRepositoryInjector.tourRepository(),
                UpdatersInjector.tourAssetManager(),
                SavingTourDeciderInjector.savingTourDecider(),
                SavedTourRepositoryInjector.savedTourRepository(),
                AndroidDataSerializer.tourIdFrom(getIntent()));

        presenter.startPresenting();
    }

    /**
     * Asks the data updaters to refresh this tour. It re-enables the start controls that
     * onStartTourClick disabled, so they work again when the user comes back. It also drops a
     * pending starting-state slide so that slide does not run while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        UpdatersInjector.dataUpdaters().updateTour(AndroidDataSerializer.tourIdFrom(getIntent()));
        ViewUtils.setEnabled(true, startWrapperView, startLabelView, startIconView);
        handler.removeCallbacks(showStartingStateRunnable);
    }

    /**
     * Hides the starting wrapper below by its full height, so the delayed runnable can slide it up
     * again after the next start tap.
     */
    @Override
    protected void onStop() {
        super.onStop();
        startingWrapperView.clearAnimation();
        startingWrapperView.setTranslationY(startingWrapperView.getHeight());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stopPresenting();
    }

    /**
     * Reports the screen to analytics along with the tour title. Two texts are then built from the
     * same HTML. The compact header joins the title and subject in template styles at title and
     * subtitle indentation. The main title gets reduced superscripts and the duration appended at
     * 14 dp.
     */
    @Override
    public void displayHeader(String tourTitle, String tourSubject, int duration) {

        Map<String, Object> attributes = new HashMap<>();
        attributes.put("tour", tourTitle);
        StatisticsInjector.analyticsManager().trackScreen("tour.detail", attributes);

        TextStyle titleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.tours.detail.screen.header.title.text.style");
        TextStyle subjectStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.tours.detail.screen.header.subject.text.style");

        SpannableStringBuilder span = new SpannableStringBuilder();
        io.calvaza.app.utils.HtmlUtils.appendTo(span, HtmlUtils.htmlToSpanned(tourTitle), titleStyle, IndentationLevel.TITLE);
        io.calvaza.app.utils.HtmlUtils.appendTo(span, HtmlUtils.htmlToSpanned(tourSubject), subjectStyle, IndentationLevel.SUBTITLE);
        headerTitleView.setText(span);

        SpannableStringBuilder titleSpan = new SpannableStringBuilder(HtmlUtils.htmlToSpanned(tourTitle));
        io.calvaza.app.utils.HtmlUtils.reducingSuperscriptSpan(titleSpan);
        io.calvaza.app.utils.HtmlUtils.appendDuration(titleSpan, duration, DimensionUtils.dpToPx(14));
        titleView.setText(titleSpan);

        subjectView.setText(HtmlUtils.htmlToSpanned(tourSubject));

        // The separator and subject row are only ever made visible here, and only for a non-empty
        // subject. With an empty subject they keep whatever visibility the layout gives them.
        if (StringUtils.isNotEmpty(tourSubject)) {
            View separatorView = findViewById(R.id.separator_above_subject);
            separatorView.setVisibility(View.VISIBLE);
            View subjectWrapper = findViewById(R.id.tour_subject_wrapper);
            subjectWrapper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void displayDownloadErrorState() {

    }

    @Override
    public void displayDescription(String tourDescription) {
        // The description is trimmed and its superscripts are reduced before being shown.
        // Collapsing and the show-more button are left to CollapsibleTextView.
        SpannableStringBuilder descriptionSpannable = new SpannableStringBuilder(HtmlUtils.htmlToTrimmedSpanned(tourDescription));
        io.calvaza.app.utils.HtmlUtils.reducingSuperscriptSpan(descriptionSpannable);

        descriptionView.setText(descriptionSpannable);
    }

    @Override
    public void displayMedias(List<AssetUri> assetUris) {
        // The placeholder shows only when there are no assets. INVISIBLE rather than GONE keeps
        // its space in the layout. The same list is also converted to Media for later use.
        pagerPlaceHolder.setVisibility(ListUtils.isEmpty(assetUris) ? View.VISIBLE : View.INVISIBLE);
        pager.setMediaUrls(assetUris);
        this.medias = ListUtils.convertList(assetUris, assetUriToMediaConverter);
    }

    @Override
    public void displayPlayer(PlayerData playerData) {
        // The player is revealed and then given the track data converted from the presenter's
        // PlayerData.
        playerView.setVisibility(View.VISIBLE);
        TrackData trackData = playerDataToTrackDataConverter.convert(playerData);
        playerView.attachTrackData(trackData);
    }

    @Override
    public void displayStartButton() {
        replaceBottomButton(startWrapperView);
    }

    @Override
    public void displayDownloadButton(long bytesToDownload) {
        // The label is the byte count turned into download text by sizeToDownloadLabel.
        downloadLabelView.setText(sizeToDownloadLabel.convert(bytesToDownload));
        replaceBottomButton(downloadWrapperView);
    }

    @Override
    public void displayPreparingState() {
        replaceBottomButton(preparingWrapperView);
    }

    @Override
    public void displayDownloadingState(long downloadedSize, long totalSize) {
        // Progress is the downloaded fraction; for example, 25,000,000 of 100,000,000 bytes gives
        // 0.25. The panel swap runs only while the downloading wrapper's translationY equals its
        // own height, meaning it is still pushed down. After it has slid to 0, later progress
        // updates only move the indicator and do not restart the transition.
        downloadingProgressView.setProgressWithAnimation((float) downloadedSize / totalSize);
        if (downloadingWrapperView.getTranslationY() == downloadingWrapperView.getHeight()) {
            replaceBottomButton(downloadingWrapperView);
        }
    }

    @Override
    public void displayTargetedAudiences(Set<TargetedAudience> targetedAudiences) {
        // Each audience icon is VISIBLE only if the set contains its audience. Otherwise it is
        // GONE and takes no space.
        typeVisuallyImpairedView.setVisibility(targetedAudiences.contains(TargetedAudience.VISUALLY_IMPAIRED) ? View.VISIBLE : View.GONE);
        typeHearingImpairedView.setVisibility(targetedAudiences.contains(TargetedAudience.HEARING_IMPAIRED) ? View.VISIBLE : View.GONE);
        typeFalcView.setVisibility(targetedAudiences.contains(TargetedAudience.FALC) ? View.VISIBLE : View.GONE);
        typeFamilyView.setVisibility(targetedAudiences.contains(TargetedAudience.FAMILY) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTourTotalSize(long size) {
        // Stores the readable size, then redraws the sync row so the size line reflects it.
        totalSyncSize = sizeToReadableSize.convert(size);
        refreshSynchroniseView();
    }

    /**
     * Runs in two 250 ms phases, one after the other. First every other wrapper drops to
     * PANEL_HEIGHT and the shadow returns to 0. Then the chosen wrapper rises to 0 and the shadow
     * moves up by PANEL_HEIGHT. Calling it for a wrapper that is already shown still replays both
     * phases.
     */
    private void replaceBottomButton(final View wrapperToDisplay) {
        final List<View> wrappers = Arrays.asList(preparingWrapperView, downloadWrapperView, downloadingWrapperView, startWrapperView);

        List<Animator> animators = new ArrayList<>();

        for (View wrapper : wrappers) {
            // The target is skipped here so it is not pushed down before it rises.
            if (wrapper == wrapperToDisplay) continue;
            animators.add(ObjectAnimator.ofFloat(wrapper, "translationY", PANEL_HEIGHT));
        }

        animators.add(ObjectAnimator.ofFloat(bottomShadowView, "translationY", 0));

        AnimatorSet animIn = new AnimatorSet().setDuration(250);
        animIn.playTogether(animators);

        AnimatorSet finalAnim = new AnimatorSet().setDuration(250);
        // Only the start wrapper triggers onboarding once it has fully appeared. If the sync row
        // is visible, a two-scene tour (start, then sync) runs on that row's next pre-draw.
        // Otherwise only the start scene runs. Any null template text becomes an empty string.
        finalAnim.addListener(new NoOpAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (wrapperToDisplay == startWrapperView) {
                    String startingText = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.tours.detail.screen.onboarding.start.text.content");
                    String gotItText = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.tours.detail.screen.onboarding.gotIt.text.content");
                    if (synchronisationWrapper.getVisibility() == View.VISIBLE) {
                        // Waiting for the pre-draw makes sure the sync row is laid out before the
                        // onboarding points at it. The listener removes itself so it fires only
                        // once.
                        synchronisationWrapper.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                synchronisationWrapper.getViewTreeObserver().removeOnPreDrawListener(this);
                                String syncText = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.tours.detail.screen.onboarding.sync.text.content");
                                CalvazaOnboarding.onboardingFrom(TourDetailActivity.this).withGotItText(gotItText == null ? "" : gotItText)
                                        .withScene(OnboardingSceneData.Builder.onboardingSceneData().withView(startWrapperView).displayOnce(KEY_ONBOARDING_TOUR_START).withText(startingText == null ? "" : startingText).build())
                                        .withScene(OnboardingSceneData.Builder.onboardingSceneData().displayOnce(KEY_ONBOARDING_TOUR_SYNC).withView(synchronisationWrapper).withText(syncText == null ? "" : syncText).build())
                                        .start();
                                return true;
                            }
                        });
                    } else {
                        CalvazaOnboarding.onboardingFrom(TourDetailActivity.this).withGotItText(gotItText == null ? "" : gotItText)
                                .withScene(OnboardingSceneData.Builder.onboardingSceneData().displayOnce(KEY_ONBOARDING_TOUR_START).withView(startWrapperView).withText(startingText == null ? "" : startingText).build())
                                .start();
                    }

                }
            }
        });
        finalAnim.playTogether(
                ObjectAnimator.ofFloat(wrapperToDisplay, "translationY", 0),
                ObjectAnimator.ofFloat(bottomShadowView, "translationY", -PANEL_HEIGHT));

        // Cancelling stops any transition still in flight before the new two-phase sequence
        // starts.
        navigationAnimatorSet.cancel();
        navigationAnimatorSet = new AnimatorSet();
        navigationAnimatorSet.playSequentially(animIn, finalAnim);
        navigationAnimatorSet.start();
    }

    @Override

    public void displaySaveTour(boolean isSaved) {
        this.isSaved = isSaved;
        synchronisationWrapper.setVisibility(View.VISIBLE);
        synchronisationWrapper.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                synchronisationWrapper.getViewTreeObserver().removeOnPreDrawListener(this);
                String gotItText = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.tours.detail.screen.onboarding.gotIt.text.content");
                String syncText = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.tours.detail.screen.onboarding.sync.text.content");

                CalvazaOnboarding.onboardingFrom(TourDetailActivity.this).withGotItText(gotItText == null ? "" : gotItText)
                        .withScene(OnboardingSceneData.Builder.onboardingSceneData().withView(synchronisationWrapper).withText(syncText == null ? "" : syncText).displayOnce(KEY_ONBOARDING_TOUR_SYNC).build())
                        .start();
                return true;
            }
        });
        refreshSynchroniseView();
    }

    /**
     * Each element of the sync row picks its active or inactive template key from isSaved. The
     * image path is turned into a file URI for dryLoad.
     */
    private void refreshSynchroniseView() {
        String tourSyncPath = CalvazaUi.calvazaUiRetriever().getImagePath(isSaved
                ? "template.mobile2.tours.detail.screen.synchronisation.active.image"
                : "template.mobile2.tours.detail.screen.synchronisation.inactive.image");
        tourSyncImageView.dryLoad(UriUtils.pathToFileUri(tourSyncPath));

        // The size line changes only once totalSyncSize has been set. Its template text and the
        // size are passed to formatFirstOccurrence.
        if (StringUtils.isNotEmpty(totalSyncSize)) {
            String activeSizeText = CalvazaUi.calvazaUiRetriever().getText(isSaved
                    ? "template.mobile2.tours.detail.screen.synchronisation.active.size.text.content"
                    : "template.mobile2.tours.detail.screen.synchronisation.inactive.size.text.content");
            calvazaUiApplier.setTextStyle(tourSyncSizeView, isSaved
                    ? "template.mobile2.tours.detail.screen.synchronisation.active.size.text.style"
                    : "template.mobile2.tours.detail.screen.synchronisation.inactive.size.text.style");
            tourSyncSizeView.setText(io.calvaza.app.utils.HtmlUtils.formatFirstOccurrence(activeSizeText, totalSyncSize));
        }
        calvazaUiApplier.setTextStyle(tourSyncTitleView, isSaved
                ? "template.mobile2.tours.detail.screen.synchronisation.active.title.text.style"
                : "template.mobile2.tours.detail.screen.synchronisation.inactive.title.text.style");
        calvazaUiApplier.setText(tourSyncTitleView, isSaved
                ? "template.mobile2.tours.detail.screen.synchronisation.active.title.text.content"
                : "template.mobile2.tours.detail.screen.synchronisation.inactive.title.text.content");

        calvazaUiApplier.setTextStyle(tourSyncSubjectView, isSaved
                ? "template.mobile2.tours.detail.screen.synchronisation.active.subject.text.style"
                : "template.mobile2.tours.detail.screen.synchronisation.inactive.subject.text.style");
        calvazaUiApplier.setText(tourSyncSubjectView, isSaved
                ? "template.mobile2.tours.detail.screen.synchronisation.active.subject.text.content"
                : "template.mobile2.tours.detail.screen.synchronisation.inactive.subject.text.content");
    }

    /**
     * The presenter decides what a download tap does and reports back through the display methods.
     */
    public void onDownloadTourClick(View view) {
        presenter.onDownloadButtonClick();
    }

    /**
     * Disables the start controls to block repeat taps until onPause re-enables them. It logs the
     * navigation, posts the starting-state slide for 1000 ms later, and sends a start-tour event
     * for this tour to the rules engine.
     */
    public void onStartTourClick(View view) {
        ViewUtils.setEnabled(false, startWrapperView, startLabelView, startIconView);
        StatisticsInjector.analyticsManager().trackNavigation("tour.start");
        handler.postDelayed(showStartingStateRunnable, TimeUnit.SECONDS.toMillis(1));
        rulesEngine.send(TourEventFactory.startTourEvent(AndroidDataSerializer.tourIdFrom(getIntent())));
    }

    /**
     * The flag is flipped locally first and the new value is passed to the presenter. Analytics
     * records only the enabling direction.
     */
    public void onSynchroniseClick(final View view) {
        isSaved = !isSaved;
        presenter.onSavingTourStateChanged(isSaved);

        if (isSaved) {
            StatisticsInjector.analyticsManager().trackTouch("tour.synchronization.enable");
        }

        // The tapped view fades to 0 and back to 1, with each step taking the set's 300 ms. The
        // row's contents are redrawn at the end of the fade-out, so the switch happens while the
        // view is invisible.
        syncAnimatorSet.cancel();
        syncAnimatorSet = new AnimatorSet().setDuration(300);
        ObjectAnimator animOut = ObjectAnimator.ofFloat(view, "alpha", 0);
        animOut.addListener(new NoOpAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                refreshSynchroniseView();
            }
        });

        syncAnimatorSet.playSequentially(
                animOut,
                ObjectAnimator.ofFloat(view, "alpha", 1));
        syncAnimatorSet.start();
    }

    /**
     * Parallax for the image pager, driven by how far the content has scrolled across the range
     * from 0 to the pager height minus the header height.
     */
    private class TranslatingPagerScrollListener implements ViewTreeObserver.OnScrollChangedListener {
        @Override
        public void onScrollChanged() {
            float percentage = AnimUtils.percentageFor(scrollView.getScrollY(), 0, pager.getHeight() - header.getHeight());
            // The pager moves by half its height times the fraction. The placeholder and buttons
            // move half as far and fade out. For example, with a pager height of 810 and a
            // fraction of 0.5, the pager moves 202.5 px, the buttons move 101.25 px, and their
            // alpha is 0.5.
            float offset = (pager.getHeight() * percentage / 2);
            pager.setTranslationY(offset);
            ViewUtils.setTranslateY(offset / 2, pagerPlaceHolder, previousButton, nextButton);
            ViewUtils.setAlpha(1 - percentage, pagerPlaceHolder, previousButton, nextButton);
        }
    }
}
