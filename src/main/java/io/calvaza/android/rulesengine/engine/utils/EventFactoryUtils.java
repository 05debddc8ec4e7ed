/*
 * Builds single-entry argument maps for events, turning each value into a double-quoted, escaped
 * string literal through quoted.
 */
package io.calvaza.android.rulesengine.engine.utils;

import java.util.HashMap;
import java.util.Map;

public class EventFactoryUtils {

	/**
	 * A null poiId is not skipped: String.valueOf turns it into the text null, stored with quotes.
	 * The language and advertisement helpers store a real null instead.
	 */
	public static Map<String, String> paramWithPid(String poiId) {
		Map<String, String> argMap = new HashMap<>();
		argMap.put("pid", quoted(poiId));
		return argMap;
	}

	public static Map<String, String> paramWithUri(String scanData) {
		Map<String, String> argMap = new HashMap<>();
		argMap.put("uri", quoted(scanData));
		return argMap;
	}

	public static Map<String, String> paramWithLanguage(String language) {
		Map<String, String> argMap = new HashMap<>();
		argMap.put("language", language == null ? null : quoted(language));
		return argMap;
	}

    public static Map<String, String> paramWithAdvertisement(String advertisement) {
        Map<String, String> argMap = new HashMap<>();
        argMap.put("showAdvertisement", advertisement == null ? null : quoted(advertisement));
        return argMap;
    }

    public static void addAdvertisementToParams(Map<String, String> params, String advertisement) {
        params.put("showAdvertisement", advertisement == null ? null : quoted(advertisement));
    }

	private static String quoted(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 2);
		sb.append('"');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '"':
					sb.append("\\\"");
					break;
				case '\\':
					sb.append("\\\\");
					break;
				case '\n':
					sb.append("\\n");
					break;
				case '\r':
					sb.append("\\r");
					break;
				default:
					if (c < 0x20 || c == '\u2028' || c == '\u2029') {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		sb.append('"');
		return sb.toString();
	}
}
