/*
 * Holds a summary of one artwork: title, author, tags, creation date and image URL. The nested
 * Builder gathers values through chained with-methods, and build() passes it to the constructor,
 * which copies them into final fields.
 */
package io.calvaza.app.mvp.bean.aspects;

import java.util.Collections;
import java.util.List;

public class ArtworkItem {

    private final String title;
    private final String author;
    private final List<String> tags;
    private final String creationDate;
    private final String imageUrl;

    public ArtworkItem(Builder builder) {
        title = builder.title;
        author = builder.author;
        tags = builder.tags;
        creationDate = builder.creationDate;
        imageUrl = builder.imageUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getTags() {
        return tags;
    }

    public static class Builder {

        private String author = "";
        private String title = "";
        private List<String> tags = Collections.emptyList();
        private String creationDate;
        private String imageUrl;

        public static Builder artworkItem() {
            return new Builder();
        }

        public Builder withAuthor(String author) {
            this.author = author;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withCreationDate(String creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder withImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * The given list is kept as the same reference, not copied.
         */
        public Builder withTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public ArtworkItem build() {
            return new ArtworkItem(this);
        }
    }
}
