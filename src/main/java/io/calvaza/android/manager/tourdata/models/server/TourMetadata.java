/*
 * Maps the TourMetadata element of a tour. Each repeated child kind (Title, Description, Author,
 * PropertySet, AppResource) is gathered inline into its own list. Titles, descriptions and authors
 * may repeat, one per language, each item carrying its own lang. Non-strict mode skips any other
 * child.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A tour's texts, property sets and app resources. Absent lists stay empty.
 */
@Root(strict = false)
public class TourMetadata {

    @ElementList(entry = "Title", inline = true, required = false)
    private ArrayList<LocalizedText> titles = new ArrayList<>();

    @ElementList(entry = "Description", inline = true, required = false)
    private ArrayList<LocalizedText> descriptions = new ArrayList<>();

    @ElementList(entry = "Author", inline = true, required = false)
    private ArrayList<LocalizedText> authors = new ArrayList<>();

    @ElementList(entry = "PropertySet", inline = true, required = false)
    private ArrayList<PropertySet> propertySets = new ArrayList<>();

    /**
     * AppResource entries name assets used by the tour as a whole, unlike the AssetRef entries
     * held by each Stop.
     */
    @ElementList(entry = "AppResource", inline = true, required = false)
    private ArrayList<AppResource> appResources = new ArrayList<>();

    public ArrayList<LocalizedText> getTitles() {
        return titles;
    }

    public ArrayList<LocalizedText> getDescriptions() {
        return descriptions;
    }

    public ArrayList<LocalizedText> getAuthors() {
        return authors;
    }

    public ArrayList<PropertySet> getPropertySets() {
        return propertySets;
    }

    public ArrayList<AppResource> getAppResources() {
        return appResources;
    }
}
