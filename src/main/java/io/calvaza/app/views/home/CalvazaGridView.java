/*
 * Places home grid items on a grid four columns wide with square cells. setItems stores the items
 * and converts them once into geometries, which give each item a position and span in cell units.
 * It then adds one clickable wrapped view per item in the same order, so child, geometry and item
 * at index i all belong together. onMeasure takes the height from the lowest geometry bottom, and
 * onLayout sizes and places each child from its geometry, leaving itemSpacing gaps. A click reads
 * the index stored in the wrapper's tag and reports the matching item to the selection listener,
 * which is a no-op until one is set.
 */
package io.calvaza.app.views.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.app.R;
import io.calvaza.app.converters.views.home.HomeItemListToGeometryHolderListConverter;
import io.calvaza.app.converters.views.home.ItemTypeToViewConverter;
import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.views.home.models.GeometryHolder;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class CalvazaGridView extends ViewGroup {

  /**
   * The cell size is the usable width divided by this count, so cells are square with side
   * width/4.
   */
  public static final int COLUMN_COUNT = 4;

  private final Converter<HomeItemType, View> itemTypeToViewConverter;
  private final OnClickListener onItemClickListener = new OnItemClickListener();

  // the gaps in between the items
  private final int itemSpacing;

  // the geometries are converted once before the items are added to this view
  private final List<GeometryHolder> geometryHolders = new ArrayList<>();
  private final List<CalvazaGridItem> items = new ArrayList<>();

  /**
   * Built with the same column count that onLayout divides the width by.
   */
  private Converter<List<CalvazaGridItem>, List<GeometryHolder>> homeItemsToGeometryHoldersConverter = new HomeItemListToGeometryHolderListConverter(COLUMN_COUNT);

  /**
   * The no-op default means clicks that come before any listener is set need no null check.
   */
  private OnItemSelectedListener<CalvazaGridItem> onItemSelectedListener = new OnItemSelectedListener.NoOp<>();

  public CalvazaGridView(final Context context, @Nullable final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CalvazaGridView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    itemTypeToViewConverter = new ItemTypeToViewConverter(context);

    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalvazaGridView, defStyleAttr, 0);

    // The spacing is 0 px when the attribute is not set.
    itemSpacing = a.getDimensionPixelSize(R.styleable.CalvazaGridView_calvazaItemSpacing, 0);

    a.recycle();
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int maxHeight = 0;

    for (GeometryHolder holder : geometryHolders) {
      maxHeight = Math.max(maxHeight, holder.getBottom());
    }

    // Geometry bottoms are in cell units. For example, a width of 400, a lowest bottom of 2 and a
    // spacing of 8 give 400*2/4 - 8 = 192 px.
    setMeasuredDimension(getMeasuredWidth(), ((getMeasuredWidth() * maxHeight / COLUMN_COUNT)) - itemSpacing);
  }

  @Override
  protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
    final int childCount = getChildCount();

    // One spacing is taken off the width first, so that each child can start one spacing in from
    // its cell and still leave a gap at the right edge. For example, 408 px with a spacing of 8
    // gives cells of 100.
    final int widthWithoutSpacing = getMeasuredWidth() - itemSpacing;

    // calculate the cell size
    final int cellDimensions = widthWithoutSpacing / COLUMN_COUNT;

    for (int i = 0; i < childCount; i++) {
      // This relies on setItems keeping geometryHolders parallel to the children; a shorter
      // geometry list would throw here.
      final GeometryHolder holder = geometryHolders.get(i);
      final View child = getChildAt(i);

      final int width = (holder.getWidth() * cellDimensions);

      // measure the child to its exact cell span minus the spacing
      final int childMeasuredWidth = MeasureSpec.makeMeasureSpec(width - itemSpacing, MeasureSpec.EXACTLY);
      final int childMeasuredHeight = MeasureSpec.makeMeasureSpec((holder.getHeight() * cellDimensions) - itemSpacing, MeasureSpec.EXACTLY);

      child.measure(childMeasuredWidth, childMeasuredHeight);

      final int childLeft = holder.getLeft() * cellDimensions;
      final int childTop = holder.getTop() * cellDimensions;

      // For a cell at left 1, width 2 and right 3 with 100 px cells and a spacing of 8, the child
      // spans 108 to 300, which is 192 px wide and matches the measured width of 2*100 - 8.
      child.layout(childLeft + itemSpacing, childTop + itemSpacing, holder.getRight() * cellDimensions, holder.getBottom() * cellDimensions);
    }
  }

  public void setItems(final List<CalvazaGridItem> items) {
    // Old children are removed first so that a new call replaces the grid instead of adding to it.
    removeAllViews();
    this.items.clear();
    this.items.addAll(items);

    geometryHolders.clear();
    // Geometries are worked out once per setItems rather than on each measure or layout pass.
    geometryHolders.addAll(homeItemsToGeometryHoldersConverter.convert(items));

    int viewIndex = 0;

    for (CalvazaGridItem item : items) {
      final View view = itemTypeToViewConverter.convert(item.getViewType());

      // Views that do not implement HomeItemView are added as built, without the item's data.
      if (view instanceof HomeItemView) {
        ((HomeItemView) view).bind(item);
      }

      final FrameLayout forgroundWrapper = AnimUtils.wrapWithForeground(view, R.drawable.bg_button_transparent);
      // The tag holds the item's index, and the click listener uses it to look the item up in
      // items.
      forgroundWrapper.setTag(viewIndex++);
      forgroundWrapper.setOnClickListener(onItemClickListener);

      addView(forgroundWrapper);
    }
  }

  public void setOnItemSelectedListener(final OnItemSelectedListener<CalvazaGridItem> onItemSelectedListener) {
    this.onItemSelectedListener = onItemSelectedListener;
  }

  private class OnItemClickListener implements OnClickListener {

    @Override
    public void onClick(final View v) {
      // Views whose tag is not an Integer are ignored, so no item is reported for them.
      if (v.getTag() instanceof Integer) {
        final int index = (Integer) v.getTag();

        onItemSelectedListener.onItemSelected(v, items.get(index), index);
      }
    }
  }
}
