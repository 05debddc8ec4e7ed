package io.calvaza.android.ui.models;

/**
 * Text alignment; the lowercase names are the keywords of a text style.
 */
public enum Alignment {
    LEFT,
    CENTER,
    RIGHT
}
