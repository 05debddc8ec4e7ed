/*
 * Maps each search type to its lowercase wire name.
 */
package io.calvaza.android.rulesengine.engine.model;

public enum SearchType {
	
	NONE("none"),
	TEXT("text"),
	KEYBOARD("keyboard"),
	QR_CODE("qrcode"),
	WIKITUDE("wikitude");
	
	private final String name;
	
	private SearchType(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	/**
	 * Compares names exactly and case-sensitively; an unknown name or null returns NONE. For
	 * example, "QRCODE" gives NONE.
	 */
	public static SearchType searchTypeFor(String name)
	{
		for (SearchType searchType : values())
		{
			if (searchType.getName().equals(name))
			{
				return searchType;
			}
		}
		return NONE;
	}

}
