/*
 * Orders devices alphabetically by friendly name, ignoring case. Both names must be non-null,
 * since compareToIgnoreCase is called on the first name with the second.
 */
package tv.dorvafen.client.client;

import java.util.Comparator;

final class CastDeviceNameComparator implements Comparator {
    public int compareNames(CastDevice first, CastDevice second) {
        return first.getFriendlyName().compareToIgnoreCase(second.getFriendlyName());
    }

    public int compare(Object first, Object second) {
        return this.compareNames((CastDevice)first, (CastDevice)second);
    }
}
