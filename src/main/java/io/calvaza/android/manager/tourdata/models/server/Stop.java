/*
 * Maps a Stop element read by Simple XML. id is required and depth is optional. Each repeated
 * child kind (Title, Description, PropertySet, AssetRef, StopRef) is gathered inline into its own
 * list, in document order. Non-strict mode skips unknown elements and attributes instead of
 * failing the parse.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A stop of a tour. Absent lists stay empty.
 */
@Root(strict = false)
public class Stop {

    @Attribute(name = "id")
    private String id;

    /**
     * A missing depth attribute leaves the int at 0.
     */
    @Attribute(name = "depth", required = false)
    private int depth;

    @ElementList(entry = "Title", inline = true, required = false)
    private ArrayList<LocalizedText> titles = new ArrayList<>();

    @ElementList(entry = "Description", inline = true, required = false)
    private ArrayList<LocalizedText> descriptions = new ArrayList<>();

    @ElementList(entry = "PropertySet", inline = true, required = false)
    private ArrayList<PropertySet> propertySetList = new ArrayList<>();

    @ElementList(entry = "AssetRef", inline = true, required = false)
    private ArrayList<AssetRef> assetRefList = new ArrayList<>();

    /**
     * These carry only ids; the stops they refer to are not nested inside this element.
     */
    @ElementList(entry = "StopRef", inline = true, required = false)
    private ArrayList<StopRef> stopRefList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public int getDepth() {
        return depth;
    }

    /**
     * The getters return the live lists, so changes made through them alter this Stop.
     */
    public ArrayList<LocalizedText> getTitles() {
        return titles;
    }

    public ArrayList<LocalizedText> getDescriptions() {
        return descriptions;
    }

    public ArrayList<PropertySet> getPropertySetList() {
        return propertySetList;
    }

    public ArrayList<AssetRef> getAssetRefList() {
        return assetRefList;
    }

    public ArrayList<StopRef> getStopRefList() {
        return stopRefList;
    }
}
