/*
 * Describes the home grid tile for creating a continuum collection, always typed
 * CREATE_CONTINUUM_COLLECTION. It carries only its column and row span, both 1 unless set on the
 * Builder.
 */
package io.calvaza.app.models.home.items;

import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.views.home.HomeItemType;

public class CreateContinuumCollectionGridItem extends CalvazaGridItem {
    public CreateContinuumCollectionGridItem(Builder builder) {
        super(builder.columnSpan, builder.rowSpan, HomeItemType.CREATE_CONTINUUM_COLLECTION);
    }

    public static class Builder {

        private int columnSpan = 1;
        private int rowSpan = 1;

        /**
         * Takes no id because the item holds nothing but its spans.
         */
        public static Builder createCollectionGridItem() {
            return new Builder();
        }

        public Builder withColumnSpan(int span) {
            this.columnSpan = span;
            return this;
        }

        public Builder withRowSpan(int span) {
            this.rowSpan = span;
            return this;
        }

        public CreateContinuumCollectionGridItem build() {
            return new CreateContinuumCollectionGridItem(this);
        }
    }
}
