/*
 * Shows glossary definitions as list rows, each with a title and a definition. onCreateViewHolder
 * inflates a row layout, and the holder looks up the two text views once. Each bind then reads the
 * item at that position from the ItemListAdapter base and fills those views. The title is set as
 * given, while the definition is turned from HTML into styled, trimmed text.
 */
package io.calvaza.app.views.glossary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.GlossaryDefinition;
import io.calvaza.app.views.ItemListAdapter;

class GlossaryRecyclerAdapter extends ItemListAdapter<GlossaryRecyclerAdapter.GlossaryViewHolder, GlossaryDefinition> {

  @NonNull
  @Override
  public GlossaryViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself; attaching it here would
    // make the later add fail, since the view would already have a parent.
    final View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_glossary_item, parent, false);

    return new GlossaryViewHolder(rootView);
  }

  @Override
  public void onBindViewHolder(@NonNull final GlossaryViewHolder holder, final int position) {
    // The base class bind runs before the row's texts are set.
    super.onBindViewHolder(holder, position);

    final GlossaryDefinition item = getItemAt(position);

    holder.titleView.setText(item.getTitle());
    holder.definitionView.setText(HtmlUtils.htmlToTrimmedSpanned(item.getDefinition()));
  }

  static class GlossaryViewHolder extends RecyclerView.ViewHolder {

    private final AppCompatTextView titleView;
    private final AppCompatTextView definitionView;

    GlossaryViewHolder(@NonNull final View itemView) {
      super(itemView);

      // The row layout must contain text views with the platform ids text1 and text2; otherwise
      // findViewById returns null and bind throws when it sets the text.
      titleView = itemView.findViewById(android.R.id.text1);
      definitionView = itemView.findViewById(android.R.id.text2);
    }
  }
}
