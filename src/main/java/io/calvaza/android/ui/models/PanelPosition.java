package io.calvaza.android.ui.models;

public enum PanelPosition {
    NONE,
    TOP,
    BOTTOM;

    /**
     * "top" or "bottom" in any case; anything else, null included, gives NONE.
     */
    public static PanelPosition from(String position) {
        if ("top".equalsIgnoreCase(position)) {
            return TOP;
        }
        return "bottom".equalsIgnoreCase(position) ? BOTTOM : NONE;
    }
}
