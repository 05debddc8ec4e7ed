/*
 * Turns an ordered list of tour summaries into home-grid tiles. The tile panel settings are read
 * once from the UI configuration in the constructor and then applied to every tile. Each tile's
 * text is the tour title, converted from HTML to styled spans. A tile's position in the list
 * decides its width. Configuration changes made after construction are not seen unless a new
 * instance is built.
 */
package io.calvaza.app.converters.ui;

import android.graphics.Color;
import android.text.SpannableStringBuilder;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.models.home.items.CalvazaTourGridItem;
import io.calvaza.app.mvp.bean.TourListItem;
import io.calvaza.app.views.textview.IndentationLevel;

import java.util.ArrayList;
import java.util.List;

public class ListTourListItemToListGridItemConverter implements
        Converter<List<TourListItem>, List<CalvazaGridItem>> {

    private final PanelPosition panelPosition;
    private final Integer bannerColor;
    private final TextStyle titleStyle;
    private final TextStyle subjectStyle;
    private final boolean hasPanel;

    public ListTourListItemToListGridItemConverter() {
        // The panel position is parsed from a configured text value; it is used only when the
        // panel is activated.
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
        // The panel is active only when the configured text is exactly "1"; any other value,
        // including null, turns it off.
        this.hasPanel = "1"
                .equals(CalvazaUi.calvazaUiRetriever().getText(
                        "template.mobile2.tours.tiles.title.panel.activation"));
    }

    @Override
    public List<CalvazaGridItem> convert(final List<TourListItem> listTourItem) {
        // A new list is built on each call; an empty input gives an empty list.
        final List<CalvazaGridItem> list = new ArrayList<>();
        // An indexed loop is used because the index chooses the column span. For example, three
        // items give spans 4, 4 and 2, all two rows high.
        for (int i = 0; i < listTourItem.size(); i++) {
            // A null banner colour becomes Color.TRANSPARENT, and an inactive panel forces
            // PanelPosition.NONE, whatever position was configured.
            final TourListItem tourListItem = listTourItem.get(i);
            final SpannableStringBuilder titleString = new SpannableStringBuilder();
            // Only the title is appended, at TITLE indentation; tiles here carry no subject line.
            io.calvaza.app.utils.HtmlUtils.appendTo(titleString,
                    HtmlUtils.htmlToTrimmedSpanned(tourListItem.getTitle()),
                    this.titleStyle, IndentationLevel.TITLE
            );
            // The first two tiles are wider than the others
            list.add(CalvazaTourGridItem.Builder.tourGridItem(tourListItem.getId())
                    .withTitle(titleString)
                    .withImage(tourListItem.getImageUrl())
                    .withColumnSpan(i < 2 ? 4 : 2)
                    .withRowSpan(2)
                    .withPanelColor(
                            this.bannerColor == null ? Color.TRANSPARENT : this.bannerColor)
                    .withPanelPosition(
                            this.hasPanel ? this.panelPosition : PanelPosition.NONE)
                    .withTargetedAudiences(tourListItem.getTargetedAudiences())
                    .withDuration(tourListItem.getDuration())
                    .build());
        }
        // Items keep the input order, so index-based spans follow it.
        return list;
    }
}
