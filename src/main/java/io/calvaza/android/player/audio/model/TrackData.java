/*
 * Immutable description of one playable track that can travel inside an Intent or Bundle as a
 * Parcelable. Instances come from Builder, which insists on a trackId and a uri, or are rebuilt
 * from a Parcel through CREATOR. The other fields are optional and may be null.
 */
package io.calvaza.android.player.audio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TrackData implements Parcelable {

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one order without the
	 * other shifts every value that follows.
	 */
	protected TrackData(Parcel in) {
		uri = in.readString();
		trackId = in.readString();
		title = in.readString();
		subtitle = in.readString();
		imageUri = in.readString();
		// The tag goes through Java serialization, so its runtime class and everything it
		// references must serialize and be loadable by the reading process.
		tag = in.readSerializable();
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uri);
		dest.writeString(trackId);
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeString(imageUri);
		dest.writeSerializable(tag);
	}

	public static final Creator<TrackData> CREATOR = new Creator<TrackData>() {
		@Override
		public TrackData createFromParcel(Parcel in) {
			return new TrackData(in);
		}

		@Override
		public TrackData[] newArray(int size) {
			return new TrackData[size];
		}
	};

	private final String uri;
	private final String trackId;
	private final String title;
	private final String subtitle;
	private final String imageUri;
	private final Serializable tag;

	public static class Builder {

		public static Builder trackData() {
			return new Builder();
		}

		private String uri;
		private String trackId;
		private String title;
		private String subtitle;
		private String imageUri;
		private Serializable tag;

		public Builder withUri(String uri) {
			this.uri = uri;
			return this;
		}

		public Builder withTrackId(String trackId) {
			this.trackId = trackId;
			return this;
		}

		public Builder withTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder withSubtitle(String subtitle) {
			this.subtitle = subtitle;
			return this;
		}

		public Builder withImageUri(String imageUri) {
			this.imageUri = imageUri;
			return this;
		}

		public Builder withTag(Serializable tag) {
			this.tag = tag;
			return this;
		}

		/**
		 * Only trackId and uri are checked; a missing one throws IllegalArgumentException and
		 * nothing is built.
		 */
		public TrackData build() {
			if (trackId == null) {
				throw new IllegalArgumentException("missing trackId.");
			}
			if (uri == null) {
				throw new IllegalArgumentException("missing uri.");
			}

			return new TrackData(this);
		}
	}

	/**
	 * Copies the builder's fields as they stand; the null checks are in build(), not here.
	 */
	public TrackData(Builder builder) {
		uri = builder.uri;
		trackId = builder.trackId;
		title = builder.title;
		subtitle = builder.subtitle;
		imageUri = builder.imageUri;
		tag = builder.tag;
	}

	public String getUri() {
		return uri;
	}

	public String getTrackId() {
		return trackId;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getImageUri() {
		return imageUri;
	}

	public Serializable getTag() {
		return tag;
	}
}
