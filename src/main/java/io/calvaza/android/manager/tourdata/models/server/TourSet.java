package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A tour set document: &lt;TourSet&gt; with TourMLRef and Asset elements.
 */
@Root(name = "TourSet", strict = false)
public class TourSet extends AssetDecorated {

    @ElementList(entry = "TourMLRef", inline = true, required = false)
    private ArrayList<TourMLRef> tourml = new ArrayList<>();

    public ArrayList<TourMLRef> getTourml() {
        return tourml;
    }
}
