/*
 * Builds one home-grid tile from a single tour summary, using the tile geometry and panel settings
 * read once from the UI configuration in the constructor. The tile text combines the title and the
 * subject; each is converted from HTML and styled at its own indentation level. Unlike the list
 * converter, every tile here gets the same configured column and row span, whatever its position.
 */
package io.calvaza.app.converters.ui;

import android.graphics.Color;
import android.text.SpannableStringBuilder;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.Geometry;
import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.models.home.items.CalvazaTourGridItem;
import io.calvaza.app.mvp.bean.TourListItem;
import io.calvaza.app.views.textview.IndentationLevel;

public class TourListItemToGridItemConverter implements Converter<TourListItem, CalvazaGridItem> {

    /**
     * Read from the tours list screen key; it supplies the column and row span for every tile this
     * instance builds.
     */
    private final Geometry geometry;
    private final PanelPosition panelPosition;
    private final Integer bannerColor;
    private final TextStyle titleStyle;
    private final TextStyle subjectStyle;
    private final boolean hasPanel;

    public TourListItemToGridItemConverter() {
        this.geometry = CalvazaUi.calvazaUiRetriever().getGeometry(
                "template.mobile2.tours.list.screen.list.geometry");
        this.panelPosition = PanelPosition.from(CalvazaUi.calvazaUiRetriever()
                .getText("template.mobile2.tours.tiles.title.panel.position"));
        this.bannerColor = CalvazaUi.calvazaUiRetriever().getColor(
                "template.mobile2.tours.tiles.title.panel.color");
        this.titleStyle = CalvazaUi
                .calvazaUiRetriever()
                .getTextStyle("template.mobile2.tours.tiles.title.panel.title.text.style");
        this.subjectStyle = CalvazaUi
                .calvazaUiRetriever()
                .getTextStyle("template.mobile2.tours.tiles.title.panel.subject.text.style");
        // The panel is active only when the configured text equals "1" exactly; null or any other
        // value disables it.
        this.hasPanel = "1"
                .equals(CalvazaUi.calvazaUiRetriever().getText(
                        "template.mobile2.tours.tiles.title.panel.activation"));
    }

    @Override
    public CalvazaGridItem convert(final TourListItem tourListItem) {

        // A single builder collects both parts. The title is appended before the subject, so the
        // order of these two calls sets the text order within the tile.
        final SpannableStringBuilder subjectString = new SpannableStringBuilder();
        io.calvaza.app.utils.HtmlUtils.appendTo(subjectString,
                HtmlUtils.htmlToTrimmedSpanned(tourListItem.getTitle()),
                this.titleStyle, IndentationLevel.TITLE
        );
        // The subject uses its own configured style and SUBTITLE indentation, which sets it apart
        // from the title above it.
        io.calvaza.app.utils.HtmlUtils.appendTo(subjectString, HtmlUtils
                .htmlToTrimmedSpanned(tourListItem.getSubject()), this.subjectStyle,
                IndentationLevel.SUBTITLE
        );
        // A null banner colour falls back to transparent. When the panel is inactive,
        // PanelPosition.NONE replaces the configured position.
        return CalvazaTourGridItem.Builder.tourGridItem(tourListItem.getId())
                .withTitle(subjectString)
                .withImage(tourListItem.getImageUrl())
                .withColumnSpan(this.geometry.getColspan())
                .withRowSpan(this.geometry.getRowspan())
                .withPanelColor(
                        this.bannerColor == null ? Color.TRANSPARENT : this.bannerColor)
                .withPanelPosition(
                        this.hasPanel ? this.panelPosition : PanelPosition.NONE)
                .build();
    }
}
