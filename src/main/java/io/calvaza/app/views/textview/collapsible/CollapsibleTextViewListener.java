package io.calvaza.app.views.textview.collapsible;

/**
 * Told before the view collapses or expands; returning true vetoes the change.
 */
public interface CollapsibleTextViewListener {

    boolean onExpand(CollapsibleTextView view);

    boolean onCollapse(CollapsibleTextView view);
}
