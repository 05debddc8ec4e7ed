/*
 * Describes a home grid tile for a tour, always typed TOUR, with title, image, panel styling, the
 * audiences it targets and a duration. Values are set on the nested Builder, which starts from the
 * tour id, and build() copies them into final fields.
 */
package io.calvaza.app.models.home.items;

import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.mvp.bean.TargetedAudience;
import io.calvaza.app.views.home.HomeItemType;

import java.util.Collections;
import java.util.Set;

public class CalvazaTourGridItem extends CalvazaGridItem {

    private final String tourId;
    private final String imagePath;
    private final CharSequence title;
    private final PanelPosition panelPosition;
    private final int panelColor;
    /**
     * Holds the same set reference the builder was given, so changes made to that set elsewhere
     * show through getTargetedAudiences.
     */
    private final Set<TargetedAudience> targetedAudiences;
    private final int duration;

    /**
     * Takes its defaults from the builder. A builder given only an id yields a 1x1 tile with
     * PanelPosition.NONE, color 0, duration 0, null title and image, and an empty audience set.
     */
    public CalvazaTourGridItem(Builder builder) {
        super(builder.columnSpan, builder.rowSpan, HomeItemType.TOUR);
        this.tourId = builder.tourId;
        this.imagePath = builder.imagePath;
        this.title = builder.title;
        this.panelPosition = builder.panelPosition;
        this.panelColor = builder.panelColor;
        this.targetedAudiences = builder.targetedAudiences;
        this.duration = builder.duration;
    }

    public String getTourId() {
        return tourId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getPanelColor() {
        return panelColor;
    }

    public String getImagePath() {
        return imagePath;
    }

    public PanelPosition getPanelPosition() {
        return panelPosition;
    }

    public Set<TargetedAudience> getTargetedAudiences() {
        return targetedAudiences;
    }

    public int getDuration() {
        return duration;
    }

    public static class Builder {
        private final String tourId;
        private int columnSpan = 1;
        private int rowSpan = 1;
        private CharSequence title;
        private String imagePath;
        private PanelPosition panelPosition = PanelPosition.NONE;
        private int panelColor;
        /**
         * Starts as Collections.emptySet(), which is immutable, so an item built without audiences
         * returns an empty set, not null. Passing null to withTargetedAudiences replaces it with
         * null.
         */
        private Set<TargetedAudience> targetedAudiences = Collections.emptySet();
        /**
         * Stored as a plain int, with no unit conversion and no range check.
         */
        private int duration = 0;

        public Builder(String tourId) {
            this.tourId = tourId;
        }

        public static Builder tourGridItem(String tourId) {
            return new Builder(tourId);
        }

        public Builder withColumnSpan(int span) {
            this.columnSpan = span;
            return this;
        }

        public Builder withRowSpan(int span) {
            this.rowSpan = span;
            return this;
        }

        public Builder withTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder withPanelPosition(PanelPosition position) {
            this.panelPosition = position;
            return this;
        }

        public Builder withPanelColor(int color) {
            this.panelColor = color;
            return this;
        }

        public Builder withImage(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder withTargetedAudiences(Set<TargetedAudience> targetedAudiences) {
            this.targetedAudiences = targetedAudiences;
            return this;
        }

        public Builder withDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Each call makes a new item from the builder's current values.
         */
        public CalvazaTourGridItem build() {
            return new CalvazaTourGridItem(this);
        }
    }
}
