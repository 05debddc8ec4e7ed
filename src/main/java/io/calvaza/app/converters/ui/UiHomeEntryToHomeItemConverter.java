/*
 * Converts a configured home entry into a link tile. Geometry, text styles, panel settings, image
 * and link all come from the entry itself, not from global configuration, so each entry can
 * differ.
 */
package io.calvaza.app.converters.ui;

import android.graphics.Color;
import android.text.SpannableStringBuilder;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.models.home.items.CalvazaLinkGridItem;
import io.calvaza.app.views.textview.IndentationLevel;

public class UiHomeEntryToHomeItemConverter implements Converter<HomeEntry, CalvazaGridItem> {
    
    @Override
    public CalvazaGridItem convert(final HomeEntry homeEntry) {
        // The panel colour may be null and then falls back to Color.TRANSPARENT below.
        final Integer panelColor = homeEntry.getPanelColor();
        final SpannableStringBuilder titleString = new SpannableStringBuilder();
        // The title is appended first at TITLE level and the subject after it at SUBTITLE level,
        // into the same builder.
        io.calvaza.app.utils.HtmlUtils.appendTo(titleString,
                HtmlUtils.htmlToTrimmedSpanned(homeEntry.getTitle()),
                homeEntry.getTitleTextStyle(), IndentationLevel.TITLE
        );

        io.calvaza.app.utils.HtmlUtils.appendTo(titleString,
                HtmlUtils.htmlToTrimmedSpanned(homeEntry.getSubject()),
                homeEntry.getSubjectTextStyle(), IndentationLevel.SUBTITLE
        );

        // The entry's image path is turned into a file URI. The entry's panel position is kept
        // only when hasPanel() is true; otherwise NONE is used.
        final CalvazaGridItem linkGridItem = CalvazaLinkGridItem.Builder.linkGridItem()
                .withColumnSpan(homeEntry.getGeometry().getColspan())
                .withRowSpan(homeEntry.getGeometry().getRowspan())
                .withImage(UriUtils.pathToFileUri(homeEntry.getImageUri()))
                .withLink(homeEntry.getLink())
                .withPanelPosition(
                        homeEntry.hasPanel() ? homeEntry.getPanelPosition() : PanelPosition.NONE)
                .withPanelColor(panelColor == null ? Color.TRANSPARENT : panelColor)
                .withTitle(titleString).build();
        return linkGridItem;
    }
}
