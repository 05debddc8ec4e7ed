/*
 * Called by GlossarySpan.onClick with the tag of the clicked term.
 */
package io.calvaza.android.utils.spans;

import io.calvaza.android.utils.handlers.tags.GlossaryTag;

public interface OnGlossarySpanClickListener {

    void OnGlossarySpanClick(GlossaryTag tag);
}
