/*
 * Holds an immutable track (id, video URI, optional subtitle and cover URIs) built through a
 * fluent builder. Each with-method stores one value and returns the same builder. build() hands
 * the builder to the private constructor, which copies its fields.
 */
package io.calvaza.android.player.video.models;

public class VideoTrack {

    public static class Builder {

        /**
         * Id and video URI default to empty strings, so a track built without them carries ""
         * rather than null.
         */
        private String trackId = "";
        private String uri = "";
        /**
         * Subtitle and cover URIs stay null unless set, so readers of the getters must allow null.
         */
        private String subtitlesUri;
        private String coverUri;

        /**
         * Static entry point, so a chain can start as videoTrack().withTrackId(...).
         */
        public static Builder videoTrack() {
            return new Builder();
        }

        public Builder withTrackId(String trackId) {
            this.trackId = trackId;
            return this;
        }

        public Builder withUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder withSubtitleUri(String uri) {
            this.subtitlesUri = uri;
            return this;
        }

        public Builder withCoverUri(String uri) {
            this.coverUri = uri;
            return this;
        }

        public VideoTrack build() {
            return new VideoTrack(this);
        }

    }

    private final String trackId;
    private final String videoUri;
    private final String subtitlesUri;
    private final String coverUri;

    /**
     * Copies the builder's values at build time, so later builder calls do not change a track
     * already built.
     */
    private VideoTrack(final Builder builder) {
        this.trackId = builder.trackId;
        this.videoUri = builder.uri;
        this.subtitlesUri = builder.subtitlesUri;
        this.coverUri = builder.coverUri;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public String getSubtitlesUri() {
        return subtitlesUri;
    }

    public String getCoverUri() {
        return coverUri;
    }
}
