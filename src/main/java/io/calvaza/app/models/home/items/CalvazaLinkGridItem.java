/*
 * Describes a home grid tile that carries a link, always typed LINK, with image, title and panel
 * styling. The nested Builder collects optional values, and build() copies them into final fields,
 * so the item is fixed once made.
 */
package io.calvaza.app.models.home.items;

import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.views.home.HomeItemType;

public class CalvazaLinkGridItem extends CalvazaGridItem {

    private final String imagePath;
    private final String link;
    private final CharSequence title;
    private final PanelPosition panelPosition;
    private final int panelColor;

    /**
     * Copies the builder's current values; with nothing set it gives a 1x1 tile with
     * PanelPosition.NONE, panel color 0, and null image, link and title.
     */
    public CalvazaLinkGridItem(Builder builder) {
        super(builder.columnSpan, builder.rowSpan, HomeItemType.LINK);
        this.imagePath = builder.imagePath;
        this.link = builder.link;
        this.title = builder.title;
        this.panelPosition = builder.panelPosition;
        this.panelColor = builder.panelColor;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getLink() {
        return link;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getPanelColor() {
        return panelColor;
    }

    public PanelPosition getPanelPosition() {
        return panelPosition;
    }

    /**
     * Unlike the tour and collection builders, this one needs no id. linkGridItem() or the
     * implicit public no-argument constructor starts one, and nothing requires withLink to be
     * called before build().
     */
    public static class Builder {
        private int columnSpan = 1;
        private int rowSpan = 1;
        private String imagePath;
        private String link;
        private CharSequence title;
        private PanelPosition panelPosition = PanelPosition.NONE;
        private int panelColor;

        public static Builder linkGridItem() {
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

        public Builder withImage(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder withLink(String link) {
            this.link = link;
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

        /**
         * Each call returns a new item, so the same builder can be reused for several tiles.
         */
        public CalvazaLinkGridItem build() {
            return new CalvazaLinkGridItem(this);
        }
    }
}
