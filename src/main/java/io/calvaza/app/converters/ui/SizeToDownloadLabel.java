package io.calvaza.app.converters.ui;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.app.utils.HtmlUtils;

/**
 * The download button's text with the readable size in place of its first "%s"; the size alone
 * when the text is not set.
 */
public class SizeToDownloadLabel implements Converter<Long, String> {

    private final CalvazaUiRetriever uiRetriever;
    private final Converter<Long, String> sizeToReadableSizeConverter;

    public SizeToDownloadLabel(CalvazaUiRetriever uiRetriever, Converter<Long, String> sizeToReadableSizeConverter) {
        this.uiRetriever = uiRetriever;
        this.sizeToReadableSizeConverter = sizeToReadableSizeConverter;
    }

    @Override
    public String convert(Long size) {
        String label = uiRetriever.getText("template.mobile2.tours.detail.screen.download.text.content");
        return HtmlUtils.formatFirstOccurrence(label == null ? "%s" : label, sizeToReadableSizeConverter.convert(size)).toString();
    }
}
