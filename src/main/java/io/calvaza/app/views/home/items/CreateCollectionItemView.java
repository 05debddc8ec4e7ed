/*
 * Fixed home grid tile for creating a collection. It takes no item data; it sets its background
 * color from a named UI key through the shared applier and then inflates its layout into itself.
 */
package io.calvaza.app.views.home.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;

public class CreateCollectionItemView extends RelativeLayout {

  public CreateCollectionItemView(@NonNull final Context context) {
    super(context);

    CalvazaUi.calvazaUiApplier().setBackgroundColor(this, "template.mobile2.collections.list.screen.button.add.background.color");
    LayoutInflater.from(context).inflate(R.layout.view_continuum_create_collection_item, this);
  }
}
