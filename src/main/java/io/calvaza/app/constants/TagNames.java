/*
 * Tag constants; TAG_UNAVOIDABLE compares as the exact string "incontournable".
 */
package io.calvaza.app.constants;

public class TagNames {

    public static final String TAG_UNAVOIDABLE = "incontournable";

}
