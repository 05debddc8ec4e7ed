/*
 * Builds the tiles for the collection list screen, turning each ContinuumCollection into one grid
 * item with a styled title, image URL, node count and layout. The geometry, panel switch, panel
 * position, colour and title style are read once per converter instance through the CalvazaUi
 * retriever as the fields initialise. A converter therefore reflects the configuration present
 * when it was created, and every item it produces shares those values.
 */
package io.calvaza.app.converters.data;

import android.text.SpannableStringBuilder;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.Geometry;
import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.models.home.items.CalvazaContinuumCollectionGridItem;
import io.calvaza.app.mvp.bean.continuum.ContinuumCollection;
import io.calvaza.app.views.textview.IndentationLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a list of {@link ContinuumCollection} objects into a list of grid items
 * for the collection list screen
 */

public class ContinuumCollectionsToGridItemConverter implements Converter<List<ContinuumCollection>, List<CalvazaGridItem>> {

    private final Geometry geometry = CalvazaUi.calvazaUiRetriever().getGeometry("template.mobile2.collections.list.screen.list.geometry");

    /**
     * The panel is enabled only when the configured text is exactly "1"; any other value, null
     * included, disables it.
     */
    private final boolean hasPanel = "1".equals(
            CalvazaUi.calvazaUiRetriever().getText("template.mobile2.collections.tiles.title.panel.activation"));

    private final PanelPosition panelPosition = PanelPosition.from(
            CalvazaUi.calvazaUiRetriever().getText("template.mobile2.collections.tiles.title.panel.position"));

    /**
     * May be null when no colour is configured, in which case convert passes 0 as the panel
     * colour.
     */
    private final Integer bannerColor = CalvazaUi.calvazaUiRetriever().getColor(
            "template.mobile2.collections.tiles.title.panel.color");

    private final TextStyle titleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle(
            "template.mobile2.collections.tiles.title.panel.title.text.style");

    @Override
    public List<CalvazaGridItem> convert(List<ContinuumCollection> collections) {
        List<CalvazaGridItem> gridItems = new ArrayList<>();

        for (ContinuumCollection currentCollection : collections) {

            // A fresh builder for each collection: the title HTML is converted to trimmed spans,
            // then appended with the shared title style at TITLE indentation.
            SpannableStringBuilder sb = new SpannableStringBuilder();
            io.calvaza.app.utils.HtmlUtils.appendTo(sb, HtmlUtils.htmlToTrimmedSpanned(currentCollection.getTitle()), titleStyle, IndentationLevel.TITLE);

            // Column and row spans come from the single shared geometry, so every tile has the
            // same size; when hasPanel is false the position is forced to NONE whatever the
            // configured position is.
            gridItems.add(
                    CalvazaContinuumCollectionGridItem.Builder.continuumCollectionGridItem(currentCollection.getCollectionId())
                            .withTitle(sb)
                            .withImage(currentCollection.getImageUrl())
                            .withNodeCount(currentCollection.getNodeCount())
                            .withColumnSpan(geometry.getColspan())
                            .withRowSpan(geometry.getRowspan())
                            .withPanelColor(bannerColor == null ? 0 : bannerColor)
                            .withPanelPosition(hasPanel ? panelPosition : PanelPosition.NONE)
                            .build()
            );
        }

        return gridItems;
    }

}
