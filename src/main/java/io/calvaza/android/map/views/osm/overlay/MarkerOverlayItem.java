/*
 * Loads a marker's default and focused icons through the shared Picasso instance, scaled for the
 * screen density, into two targets the item keeps. getMarker picks among the loaded icons and
 * falls back to the superclass marker, so the item can be drawn before, during and after loading.
 * The map view set by load supplies the resources and is redrawn on each step of the fade.
 */
package io.calvaza.android.map.views.osm.overlay;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.calvaza.android.map.CalvazaMap;
import io.calvaza.android.map.models.MarkerIcon;
import io.calvaza.android.map.picasso.ScaleTransformation;
import io.calvaza.android.map.views.osm.AbsOsmMapView;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * An overlay item whose default and focused icons Picasso loads; until they arrive it shows the
 * marker set on it. A missing focused icon shows the default one.
 */
public class MarkerOverlayItem extends OverlayItem {

    private final IconTarget defaultIcon = new IconTarget();
    private final IconTarget focusedIcon = new IconTarget();
    private AbsOsmMapView mapView;

    public MarkerOverlayItem(String id, String title, String subtitle, GeoPoint point) {
        super(id, title, subtitle, point);
    }

    public void load(AbsOsmMapView mapView, MarkerIcon defaultMarker, MarkerIcon focusedMarker) {
        // The map view has to be set before the loads start, since the scale transformation and
        // the targets read its resources.
        this.mapView = mapView;
        load(defaultMarker, defaultIcon);
        load(focusedMarker, focusedIcon);
    }

    private void load(MarkerIcon icon, IconTarget target) {
        // A null icon or URI leaves that target empty, so getMarker falls back for it.
        if (icon != null && icon.getUri() != null) {
            CalvazaMap.picasso().load(icon.getUri())
                    .transform(ScaleTransformation.densityScaleTransformation(icon.getScale(), mapView.getResources()))
                    .into(target);
        }
    }

    @Override
    public Drawable getMarker(int stateBitset) {
        // For example, a focused item with only a default icon loaded returns the default icon,
        // and with neither loaded it returns the superclass marker.
        if ((stateBitset & ITEM_STATE_FOCUSED_MASK) != 0 && focusedIcon.drawable != null) {
            return focusedIcon.drawable;
        }
        return defaultIcon.drawable != null ? defaultIcon.drawable : super.getMarker(stateBitset);
    }

    /**
     * Held by the item, as Picasso keeps only a weak reference to its targets. A loaded icon fades
     * in over CalvazaMap.markerFadeInDuration().
     */
    private class IconTarget implements Target {
        private Drawable drawable;

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            final Drawable icon = new BitmapDrawable(mapView.getResources(), bitmap);
            // The drawable is used at once; each animation step sets its alpha along 0 to 255 and
            // invalidates the map so the change is drawn.
            drawable = icon;
            ValueAnimator fadeIn = ValueAnimator.ofInt(0, 255).setDuration(CalvazaMap.markerFadeInDuration());
            fadeIn.addUpdateListener(animation -> {
                icon.setAlpha((Integer) animation.getAnimatedValue());
                mapView.invalidate();
            });
            fadeIn.start();
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
