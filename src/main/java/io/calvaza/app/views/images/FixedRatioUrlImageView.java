/*
 * Image view that keeps its measured size in a fixed proportion: after the normal URL-image
 * measurement, one side is kept and the other is derived from the ratio, and setRatio asks for a
 * new layout only when the ratio or anchor actually changes.
 */
package io.calvaza.app.views.images;

import android.content.Context;
import android.util.AttributeSet;

public class FixedRatioUrlImageView extends UrlImageView {

	public static final int ANCHOR_VERTICAL=0;
	public static final int ANCHOR_HORIZONTAL=1;


	private float ratio = 1;
	private int anchor;


	public FixedRatioUrlImageView(Context context) {
		this(context, null);
	}


	public FixedRatioUrlImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public FixedRatioUrlImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(anchor == ANCHOR_HORIZONTAL){
			setMeasuredDimension(getMeasuredWidth(), (int)(ratio * getMeasuredWidth()));
		}else{
			// The vertical anchor is the default because anchor starts at 0, and it gives width =
			// ratio × height; for example, (int)(1.3333334 × 300) yields 400.
			setMeasuredDimension((int)(ratio * getMeasuredHeight()), getMeasuredHeight());
		}
	}


	public void setRatio(float ratio, int anchor){
		if(this.ratio!=ratio || this.anchor != anchor){
			this.ratio=ratio;
			this.anchor=anchor;
			requestLayout();
		}
	}
}
