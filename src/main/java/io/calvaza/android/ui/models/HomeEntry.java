/*
 * Holds the data for one home entry: a link, an image URI, a grid geometry, an optional panel with
 * its position and color, and a title and subject, each with its own text style. All fields are
 * final and have no setters. Instances are made only through the nested Builder, which starts from
 * defaults, accepts any subset of setters in any order, and copies its current values into a new
 * entry on build.
 */
package io.calvaza.android.ui.models;

public class HomeEntry {

    private final boolean hasPanel;
    private final String link;
    private final String imageUri;
    private final Geometry geometry;
    private final PanelPosition panelPosition;
    private final Integer panelColor;
    private final String title;
    private final TextStyle titleTextStyle;
    private final String subject;
    private final TextStyle subjectTextStyle;

    /**
     * The constructor is private, so the Builder is the only way to make an entry. Each field is
     * copied once, so later changes to the same builder do not reach entries already built.
     */
    private HomeEntry(final Builder builder) {

        hasPanel = builder.hasPanel;
        link = builder.link;
        imageUri = builder.imageUri;
        geometry = builder.geometry;
        panelPosition = builder.panelPosition;
        panelColor = builder.panelColor;
        title = builder.title;
        titleTextStyle = builder.titleTextStyle;
        subject = builder.subject;
        subjectTextStyle = builder.subjectTextStyle;
    }

    public String getLink() {
        return link;
    }

    public String getImageUri() {
        return imageUri;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    /**
     * The hasPanel flag is set independently of panelPosition and panelColor, and nothing here
     * makes them agree, so callers should read each one separately.
     */
    public boolean hasPanel() {
        return hasPanel;
    }

    public PanelPosition getPanelPosition() {
        return panelPosition;
    }

    /**
     * This is null unless it was set, because the builder gives panelColor no default.
     */
    public Integer getPanelColor() {
        return panelColor;
    }

    /**
     * link and imageUri default to empty strings, but title, subject and both text styles default
     * to null, so callers must check these before use.
     */
    public String getTitle() {
        return title;
    }

    public TextStyle getTitleTextStyle() {
        return titleTextStyle;
    }

    public String getSubject() {
        return subject;
    }

    public TextStyle getSubjectTextStyle() {
        return subjectTextStyle;
    }

    public static class Builder {

        /**
         * The defaults are no panel, an empty link and image URI, a Geometry built from its own
         * builder defaults, and PanelPosition.NONE.
         */
        private boolean hasPanel = false;
        private String link = "";
        private String imageUri = "";
        /**
         * This default Geometry is created once per Builder. Every entry built from one builder
         * without withGeometry therefore shares the same instance.
         */
        private Geometry geometry = Geometry.Builder.geometry().build();
        private PanelPosition panelPosition = PanelPosition.NONE;
        private Integer panelColor;
        private String title;
        private TextStyle titleTextStyle;
        private String subject;
        private TextStyle subjectTextStyle;

        /**
         * A static factory for fluent use, for example
         * homeEntry().withTitle(t).withHasPanel(true).build().
         */
        public static Builder homeEntry() {
            return new Builder();
        }

        /**
         * See {@link HomeEntry#link}
         */
        public Builder withLink(final String link) {
            this.link = link;
            return this;
        }

        /**
         * See {@link HomeEntry#imageUri}
         */
        public Builder withImageUri(final String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        /**
         * See {@link HomeEntry#geometry}
         */
        public Builder withGeometry(final Geometry geometry) {
            // Passing null replaces the default geometry with null, since no check is made.
            this.geometry = geometry;
            return this;
        }

        /**
         * See {@link HomeEntry#hasPanel}
         */
        public Builder withHasPanel(final boolean hasPanel) {
            this.hasPanel = hasPanel;
            return this;
        }

        /**
         * See {@link HomeEntry#panelPosition}
         */
        public Builder withPanelPosition(final PanelPosition panelPosition) {
            this.panelPosition = panelPosition;
            return this;
        }

        /**
         * See {@link HomeEntry#panelColor}
         */
        public Builder withPanelColor(final Integer panelColor) {
            this.panelColor = panelColor;
            return this;
        }

        /**
         * See {@link HomeEntry#title}
         */
        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }

        /**
         * See {@link HomeEntry#titleTextStyle}
         */
        public Builder withTitleTextStyle(final TextStyle titleTextStyle) {
            this.titleTextStyle = titleTextStyle;
            return this;
        }

        /**
         * See {@link HomeEntry#subject}
         */
        public Builder withSubject(final String subject) {
            this.subject = subject;
            return this;
        }

        /**
         * See {@link HomeEntry#subjectTextStyle}
         */
        public Builder withSubjectTextStyle(final TextStyle subjectTextStyle) {
            this.subjectTextStyle = subjectTextStyle;
            return this;
        }

        /**
         * This can be called more than once. Each call returns a new entry holding the builder's
         * current values.
         */
        public HomeEntry build() {
            return new HomeEntry(this);
        }
    }
}
