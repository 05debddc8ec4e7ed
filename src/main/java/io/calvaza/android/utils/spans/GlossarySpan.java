package io.calvaza.android.utils.spans;

import android.text.style.ClickableSpan;
import android.view.View;

import io.calvaza.android.utils.handlers.tags.GlossaryTag;

/**
 * A clickable glossary term: a click hands its tag to the listener.
 */
public class GlossarySpan extends ClickableSpan {

    private final OnGlossarySpanClickListener listener;
    private final GlossaryTag tag;

    public GlossarySpan(OnGlossarySpanClickListener listener, GlossaryTag tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void onClick(View widget) {
        listener.OnGlossarySpanClick(tag);
    }
}
