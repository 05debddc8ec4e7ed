package io.calvaza.android.manager.tourdata.models.beans.aspects;

/**
 * A node's duration in minutes, as stored (e.g. "45").
 */
public class DurationData {

    private final String value;

    public DurationData(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
