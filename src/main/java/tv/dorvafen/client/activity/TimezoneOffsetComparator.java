/*
 * Orders maps by the value each holds under one key, as used for sorting timezone entries.
 */
package tv.dorvafen.client.activity;

import java.util.Comparator;
import java.util.HashMap;

class TimezoneOffsetComparator implements Comparator {
    private String key;

    public TimezoneOffsetComparator(String key) {
        this.key = key;
    }

    private boolean isComparable(Object obj) {

        return (obj != null && obj instanceof Comparable);
    }

    @SuppressWarnings("unchecked")
    public int compareByKey(HashMap<?, ?> a, HashMap<?, ?> b) {

        Object ak = a.get(key), bk = b.get(key);

        // Null or non-Comparable values sort after comparable ones and tie with each other; a null
        // against a String gives 1, placing the null entry later.
        return !isComparable(ak) ? (isComparable(bk) ? 1 : 0) : (!isComparable(bk) ? -1
                : ((Comparable<Object>) ak).compareTo(bk));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByKey((HashMap<?, ?>) o1, (HashMap<?, ?>) o2);
    }
}
