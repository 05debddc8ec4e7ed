package io.calvaza.android.map.repositories;

import io.calvaza.android.map.models.Marker;

import java.util.Collection;
import java.util.List;

/**
 * Links markers to the tags (overlay items) that stand for them on a map.
 */
public interface MarkerRepository<T> {

    void clear();

    void put(Marker marker, T tag);

    T getTagOf(String id);

    List<T> getTagOf(List<String> ids);

    Marker getMarkerOf(T tag);

    Collection<T> getAllItems();
}
