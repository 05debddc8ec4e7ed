package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A reference to an asset of the tour with its usage (e.g. "image/0"); lang is "" when absent.
 */
@Root(strict = false)
public class AssetRef {

    @Attribute(name = "id")
    private String id;

    @Attribute(name = "usage", required = false)
    private String usage;

    @Attribute(name = "lang", required = false)
    private String lang = "";

    public String getId() {
        return id;
    }

    public String getUsage() {
        return usage;
    }

    public String getLang() {
        return lang;
    }
}
