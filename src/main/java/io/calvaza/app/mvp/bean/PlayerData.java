/*
 * Immutable values for the audio player: track id, title, subtitle, image URI and audio URI. They
 * are set through the nested builder and copied into final fields by the private constructor.
 * Fields never set stay null, and build() checks nothing.
 */
package io.calvaza.app.mvp.bean;

public class PlayerData {

    private final String trackId;
    private final String title;
    private final String subtitle;
    private final String imageUri;
    private final String audioUri;

    /**
     * Only the builder can call this. Values are copied here, so later builder changes leave the
     * object unchanged.
     */
    private PlayerData(final Builder builder) {
        this.trackId = builder.trackId;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.imageUri = builder.imageUri;
        this.audioUri = builder.audioUri;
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

    public String getAudioUri() {
        return audioUri;
    }

    public static class Builder {

        private String trackId;
        private String title;
        private String subtitle;
        private String imageUri;
        private String audioUri;

        /**
         * The static entry point, used as Builder.playerData().withTitle(title).build().
         */
        public static Builder playerData() {
            return new Builder();
        }

        public Builder withTrackId(final String trackId) {
            this.trackId = trackId;
            return this;
        }

        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder withSubtitle(final String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder withImageUri(final String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder withAudioUri(final String audioUri) {
            this.audioUri = audioUri;
            return this;
        }

        /**
         * Each call returns a new object from the builder's current values, so one builder can
         * make several.
         */
        public PlayerData build() {
            return new PlayerData(this);
        }
    }
}
