/*
 * An immutable holder for a node's id, texts, tags and aspects, built through its nested Builder.
 * The tour converter fills it from the first row of the tour view, or leaves every field unset
 * when there is no row. The constructor then turns null tags and aspects into empty lists, while
 * the id and texts stay null.
 */
package io.calvaza.android.manager.tourdata.models.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts, tags and aspects of a node (a tour or a POI). The list getters never return null.
 */
public class TourSimpleData {

    /**
     * Null for an object built from an empty or null cursor by the tour converter.
     */
    private final String tourId;
    private final String title;
    private final String subject;
    private final String description;
    private final List<String> tags;
    private final List<String> aspects;

    private TourSimpleData(Builder builder) {
        tourId = builder.tourId;
        title = builder.title;
        subject = builder.subject;
        description = builder.description;
        // Lists are stored as given. Those from CursorColumns.list may be fixed-size Arrays.asList
        // views that reject add and remove, while the empty default is a mutable ArrayList.
        tags = builder.tags == null ? new ArrayList<String>() : builder.tags;
        aspects = builder.aspects == null ? new ArrayList<String>() : builder.aspects;
    }

    public String getTourId() {
        return tourId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<String> getAspects() {
        return aspects;
    }

    /**
     * All fields start null, and the setters return this builder for chaining.
     */
    public static class Builder {

        private String tourId;
        private String title;
        private String subject;
        private String description;
        private List<String> tags;
        private List<String> aspects;

        public static Builder tourSimpleData() {
            return new Builder();
        }

        public Builder withTourId(String tourId) {
            this.tourId = tourId;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder withAspects(List<String> aspects) {
            this.aspects = aspects;
            return this;
        }

        /**
         * Each call creates a new object from the builder's current values.
         */
        public TourSimpleData build() {
            return new TourSimpleData(this);
        }
    }
}
