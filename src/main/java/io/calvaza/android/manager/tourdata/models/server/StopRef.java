package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A reference from a stop to one of its sub-stops; lang is "" when absent.
 */
@Root(strict = false)
public class StopRef {

    @Attribute(name = "id")
    private String id;

    @Attribute(name = "lang", required = false)
    private String lang = "";

    public String getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }
}
