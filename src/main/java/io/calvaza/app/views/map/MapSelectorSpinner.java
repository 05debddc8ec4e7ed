/*
 * Draws a floor picker: a header showing the selected map's name, a mask layer, and one floor
 * button per PoiMap. Each button is tagged with its map, so later lookups find it with
 * findViewWithTag. Opening fades the mask in and slides the buttons down in 56 dp steps; closing
 * fades the mask out and slides them back, each over 300 ms. Tapping a floor selects it, tells the
 * listener and closes; tapping the header or its icon toggles, and tapping the mask closes. The
 * isOpen flag keeps open and close from repeating.
 */
package io.calvaza.app.views.map;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.views.animators.NoOpAnimatorListener;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.map.PoiMap;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class MapSelectorSpinner extends RelativeLayout
{
    private final Converter<PoiMap, String> poiMapToNameConverter = ConverterInjector.poiMapToNameConverter();
    private final List<PoiMap> maps = new ArrayList<>();
    /**
     * Starts as a no-op listener, so floor taps still work before setOnItemSelectedListener is
     * called.
     */
    private OnItemSelectedListener<PoiMap> listener = new OnItemSelectedListener.NoOp<>();

    /**
     * Null until the first selection; its view is reset to the default look on the next selection.
     */
    private PoiMap lastSelectedMap;
    private final AppCompatTextView textView;
    private final View layerMaskView;
    private View spinnerHeaderView;
    /**
     * Replaced on every open and close; the previous set is cancelled first, so a half-finished
     * slide does not keep running against the new one.
     */
    private AnimatorSet animatorSet = new AnimatorSet();

    private boolean isOpen = false;

    public MapSelectorSpinner(final Context context)
    {
        this(context, null);
    }

    public MapSelectorSpinner(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MapSelectorSpinner(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // Inflated with attachToRoot true, so the layout's views become children of this spinner
        // and the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_map_selector, this, true);

        final OnLayerMaskClickListener layerMaskListener = new OnLayerMaskClickListener();
        final OnSpinnerIconClickListener spinnerIconListener = new OnSpinnerIconClickListener();

        textView = (AppCompatTextView)findViewById(R.id.map_title);

        layerMaskView = findViewById(R.id.layer_mask);
        layerMaskView.setOnClickListener(layerMaskListener);

        spinnerHeaderView = findViewById(R.id.spinner_header);
        spinnerHeaderView.setOnClickListener(spinnerIconListener);

        // The header and its icon share one listener, so a tap on either one toggles.
        findViewById(R.id.spinner_header_icon).setOnClickListener(spinnerIconListener);
    }

    public void attachMaps(List<PoiMap> maps)
    {
        // Only views whose tag equals a map in the incoming list are removed, so attaching the
        // same maps again does not add a second button for each.
        for (PoiMap map : maps)
        {
            final View mapView = findViewWithTag(map);
            if(mapView != null)
            {
                removeView(mapView);
            }
        }

        this.maps.clear();
        this.maps.addAll(maps);

        for (PoiMap map : maps)
        {
            addView(createMapView(map));
        }

        // Moving the header to the end of the child order makes it draw above the floor buttons
        // just added.
        bringChildToFront(spinnerHeaderView);
    }

    private View createMapView(final PoiMap map)
    {
        final View mapView = LayoutInflater.from(getContext()).inflate(R.layout.view_map_selector_item, this, false);
        mapView.setTag(map);

        final AppCompatTextView floorTextView = (AppCompatTextView)mapView.findViewById(android.R.id.text1);
        floorTextView.setText(String.valueOf(map.getFloor()));

        floorTextView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Selection is updated before the listener runs, and the index passed is the map's
                // position in the attached list.
                setMapSelected(map);

                listener.onItemSelected(v, map, maps.indexOf(map));

                close();
            }
        });

        return mapView;
    }

    /**
     * Changes only the title and the highlight; unlike a tap, it neither calls the listener nor
     * closes the spinner.
     */
    public void setMapSelected(final PoiMap map)
    {
        textView.setText(poiMapToNameConverter.convert(map));

        setMapViewSelected(false, lastSelectedMap);
        setMapViewSelected(true, map);

        lastSelectedMap = map;
    }

    /**
     * Does nothing when no child view carries the map's tag.
     */
    private void setMapViewSelected(boolean selected, PoiMap map)
    {
        final View mapView = findViewWithTag(map);

        if(mapView != null)
        {
            final AppCompatTextView floorTextView = (AppCompatTextView)mapView.findViewById(android.R.id.text1);

            floorTextView.setBackground(ContextCompat.getDrawable(getContext(), selected ? R.drawable.bg_map_selector_selected : R.drawable.bg_map_selector_default));
            floorTextView.setTextColor(selected ? Color.WHITE : Color.BLACK);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<PoiMap> listener)
    {
        this.listener = listener;
    }

    public void toggle()
    {
        if(isOpen)
        {
            close();
        }
        else
        {
            open();
        }
    }

    public void open()
    {
        // Guarded by isOpen, so a second open while already open does not restart the animation.
        if(!isOpen)
        {
            isOpen = true;

            animatorSet.cancel();
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(300L);

            final List<Animator> animators = new ArrayList<>();

            final ObjectAnimator layerMaskAnimator = ObjectAnimator.ofFloat(layerMaskView, "alpha", 1);
            layerMaskAnimator.addListener(new NoOpAnimatorListener()
            {
                @Override
                public void onAnimationStart(final Animator animation)
                {
                    // The mask is shown when its fade-in starts, so it is visible while its alpha
                    // rises to 1.
                    layerMaskView.setVisibility(VISIBLE);
                }
            });
            animators.add(layerMaskAnimator);

            // index is pre-incremented, so the first view found moves 56 dp, the second 112 dp and
            // the third 168 dp; a map with no view is skipped without using a step.
            int index = 0;
            for (PoiMap map : maps)
            {
                final View mapView = findViewWithTag(map);

                if(mapView != null)
                {
                    animators.add(ObjectAnimator.ofFloat(mapView, "translationY", ++index * DimensionUtils.dpToPx(56)));
                }
            }

            animatorSet.playTogether(animators);
            animatorSet.start();
        }
    }

    public void close()
    {
        if(isOpen)
        {
            isOpen = false;

            animatorSet.cancel();
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(300L);

            final List<Animator> animators = new ArrayList<>();

            final ObjectAnimator layerMaskAnimator = ObjectAnimator.ofFloat(layerMaskView, "alpha", 0);
            layerMaskAnimator.addListener(new NoOpAnimatorListener()
            {
                @Override
                public void onAnimationEnd(final Animator animation)
                {
                    // The mask is hidden only when its fade-out ends, and once invisible it no
                    // longer takes the clicks that close the spinner.
                    layerMaskView.setVisibility(INVISIBLE);
                }
            });
            animators.add(layerMaskAnimator);

            for (PoiMap map : maps)
            {
                final View mapView = findViewWithTag(map);

                if(mapView != null)
                {
                    animators.add(ObjectAnimator.ofFloat(mapView, "translationY", 0));
                }
            }

            animatorSet.playTogether(animators);
            animatorSet.start();
        }
    }

    public boolean isOpen()
    {
        return isOpen;
    }

    private class OnLayerMaskClickListener implements OnClickListener
    {
        @Override
        public void onClick(final View v)
        {
            // Closes only when open; a tap on the mask while closed does nothing.
            if(isOpen)
            {
                close();
            }
        }
    }

    private class OnSpinnerIconClickListener implements OnClickListener
    {
        @Override
        public void onClick(final View v)
        {
            toggle();
        }
    }
}
