/*
 * Immutable, serializable holder for a single JS key string, built through the nested Builder; two
 * string constants are declared alongside it for callers.
 */
package io.calvaza.android.rulesengine.engine.constants;

import java.io.Serializable;

public class NotificationContext implements Serializable {

	public static final String NOTIFICATION_CONTEXT_POI		 = "1";
	public static final String NOTIFICATION_CONTEXT_TOUR	 = "2";


	private final String jsKey;

	public NotificationContext(Builder notificationContext) {
		jsKey = notificationContext.jsKey;
	}

	public String getJsKey() {
		return jsKey;
	}

	public static class Builder {
		/**
		 * Starts non-null, so build() without withJsKey never yields a null key unless withJsKey
		 * is passed null.
		 */
		private String jsKey = "";


		public static Builder notificationContext() {
			return new Builder();
		}

		public Builder withJsKey(String jsKey) {
			this.jsKey = jsKey;
			return this;
		}

		public NotificationContext build() {
			return new NotificationContext(this);
		}

	}
}
