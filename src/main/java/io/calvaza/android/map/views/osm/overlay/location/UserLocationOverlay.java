/*
 * Wraps osmdroid's my-location overlay with one flag, hasFix, that decides whether there is a
 * location. The flag is seeded when tracking is enabled and updated by each location change, and
 * while it is false the location getters return null and draw paints nothing. The user icon loads
 * asynchronously and is swapped in when it arrives, and the accuracy circle colour is read from
 * CalvazaMap on every draw.
 */
package io.calvaza.android.map.views.osm.overlay.location;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.calvaza.android.map.CalvazaMap;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.mylocation.IMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

/**
 * The user's location from CalvazaMap's provider, drawn with CalvazaMap's icon and accuracy
 * settings. A null location means there is none (e.g. the user is on a floor not shown): the dot
 * goes away until a fix comes again.
 */
public class UserLocationOverlay extends MyLocationNewOverlay {

    /**
     * Starts false, so nothing is drawn or reported until a provider yields a location.
     */
    private boolean hasFix;
    /**
     * Held here, as Picasso keeps only a weak reference to its targets.
     */
    private final Target iconTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            setPersonIcon(bitmap);
            // Centres the loaded icon on the location point.
            setPersonAnchor(0.5f, 0.5f);
            mMapView.postInvalidate();
        }

        // On failure the icon set before stays in use.
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    public UserLocationOverlay(MapView mapView) {
        super(CalvazaMap.osmLocationProvider(), mapView);
        setDrawAccuracyEnabled(CalvazaMap.shouldDisplayAccuracy());
        String iconUri = CalvazaMap.userIconUriProvider().get();
        if (iconUri != null) {
            CalvazaMap.picasso().load(iconUri).into(iconTarget);
        }
    }

    @Override
    public boolean enableMyLocation(IMyLocationProvider provider) {
        // Seeded before the superclass starts listening, so a provider that already holds a
        // location shows the dot at once.
        hasFix = provider.getLastKnownLocation() != null;
        return super.enableMyLocation(provider);
    }

    @Override
    public void onLocationChanged(Location location, IMyLocationProvider source) {
        hasFix = location != null;
        if (hasFix) {
            // A null location never reaches the superclass; the fix it still holds is hidden by
            // the getters below.
            super.onLocationChanged(location, source);
        } else {
            mMapView.postInvalidate();
        }
    }

    @Override
    public GeoPoint getMyLocation() {
        return hasFix ? super.getMyLocation() : null;
    }

    @Override
    public Location getLastFix() {
        return hasFix ? super.getLastFix() : null;
    }

    @Override
    public void draw(Canvas canvas, Projection projection) {
        if (hasFix && CalvazaMap.shouldDisplayUserLocation()) {
            mCirclePaint.setColor(CalvazaMap.accuracyColorProvider().get());
            super.draw(canvas, projection);
        }
    }
}
