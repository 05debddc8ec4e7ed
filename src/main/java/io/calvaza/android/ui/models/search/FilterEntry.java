/*
 * Holds one filter entry, a display text and its list of string values, built through
 * Builder.filterEntry(), the with methods and build(), which passes the builder to the
 * constructor.
 */
package io.calvaza.android.ui.models.search;

import java.util.Collections;
import java.util.List;

public class FilterEntry {

    private final String text;
    private final List<String> values;

    public FilterEntry(Builder builder) {
        this.text = builder.text;
        this.values = builder.values;
    }

    public String getText() {
        return text;
    }

    public List<String> getValues() {
        return values;
    }

    public static class Builder {
        /**
         * Unset entries get an empty text and an immutable empty value list rather than null.
         */
        private String text = "";
        private List<String> values = Collections.emptyList();

        public static Builder filterEntry() {
            return new Builder();
        }

        public Builder withText(String text) {
            this.text = text;
            return this;
        }

        public Builder withValues(List<String> values) {
            this.values = values;
            return this;
        }

        public FilterEntry build() {
            return new FilterEntry(this);
        }
    }
}
