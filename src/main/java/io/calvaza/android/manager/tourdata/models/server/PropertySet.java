/*
 * Maps a PropertySet element: its required name attribute, plus the Property children that sit
 * directly under it (inline), kept in document order. Without any such children, the list stays
 * the empty one created here.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A named group of properties, such as "metadata", "richtext", "geoloc" or "relations".
 */
@Root(strict = false)
public class PropertySet {

    @Attribute(name = "name")
    private String name;

    @ElementList(entry = "Property", inline = true, required = false)
    private ArrayList<Property> properties = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<Property> getProperties() {
        return properties;
    }
}
