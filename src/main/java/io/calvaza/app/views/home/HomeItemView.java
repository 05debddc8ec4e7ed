package io.calvaza.app.views.home;

import androidx.annotation.NonNull;

import io.calvaza.app.models.home.CalvazaGridItem;

/**
 * Grid item views that need their item's data. CalvazaGridView calls bind only on views implementing
 * this.
 */
public interface HomeItemView {
  void bind(@NonNull final CalvazaGridItem item);
}
