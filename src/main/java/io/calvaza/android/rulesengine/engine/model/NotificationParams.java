/*
 * Immutable set of four optional strings attached to a notification, built through a Builder and
 * made Parcelable so it can be written to and rebuilt from an Android Parcel.
 */
package io.calvaza.android.rulesengine.engine.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationParams implements Parcelable {

	/**
	 * Android rebuilds instances through this static CREATOR when reading the object back from a
	 * Parcel; newArray supplies typed arrays of the requested size.
	 */
	public final static Creator<NotificationParams> CREATOR = new Creator<NotificationParams>() {
		@Override
		public NotificationParams createFromParcel(Parcel parcel) {
			return new NotificationParams(parcel);
		}

		@Override
		public NotificationParams[] newArray(int size) {
			return new NotificationParams[size];
		}
	};

	private final String poiId;
	private final String key;
	private final String action;
	private final String rawParams;
	
	private NotificationParams(Builder builder) {
		this.poiId = builder.poiId;
		this.key = builder.key;
		this.action = builder.action;
		this.rawParams = builder.rawParams;
		
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them: poiId, key, action,
	 * rawParams. Parcel values are positional, so adding, removing or reordering a field must
	 * change both methods together, or values land in the wrong fields.
	 */
	private NotificationParams(Parcel parcel) {
		this.poiId = parcel.readString();
		this.key = parcel.readString();
		this.action = parcel.readString();
		this.rawParams = parcel.readString();
	}

	public String getPoiId() {
		return poiId;
	}

	public String getKey() {
		return key;
	}

	public String getAction() {
		return action;
	}

	public String getRawParams() {
		return rawParams;
	}

	public static class Builder {
		
		private String poiId;
		private String key;
		private String action;
		private String rawParams;
		
		public static Builder notificationParams() {
			return new Builder();
		}
		
		public Builder withPoiId(String poiId) {
			this.poiId = poiId;
			return this;
		}
		public Builder withKey(String key) {
			this.key = key;
			return this;
		}
		public Builder withAction(String action) {
			this.action = action;
			return this;
		}
		public Builder withRawParams(String rawParams) {
			this.rawParams = rawParams;
			return this;
		}
		
		public NotificationParams build() {
			return new NotificationParams(this);
		}
		
	}

	@Override
	public int describeContents() {
		// Zero because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.poiId);
		parcel.writeString(this.key);
		parcel.writeString(this.action);
		parcel.writeString(this.rawParams);
	}
}
