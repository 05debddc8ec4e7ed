package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.AssetMedia;

import java.util.List;

/**
 * Pages through medias full screen.
 */
public interface MediaView {

    void displayMedias(List<AssetMedia> medias);

    void setSelection(int index);
}
