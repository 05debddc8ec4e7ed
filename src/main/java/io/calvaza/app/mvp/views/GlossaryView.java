/*
 * View contract for a glossary screen: toggle a progress indicator, show an empty state, or
 * display all definitions or a single one.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.GlossaryDefinition;

import java.util.List;

public interface GlossaryView {
    void showProgress();
    void hideProgress();
    void displayNoResults();
    void displayAllDefinitions(final List<GlossaryDefinition> definitions);
    void displayDefinition(final GlossaryDefinition definition);
}
