package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * A document (tour or tour set) that carries Asset elements directly under its root.
 */
public abstract class AssetDecorated {

    @ElementList(entry = "Asset", inline = true, required = false)
    private ArrayList<Asset> assets = new ArrayList<>();

    public List<Asset> getAssets() {
        return assets;
    }
}
