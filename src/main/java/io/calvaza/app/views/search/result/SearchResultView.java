/*
 * Contract for row views that display a single Node when bound.
 */
package io.calvaza.app.views.search.result;

import io.calvaza.app.views.search.bean.Node;

public interface SearchResultView {

    void bind(Node node);
}
