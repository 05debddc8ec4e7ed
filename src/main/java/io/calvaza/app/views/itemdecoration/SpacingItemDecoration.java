/*
 * RecyclerView decoration, created only through its static factories, that gives every item the
 * same four offsets; the single-value factory repeats one spacing on all sides.
 */
package io.calvaza.app.views.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.ItemDecoration} applying the same offsets to every item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int left;
	private final int top;
	private final int right;
	private final int bottom;


	private SpacingItemDecoration(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}


	public static RecyclerView.ItemDecoration spacingItemDecoration(int spacing) {
		return spacingItemDecoration(spacing, spacing, spacing, spacing);
	}

	public static RecyclerView.ItemDecoration spacingItemDecoration(int left, int top, int right, int bottom) {
		return new SpacingItemDecoration(left, top, right, bottom);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Offsets are in pixels as passed. In a vertical list, neighbours are separated by one
		// item's bottom plus the next item's top, for example 8 + 8 = 16.
		outRect.left = left;
		outRect.top = top;
		outRect.right = right;
		outRect.bottom = bottom;
	}

}
