/*
 * A vertical glossary list that creates and owns its adapter, so callers only hand over
 * definitions through setItems.
 */
package io.calvaza.app.views.glossary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.mvp.bean.GlossaryDefinition;
import io.calvaza.app.views.itemdecoration.SpacingItemDecoration;

import java.util.List;

public class GlossaryRecyclerView extends RecyclerView {

  private final GlossaryRecyclerAdapter adapter = new GlossaryRecyclerAdapter();

  public GlossaryRecyclerView(final Context context, @Nullable final AttributeSet attrs) {
    super(context, attrs);

    // LinearLayoutManager defaults to a vertical list.
    setLayoutManager(new LinearLayoutManager(context));
    setAdapter(adapter);

    // The same 12dp value pads the list edges and spaces the items. Turning clipToPadding off lets
    // rows scroll through the padding instead of being cut off at it.
    final int padding = DimensionUtils.dpToPx(12);

    setPadding(padding, padding, padding, padding);
    addItemDecoration(SpacingItemDecoration.spacingItemDecoration(padding));
    setClipToPadding(false);
  }

  public void setItems(final List<GlossaryDefinition> items) {
    adapter.setItems(items);
  }
}
