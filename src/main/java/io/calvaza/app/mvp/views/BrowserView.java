/*
 * View contract with a single operation, loading a given URL.
 */
package io.calvaza.app.mvp.views;

public interface BrowserView {

    void loadUrl(String url);
}
