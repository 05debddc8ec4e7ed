package io.calvaza.app.data.cache;

public interface Cache<K, V> {

    /**
     * Null when nothing is kept for the key.
     */
    V get(K key);

    void put(K key, V value);

    void clear();
}
