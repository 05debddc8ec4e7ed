/*
 * Map pager tile showing a related point's image and title. bind returns early for an id already
 * bound. Otherwise it clears the tile, cancels the previous subscription and subscribes to the
 * relation repository, writing each emitted item's styled title and image into the views. No
 * subscribeOn or observeOn is applied here, so callbacks run on whatever thread the repository's
 * observable emits on.
 */
package io.calvaza.app.views.items;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.views.images.FixedRatioUrlImageView;
import io.calvaza.app.views.relations.RelatedPoiView;
import io.calvaza.app.views.textview.IndentationLevel;

import rx.Subscription;
import rx.functions.Action1;

public class DefaultPagerPoiView extends RelativeLayout implements RelatedPoiView {


	private final RelationRepository relationRepository = TourRepositoryInjector.relationRepository();

	private final TextStyle titleStyle;

	private final FixedRatioUrlImageView imageView;
	private final AppCompatTextView titleView;

	private String loadedPoiId;
	private Subscription subscription = new NoOpSubscription();


	public DefaultPagerPoiView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_map_pager_default, this);
		// Left and top padding are one raw pixel, while right and bottom go through dpToPx and so
		// scale with screen density.
		setPadding(1, 1, DimensionUtils.dpToPx(1), DimensionUtils.dpToPx(1));

		setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dropdown_shadow));

		titleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.service.text.style");

		imageView = (FixedRatioUrlImageView)findViewById(R.id.item_imageview);
		// Same 4:3 rule as the artwork tile: width = 1.3333334 × measured height.
		imageView.setRatio(1.3333334f, FixedRatioUrlImageView.ANCHOR_VERTICAL);
		imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
		titleView = (AppCompatTextView)findViewById(R.id.item_title_textview);
	}



	@Override
	public void bind(RelatedPoiItem relation) {
		// The relation's id must be non-null. Rebinding the same id keeps the current title and
		// image.
		if(relation.getPoiId().equals(loadedPoiId)) return;
		loadedPoiId = relation.getPoiId();

		//Reset state
		imageView.resetState();
		titleView.setText(null);

		// The earlier subscription is dropped first, so an item arriving late for the old id
		// cannot overwrite this tile.
		subscription.unsubscribe();
		subscription = relationRepository.observeRelatedPoiItem(relation.getPoiId())
				.subscribe(new Action1<PoiListItem>() {
					@Override
					public void call(PoiListItem poiListItem) {
						// A fresh builder for each emission, so a repeated emission replaces the
						// title instead of appending to it.
						final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
						io.calvaza.app.utils.HtmlUtils.appendTo(stringBuilder, HtmlUtils.htmlToTrimmedSpanned(poiListItem.getTitle()), titleStyle, IndentationLevel.TITLE);

						titleView.setText(stringBuilder);
						// loadAndFit converts the URL and shows the placeholder until the image is
						// decoded at the view's measured size.
						imageView.loadAndFit(poiListItem.getImageUrl());
					}}, new NoOpAction());
	}

}
