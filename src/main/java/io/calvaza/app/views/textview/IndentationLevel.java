package io.calvaza.app.views.textview;

public enum IndentationLevel {
    /**
     * The int is what the views read from the calvazaIndentationLevel attribute; the string is the
     * font key passed to setFont.
     */
    PARAGRAPH(0, "template.mobile2.common.font.default"),
    SUBTITLE(1, "template.mobile2.common.font.subtitle"),
    TITLE(2, "template.mobile2.common.font.title");

    private final int value;
    private final String jsonKey;

    IndentationLevel(final int value, final String jsonKey) {
        this.value = value;
        this.jsonKey = jsonKey;
    }

    public String jsonKey() {
        return jsonKey;
    }

    /**
     * Returns PARAGRAPH for any value with no matching level, e.g. -1 or 5.
     */
    public static IndentationLevel indentationLevelFor(int value) {
        for (IndentationLevel level : IndentationLevel.values()) {
            if (level.value == value) {
                return level;
            }
        }
        return PARAGRAPH;
    }

}
