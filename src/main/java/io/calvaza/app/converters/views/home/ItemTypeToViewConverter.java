/*
 * Creates the Android view matching a home item type, built on the context given at construction.
 */
package io.calvaza.app.converters.views.home;

import android.content.Context;
import android.view.View;

import io.calvaza.android.common.Converter;
import io.calvaza.app.views.home.HomeItemType;
import io.calvaza.app.views.home.items.ContinuumCollectionItemView;
import io.calvaza.app.views.home.items.CreateCollectionItemView;
import io.calvaza.app.views.home.items.GridTourItemView;
import io.calvaza.app.views.home.items.HomeLinkItemView;

public class ItemTypeToViewConverter implements Converter<HomeItemType, View> {
	private final Context context;

	public ItemTypeToViewConverter(Context context) {
		this.context = context;
	}

	@Override
	public View convert(HomeItemType homeItemType) {

		switch (homeItemType) {
			case LINK:
				return new HomeLinkItemView(context);
			case TOUR:
				return new GridTourItemView(context);
			case CONTINUUM_COLLECTION:
				return new ContinuumCollectionItemView(context);
			case CREATE_CONTINUUM_COLLECTION:
				return new CreateCollectionItemView(context);
			// Any type without a case here, including one added to HomeItemType later, fails at
			// runtime instead of returning null.
			default:
				throw new RuntimeException("Home item view not implemented for " + homeItemType.name());
		}
	}
}
