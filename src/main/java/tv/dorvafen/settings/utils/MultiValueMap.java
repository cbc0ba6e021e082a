package tv.dorvafen.settings.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A map that associates multiple values with each key.
 */
public class MultiValueMap<K, V> {
    private final HashMap<K, List<V>> valuesByKey = new HashMap<K, List<V>>();

    /**
     * Returns the values associated with a key, or an empty list if there are none.
     */
    public List<V> getValues(K key) {
        List<V> values = valuesByKey.get(key);
        if (values == null) {
            // This shared empty list is immutable; callers must not add to it.
            return Collections.emptyList();
        }
        // The stored list itself is returned, so changes made by the caller alter the map.
        return values;
    }

    /**
     * Adds a value associated with a key.
     */
    public void addValue(K key, V value) {
        List<V> values = valuesByKey.get(key);

        // Create the list on the first value for this key.
        if (values == null) {
            values = new ArrayList<V>(3);
            valuesByKey.put(key, values);
        }

        values.add(value);
    }
}
