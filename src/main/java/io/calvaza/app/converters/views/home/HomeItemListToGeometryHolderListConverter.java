/*
 * Places grid items onto a fixed number of columns in list order and returns one GeometryHolder
 * per item with its left column and top row set. The columns array holds the current filled height
 * of each column and is shared by convert and columnIndexForItem. For each item, a left column is
 * picked, the item sits on the tallest column it covers, and those columns are raised to its
 * bottom.
 */
package io.calvaza.app.converters.views.home;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.ArrayUtils;
import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.views.home.models.GeometryHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeItemListToGeometryHolderListConverter implements Converter<List<CalvazaGridItem>, List<GeometryHolder>> {
	/**
	 * Filled height per column; it is reused across calls, so convert is not meant to run on two
	 * threads at once.
	 */
	private final int[] columns;

	public HomeItemListToGeometryHolderListConverter(int numCols) {
		this.columns = new int[numCols];
	}

	@Override
	public List<GeometryHolder> convert(List<CalvazaGridItem> list) {

		List<GeometryHolder> holders = new ArrayList<>();
		// Clears heights left by a previous convert so each list is laid out from row zero.
		Arrays.fill(columns, 0);
		for (CalvazaGridItem item : list) {
			GeometryHolder holder = new GeometryHolder(item.getColumnSpan(), item.getRowSpan());
			holder.setLeft(columnIndexForItem(holder.getWidth(), columns));
			// The item must rest on the tallest column it covers, otherwise it would overlap an
			// item placed earlier.
			int top = 0;
			for (int column = holder.getLeft(); column < holder.getRight() && column < columns.length; column++)
				top = Math.max(top, columns[column]);
			holder.setTop(top);
			for (int column = 0; column < columns.length; column++) {
				if (column < holder.getLeft() || column >= holder.getRight())
					continue;

				columns[column] = Math.max(columns[column], holder.getBottom());
			}
			holders.add(holder);
		}

		return holders;
	}

	/**
	 * Returns the leftmost column with the lowest height whose span fits inside the grid and
	 * covers no taller column, or 0 if none qualifies. Example with heights [2,0,0] and span 1:
	 * endColumn starts at 2, column 0 is skipped, column 1 wins and lowers endColumn to 0, and
	 * column 2 is not strictly lower, so 1 is returned.
	 */
	private int columnIndexForItem(int span, int[] sorted) {
		int endColumn = ArrayUtils.max(sorted);
		int bestColumn = 0;
		for (int column = 0; column < sorted.length; column++) {
			int height = sorted[column];
			// Only a strictly lower column replaces the current best, so equal heights keep the
			// leftmost one, and an all-equal grid yields 0.
			if (height >= endColumn)
				continue;

			if (column + span > sorted.length)
				continue;

			boolean dontFit = false;
			for (int i = 0; i < span; i++)
				if (sorted[i + column] > height) {
					dontFit = true;
					break;
				}

			if (dontFit)
				continue;

			bestColumn = column;
			endColumn = height;
		}
		return bestColumn;
	}

}
