package compat.collection;

import java.util.ArrayList;

/** A map that keeps its entries in the order they were first put, and reads them by index. */
public class IndexedMap<K, V> {
    public int size;
    private final ArrayList<K> keys;
    private final ArrayList<V> values;

    public IndexedMap() {
        this(4);
    }

    public IndexedMap(int capacity) {
        keys = new ArrayList<>(capacity);
        values = new ArrayList<>(capacity);
    }

    /** Puts the value under the key; a key already there keeps its place and gets the new value. */
    public V put(K key, V value) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            return values.set(index, value);
        }
        keys.add(key);
        values.add(value);
        size++;
        return null;
    }

    public K keyAt(int index) {
        return keys.get(index);
    }

    public V valueAt(int index) {
        return values.get(index);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (int i = 0; i < size; i++) {
            text.append(i == 0 ? "" : ", ").append(keys.get(i)).append('=').append(values.get(i));
        }
        return text.append('}').toString();
    }
}
