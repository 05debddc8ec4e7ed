/*
 * Immutable notification record assembled through a fluent Builder. Type, context, params,
 * timestamp, tour id and id are set on the builder and copied into the object by build. Params are
 * never null after build because a missing value is replaced by an empty NotificationParams. The
 * builder supplies a default context up front instead.
 */
package io.calvaza.android.rulesengine.engine.model;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.constants.NotificationType;

public class JsNotification {
	
	private final NotificationType type;
	private final NotificationContext context;
	private final NotificationParams params;
	private final long timestamp;
	private final String tourId;
	private long id;
	
	private JsNotification(Builder builder)
	{
		this.type = builder.type;
		this.context = builder.context;
		// Substituting an empty NotificationParams lets callers read the getParams() fields
		// without a null check; calling withParams(null) gets the same default.
		this.params = builder.params == null ? NotificationParams.Builder.notificationParams().build() : builder.params;
		this.timestamp = builder.timestamp;
		this.tourId = builder.tourId;
		this.id = builder.id;
	}

	public NotificationType getType() {
		return type;
	}

	public NotificationContext getContext() {
		return context;
	}

	public NotificationParams getParams() {
		return params;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getTourId() {
		return tourId;
	}

	public long getId() {
		return id;
	}

	public static class Builder {
		
		private NotificationType type;
		
		/**
		 * Defaulted when the builder is created, not at build time, so withContext(null) passes
		 * null through to the notification, unlike params.
		 */
		private NotificationContext context = NotificationContext.Builder.notificationContext().build();
		
		private NotificationParams params;
		
		/**
		 * The timestamp and id stay 0 when their with-methods are not called.
		 */
		private long timestamp;
		
		private String tourId;
		
		private long id;
		
		public static Builder jsNotification() {
			return new Builder();
		}
		
		public Builder withTourId(String tourId) {
			this.tourId = tourId;
			return this;
		}
		
		public Builder withId(long id) {
			this.id = id;
			return this;
		}
		
		public Builder withTimestamp(long timestamp) {
			this.timestamp = timestamp;
			return this;
		}
		
		public Builder withType(NotificationType type) {
			this.type = type;
			return this;
		}
		
		public Builder withContext(NotificationContext context) {
			this.context = context;
			return this;
		}
		
		public Builder withParams(NotificationParams params) {
			this.params = params;
			return this;
		}
		
		public JsNotification build() {
			return new JsNotification(this);
		}
	}
}
