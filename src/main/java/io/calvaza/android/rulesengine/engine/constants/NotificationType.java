package io.calvaza.android.rulesengine.engine.constants;

/**
 * How a notification from the scenario is shown: DEFAULT (subject to the tour configuration) or ALERT (always).
 */
public enum NotificationType {
	DEFAULT("default"),
	ALERT("alert");

	private final String jsKey;

	NotificationType(String jsKey) {
		this.jsKey = jsKey;
	}

	public String getJsKey() {
		return jsKey;
	}

	/**
	 * Unknown or null keys give DEFAULT.
	 */
	public static NotificationType notificationTypeFor(String jsKey) {
		for (NotificationType type : values()) {
			if (type.jsKey.equals(jsKey)) {
				return type;
			}
		}
		return DEFAULT;
	}
}
