package io.calvaza.app.data.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Kept for the life of the instance; downloads may fill it from any thread.
 */
public class MemoryCache<K, V> implements Cache<K, V> {

    private final Map<K, V> values = new ConcurrentHashMap<>();

    @Override
    public V get(K key) {
        return values.get(key);
    }

    @Override
    public void put(K key, V value) {
        values.put(key, value);
    }

    @Override
    public void clear() {
        values.clear();
    }
}
