/*
 * Lists the screens that rules can name, each paired with its string; screenNameFor converts an
 * incoming string to a constant and falls back to UNKNOWN.
 */
package io.calvaza.android.rulesengine.engine.constants;

public enum ScreenName {
	UNKNOWN(""),
	HOME("Home"),
	TOUR_LIST("TourList"),
	TOUR_DETAIL("TourDetail"),
	POI_MAP("PoiMap"),
	POI_LIST("PoiList"),
	POI_DETAIL("PoiDetail"),
	MEDIA("Media"),
	BROWSER("Browser"),
	IMAGE360("Image360"),
	READER("Reader"),
	LANGUAGE("Language"),
	CONTINUUM_COLLECTION_LIST("CollectionList"),
	TEXT_SEARCH("SearchText"),
	KEYBOARD_SEARCH("SearchKeyboard"),
	QRCODE_SEARCH("SearchQrcode"),
	TILESET("TileSet"),
	APP_SHARE("AppShare"),
	POI_SHARE("PoiShare"),
	BOOKMARK_LIST("BookmarkList"),
	BOOKMARK_MAP("BookmarkMap"),
	BOOKMARK_DETAIL("BookmarkDetail"),
	ADVERTISEMENT("Advertisement");

	private final String name;

	ScreenName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Exact, case-sensitive match on the paired string, not the constant name: "SearchText" gives
	 * TEXT_SEARCH, while "TEXT_SEARCH" or null gives UNKNOWN.
	 */
	public static ScreenName screenNameFor(String name) {
		for(ScreenName screenName: ScreenName.values()) {
			if(screenName.getName().equals(name)) {
				return screenName;
			}
		}
		return UNKNOWN;
	}
}
