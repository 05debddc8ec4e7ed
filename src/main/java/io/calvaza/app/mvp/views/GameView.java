/*
 * View contract for a game screen: show or hide a loader, and load a game URL.
 */
package io.calvaza.app.mvp.views;

public interface GameView {
    void displayLoader();

    void hideLoader();

    void loadUrl(String gameUrl);

}
