package io.calvaza.android.manager.tourdata.models.beans.aspects;

/**
 * The text aspect of a node, from the TEXT table.
 */
public class TextData {

    private final String text;

    public TextData(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
