/*
 * Maps the root Tour element: the required id, an optional TourMetadata and the inline Stop
 * children, plus the inline Asset list inherited from AssetDecorated.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A tour document: &lt;Tour id&gt; with TourMetadata, Stop and Asset elements.
 */
@Root(name = "Tour", strict = false)
public class Tour extends AssetDecorated {

    @Attribute(name = "id")
    private String id;

    /**
     * Created up front so that getMetadata() returns an empty TourMetadata rather than null when
     * the element is absent.
     */
    @Element(name = "TourMetadata", required = false)
    private TourMetadata metadata = new TourMetadata();

    @ElementList(entry = "Stop", inline = true, required = false)
    private ArrayList<Stop> stops = new ArrayList<>();

    public String getId() {
        return id;
    }

    public TourMetadata getMetadata() {
        return metadata;
    }

    public ArrayList<Stop> getStops() {
        return stops;
    }
}
