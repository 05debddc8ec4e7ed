/*
 * Resolves UI settings from JsonMetadata into typed values. Scalar lookups read the raw element
 * for a key and reduce it to a string with stringFor, which gives null unless the element is a
 * JSON primitive. That string goes to the matching injected converter. List lookups read a JSON
 * array of objects and build one model per object from its member keys. An object missing
 * mandatory fields is skipped rather than failing the lookup. Home and menu entries are sorted by
 * JsonObjectIndexComparator first; filters keep array order.
 */
package io.calvaza.android.ui.android;

import android.graphics.Typeface;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.JsonMetadata;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.android.ui.comparators.JsonObjectIndexComparator;
import io.calvaza.android.ui.models.Geometry;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.android.ui.models.MenuEntry;
import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.ui.models.search.Filter;
import io.calvaza.android.ui.models.search.FilterEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AndroidCalvazaUiRetriever implements CalvazaUiRetriever {

    /**
     * Converters are called with null whenever a key is missing or not a primitive, so each must
     * accept null.
     */
    private final JsonMetadata jsonMetadata;
    private final Converter<String, Integer> stringToColorConverter;
    private final Converter<String, Geometry> stringToGeometryConverter;
    private final Converter<String, TextStyle> stringToTextStyleConverter;
    private final Converter<String, String> stringToLocalPathConverter;
    private final Converter<String, Typeface> fontNameToTypeFaceConverter;

    private final Comparator<JsonObject> jsonObjectIndexComparator = new JsonObjectIndexComparator();

    public AndroidCalvazaUiRetriever(JsonMetadata jsonMetadata,
                                   Converter<String, Integer> stringToColorConverter,
                                   Converter<String, Geometry> stringToGeometryConverter,
                                   Converter<String, TextStyle> stringToTextStyleConverter,
                                   Converter<String, String> stringToLocalPathConverter,
                                   Converter<String, Typeface> fontNameToTypeFaceConverter) {
        this.jsonMetadata = jsonMetadata;
        this.stringToColorConverter = stringToColorConverter;
        this.stringToGeometryConverter = stringToGeometryConverter;
        this.stringToTextStyleConverter = stringToTextStyleConverter;
        this.stringToLocalPathConverter = stringToLocalPathConverter;
        this.fontNameToTypeFaceConverter = fontNameToTypeFaceConverter;
    }

    @Override
    public Integer getColor(String key) {
        // A missing key reaches the color converter as null; what comes back then depends on that
        // converter.
        return stringToColorConverter.convert(stringFor(jsonMetadata.getRawValue(key)));
    }

    @Override
    public String getImagePath(String key) {
        return stringToLocalPathConverter.convert(stringFor(jsonMetadata.getRawValue(key)));
    }

    @Override
    public String getText(String key) {
        // Numbers and booleans come back as their text, e.g. 12 becomes "12"; objects, arrays and
        // JSON null give null.
        return stringFor(jsonMetadata.getRawValue(key));
    }

    @Override
    public Typeface getTypeface(String key) {
        return fontNameToTypeFaceConverter.convert(stringFor(jsonMetadata.getRawValue(key)));
    }

    @Override
    public int getInt(String key, int defaultValue) {
        // A missing key gives null, and Integer.parseInt(null) throws NumberFormatException. The
        // method then falls back to defaultValue, as it does for text such as "12.0" or " 7".
        String stringValue = stringFor(jsonMetadata.getRawValue(key));

        try {
            return Integer.parseInt(stringValue);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public TextStyle getTextStyle(String key) {
        return stringToTextStyleConverter.convert(stringFor(jsonMetadata.getRawValue(key)));
    }

    @Override
    public Geometry getGeometry(String key) {
        return stringToGeometryConverter.convert(stringFor(jsonMetadata.getRawValue(key)));
    }

    @Override
    public List<HomeEntry> getHomeEntries(String key) {
        List<HomeEntry> homeEntries = new ArrayList<>();
        List<JsonObject> jsonHomeEntries = getSortedObject(key);

        for (JsonObject jsonHomeEntry : jsonHomeEntries) {
            // Keys such as "panel.color" are read as literal member names of the entry object, not
            // as nested paths.
            String link = stringFor(jsonHomeEntry.get("link"));
            String imageUri = stringToLocalPathConverter.convert(stringFor(jsonHomeEntry.get("image")));
            Geometry geometry = stringToGeometryConverter.convert(stringFor(jsonHomeEntry.get("geometry")));
            // Panel color and both text styles are optional and may stay null.
            Integer panelColorNullable = stringToColorConverter.convert(stringFor(jsonHomeEntry.get("panel.color")));
            TextStyle titleStyleNullable = stringToTextStyleConverter.convert(stringFor(jsonHomeEntry.get("panel.title.text.style")));
            TextStyle subjectStyleNullable = stringToTextStyleConverter.convert(stringFor(jsonHomeEntry.get("panel.subject.text.style")));

            // Link, image path and geometry are mandatory, checked after conversion; an entry
            // lacking any of them is skipped.
            if (geometry != null && imageUri != null && link != null) {
                // hasPanel is true only when panel.activation is "1" or the number 1.
                // PanelPosition.from gets null when panel.position is missing, and the title and
                // subject may be null.
                HomeEntry homeEntry = HomeEntry.Builder.homeEntry()
                        .withImageUri(imageUri)
                        .withLink(link)
                        .withGeometry(geometry)
                        .withHasPanel(booleanFor(jsonHomeEntry.get("panel.activation")))
                        .withPanelPosition(PanelPosition.from(stringFor(jsonHomeEntry.get("panel.position"))))
                        .withPanelColor(panelColorNullable)
                        .withTitle(stringFor(jsonHomeEntry.get("panel.title.text.content")))
                        .withTitleTextStyle(titleStyleNullable)
                        .withSubject(stringFor(jsonHomeEntry.get("panel.subject.text.content")))
                        .withSubjectTextStyle(subjectStyleNullable)

                        .build();
                homeEntries.add(homeEntry);
            }
        }

        return homeEntries;
    }


    @Override
    public List<MenuEntry> getMenuEntries(String key) {
        List<MenuEntry> menuEntries = new ArrayList<>();
        List<JsonObject> menuEntryObjects = getSortedObject(key);


        for (JsonObject menuEntryObject : menuEntryObjects) {
            String text = stringFor(menuEntryObject.get("text.content"));
            String link = stringFor(menuEntryObject.get("link"));
            // Image and background color are optional; the converters are still called, with null,
            // when they are absent.
            String imageUri = stringToLocalPathConverter.convert(stringFor(menuEntryObject.get("image")));
            TextStyle textStyle = stringToTextStyleConverter.convert(stringFor(menuEntryObject.get("text.style")));
            Integer backgroundColorNullable = stringToColorConverter.convert(stringFor(menuEntryObject.get("background.color")));

            // True only for "1" or the number 1; "true" or 2 give false.
            boolean hasSeparator = booleanFor(menuEntryObject.get("separator.activation"));

              /* Ensure mandatory data are available */
            if (text != null && textStyle != null && link != null) {
                MenuEntry menuEntry = MenuEntry.Builder.menuEntry()
                        .withImageUri(imageUri)
                        .withText(text)
                        .withTextStyle(textStyle)
                        .withLink(link)
                        .withHasSeparator(hasSeparator)
                        .withBackgroundColor(backgroundColorNullable)
                        .build();
                menuEntries.add(menuEntry);
            }
        }

        return menuEntries;
    }


    @Override
    public List<Filter> getFilters(String key) {
        List<Filter> filters = new ArrayList<>();
        // Unlike home and menu entries, filters are not sorted and keep the order of the array.
        JsonElement jsonElement = jsonMetadata.getRawValue(key);

        /* If the key does not match to a Json element, return empty list. */
        if (jsonElement == null) {
            return filters;
        }

        /* If the key does not match to a Json array, return empty list. */
        if (jsonElement.isJsonArray()) {
            JsonArray jsonFilters = jsonElement.getAsJsonArray();
            for (JsonElement jsonFilterNullable : jsonFilters) {
                // Non-object elements in the filters array are skipped.
                if (jsonFilterNullable.isJsonObject()) {
                    JsonObject jsonFilter = jsonFilterNullable.getAsJsonObject();
                    Integer backgroundColor = stringToColorConverter.convert(stringFor(jsonFilter.get("background.color")));
                    String imageUri = stringToLocalPathConverter.convert(stringFor(jsonFilter.get("image")));
                    String text = stringFor(jsonFilter.get("text.content"));
                    TextStyle textStyle = stringToTextStyleConverter.convert(stringFor(jsonFilter.get("text.style")));
                    String type = stringFor(jsonFilter.get("type"));
                    boolean isIntersect = booleanFor(jsonFilter.get("intersect"));
                    List<FilterEntry> entries = new ArrayList<>();

                    // Get all entries of the filter
                    JsonElement jsonFilterEntries = jsonFilter.get("entries");
                    // A missing or non-array entries member leaves entries empty, which later
                    // drops the whole filter.
                    if (jsonFilterEntries != null && jsonFilterEntries.isJsonArray()) {
                        for (JsonElement jsonFilterEntryNullable : jsonFilterEntries.getAsJsonArray()) {
                            if (jsonFilterEntryNullable.isJsonObject()) {

                                JsonObject jsonFilterEntry = jsonFilterEntryNullable.getAsJsonObject();
                                String entryText = stringFor(jsonFilterEntry.get("text.content"));
                                List<String> filterValues = new ArrayList<>();
                                JsonElement jsonFilterValues = jsonFilterEntry.get("values");
                                if (jsonFilterValues != null && jsonFilterValues.isJsonArray()) {
                                    for (JsonElement jsonFilterValueNullable : jsonFilterValues.getAsJsonArray()) {
                                        // Nested arrays, objects and JSON null become null here;
                                        // numbers are kept as their text, e.g. 5 becomes "5".
                                        String filterValue = stringFor(jsonFilterValueNullable);
                                        if (StringUtils.isNotEmpty(filterValue)) {
                                            filterValues.add(filterValue);
                                        }
                                    }
                                }
                                if (ListUtils.isNotEmpty(filterValues) && StringUtils.isNotEmpty(entryText)) {
                                    entries.add(FilterEntry.Builder.filterEntry().withText(entryText).withValues(filterValues).build());
                                }
                            }
                        }
                    }

                    // type is the only other mandatory field; color, image, text and style may be
                    // null.
                    if (ListUtils.isNotEmpty(entries) && type != null) {
                        filters.add(Filter.Builder.filter().withBackgroundColor(backgroundColor).withImageUri(imageUri)
                                .withText(text).withTextStyle(textStyle).withType(type).withIntersect(isIntersect).withEntries(entries).build());
                    }
                }
            }
        }
        return filters;
    }

    /**
     * Only the string "1", or a JSON number written as 1, counts as true. "true", true, 1.0 and
     * missing values give false.
     */
    private boolean booleanFor(JsonElement data) {
        return "1".equals(stringFor(data));
    }

    /**
     * Returns null for absent members, JSON null (a JsonNull, not a primitive), arrays and
     * objects; primitives give their text.
     */
    private String stringFor(JsonElement data) {
        if (data == null || !data.isJsonPrimitive())
            return null;

        return data.getAsString();
    }

    /**
     * Collects the object elements of the array stored under key and skips other element kinds. A
     * missing key or non-array value yields an empty list.
     */
    private List<JsonObject> getSortedObject(String key) {
        List<JsonObject> jsonObjects = new ArrayList<>();
        JsonElement jsonElement = jsonMetadata.getRawValue(key);

        /* If the key does not match to a Json array, return empty list. */
        if (jsonElement != null && jsonElement.isJsonArray()) {
            JsonArray jsonHomeEntries = jsonElement.getAsJsonArray();

            /* For each object of the array */
            for (JsonElement jsonObject : jsonHomeEntries) {
                /* If an object is a Json object, add it to the list. */
                if (jsonObject.isJsonObject()) {
                    jsonObjects.add(jsonObject.getAsJsonObject());
                }
            }
        }

        // Sorts the new list in place, leaving the order of the underlying JsonArray unchanged.
        Collections.sort(jsonObjects, jsonObjectIndexComparator);
        return jsonObjects;
    }

}
