/*
 * Maps one TourMLRef entry of a tour set: the listed tour's required id and the PropertySet
 * children placed directly under it. These are kept in document order, and the list is empty when
 * there are none.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A tour listed in a tour set, with its property sets.
 */
@Root(strict = false)
public class TourMLRef {

    @Attribute(name = "id")
    private String id;

    @ElementList(entry = "PropertySet", inline = true, required = false)
    private ArrayList<PropertySet> propertySetList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public ArrayList<PropertySet> getPropertySetList() {
        return propertySetList;
    }
}
