/*
 * Parses KML line and polygon shapes into osmdroid overlays. The read runs on the io scheduler and
 * its result is observed on the main thread; a file or parse error reaches the subscriber as
 * onError. The parser remembers the last LineString or Polygon start tag and turns the next
 * coordinates element into an overlay of that kind. It then forgets the shape, so coordinates
 * found elsewhere are ignored.
 */
package io.calvaza.android.map.views.osm.factories;

import android.net.Uri;
import android.util.Xml;

import io.calvaza.android.map.views.osm.AbsOsmMapView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.PolyOverlayWithIW;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import org.xmlpull.v1.XmlPullParser;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads a local KML file (a path or a file URI) with Android's pull parser, off the main thread:
 * each LineString becomes a polyline and each Polygon's outer boundary a polygon, all in one
 * folder overlay delivered on the main thread.
 */
public class AndroidKmlOverlayFactory implements KmlOverlayFactory {

    @Override
    public Observable<Overlay> create(final AbsOsmMapView mapView, final String path) {
        return Observable.fromCallable(() -> read(mapView, path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Overlay read(AbsOsmMapView mapView, String path) throws Exception {
        FolderOverlay folder = new FolderOverlay();
        try (InputStream input = new FileInputStream(Uri.parse(path).getPath())) {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser take it from the document.
            parser.setInput(input, null);
            String shape = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("LineString".equals(parser.getName()) || "Polygon".equals(parser.getName())) {
                    shape = parser.getName();
                } else if ("coordinates".equals(parser.getName()) && shape != null) {
                    // "lon,lat[,alt]" tuples apart by white space
                    List<GeoPoint> points = new ArrayList<>();
                    // Trimming first avoids an empty first token when the text starts with white
                    // space.
                    for (String tuple : parser.nextText().trim().split("\\s+")) {
                        String[] values = tuple.split(",");
                        // KML gives longitude first but GeoPoint takes latitude first, so
                        // "2.35,48.85,0" becomes latitude 48.85, longitude 2.35; the altitude is
                        // dropped.
                        points.add(new GeoPoint(Double.parseDouble(values[1]), Double.parseDouble(values[0])));
                    }
                    PolyOverlayWithIW overlay = "Polygon".equals(shape) ? new Polygon(mapView) : new Polyline(mapView);
                    overlay.setPoints(points);
                    folder.add(overlay);
                    // Clearing the shape means only the first coordinates after a Polygon, its
                    // outer boundary, are used, and inner boundaries are skipped.
                    shape = null;
                }
            }
        }
        return folder;
    }
}
