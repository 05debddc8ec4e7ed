/*
 * Links marker ids to caller-chosen tags in one hash map and tags back to their markers in
 * another. put fills both maps and clear empties both. The id-based lookups skip unknown ids, and
 * the item view is the id map's live value collection.
 */
package io.calvaza.android.map.repositories;

import io.calvaza.android.map.models.Marker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InMemoryMarkerRepository<T> implements MarkerRepository<T> {

    private final Map<String, T> tags;
    private final Map<T, Marker> markers;

    public InMemoryMarkerRepository() {
        tags = new HashMap<>();
        markers = new HashMap<>();
    }

    @Override
    public void clear() {
        markers.clear();
        tags.clear();
    }

    @Override
    public void put(Marker marker, T tag) {
        tags.put(marker.getId(), tag);
        markers.put(tag, marker);
    }

    @Override
    public T getTagOf(String id) {
        return tags.get(id);
    }

    @Override
    public List<T> getTagOf(List<String> ids) {
        List<T> tags = new ArrayList<>();
        T tag;
        // Ids with no stored tag are dropped, so the result can be shorter than ids and keeps
        // their order.
        for (String id : ids) {
            tag = this.tags.get(id);
            if (tag != null) {
                tags.add(tag);
            }
        }
        return tags;
    }

    @Override
    public Marker getMarkerOf(T tag) {
        return markers.get(tag);
    }

    @Override
    public Collection<T> getAllItems() {
        return tags.values();
    }
}
