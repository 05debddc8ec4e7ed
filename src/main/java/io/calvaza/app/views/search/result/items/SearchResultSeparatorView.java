/*
 * Section header row whose node id is a UI template key prefix; binding appends fixed suffixes to
 * read the background color, text and text style.
 */
package io.calvaza.app.views.search.result.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.views.search.bean.Node;
import io.calvaza.app.views.search.result.SearchResultView;

public class SearchResultSeparatorView extends RelativeLayout implements SearchResultView {

    private final AppCompatTextView textView;

    public SearchResultSeparatorView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_search_result_separator_item, this);
        textView = findViewById(android.R.id.text1);
    }

    @Override
    public void bind(Node node) {
        // For example, the id "template.mobile2.search.result.screen.separator.tour" reads its
        // label from that key plus ".text.content". Unlike the other rows, this view keeps no
        // cached id, so every bind reapplies all three values.
        CalvazaUi.calvazaUiApplier().setBackgroundColor(this, node.getNodeId() + ".background.color");
        CalvazaUi.calvazaUiApplier().setText(textView, node.getNodeId() + ".text.content");
        CalvazaUi.calvazaUiApplier().setTextStyle(textView, node.getNodeId() + ".text.style");
    }



}
