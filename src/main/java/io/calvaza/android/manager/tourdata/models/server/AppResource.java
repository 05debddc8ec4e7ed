package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A resource the tour itself uses: an asset id and its usage (e.g. "image/0"); lang is "" when absent.
 */
@Root(strict = false)
public class AppResource {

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
