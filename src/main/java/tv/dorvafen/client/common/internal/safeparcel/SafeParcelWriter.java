/*
 * Writes fields into an Android Parcel as tagged entries, each led by a header that holds a field
 * id and the byte size of the data after it. Fixed-size values get a packed header at once.
 * Variable-size values reserve a long header with writeHeaderPlaceholder, write their data, then
 * pass the returned position to finishHeader, which fills in the size. For a null value, writeNull
 * chooses between an empty header and writing nothing.
 */
package tv.dorvafen.client.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

public class SafeParcelWriter {
    public SafeParcelWriter() {
        super();
    }

    /**
     * headerEnd is the position just after a placeholder, so headerEnd - 4 is its zero size int.
     * That int is overwritten with the data length end - headerEnd, then the position goes back to
     * end. Example: a placeholder ending at 8 with data ending at 20 stores 12.
     */
    public static void finishHeader(Parcel parcel, int headerEnd) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(headerEnd - 4);
        parcel.writeInt(end - headerEnd);
        parcel.setDataPosition(end);
    }

    private static void writeHeader(Parcel parcel, int id, int size) {
        // Sizes of 65535 or more don't fit in the 16 high bits, so the long form sets those bits
        // to all ones and writes the size as a separate int. Otherwise size and id share one int:
        // id 3, size 4 gives 0x00040003. The id must fit in 16 bits.
        if (size >= 65535) {
            parcel.writeInt(id | -65536);
            parcel.writeInt(size);
            return;
        }
        parcel.writeInt(size << 16 | id);
    }

    public static int beginObjectHeader(Parcel parcel) {
        return SafeParcelWriter.writeHeaderPlaceholder(parcel, 20293);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        SafeParcelWriter.writeHeader(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static <T extends Parcelable> void writeList(Parcel parcel, int id, List<T> list, boolean writeNull) {

        if (list == null) {
            if (writeNull)
                SafeParcelWriter.writeHeader(parcel, id, 0);
            return;
        }

        // Layout is the item count, then for each item either 0 for null or the nested parcelable.
        int place = SafeParcelWriter.writeHeaderPlaceholder(parcel, id);

        int size = list.size();
        parcel.writeInt(size);

        for (T item : list) {
            if (item == null) {
                parcel.writeInt(0);
            } else {
                SafeParcelWriter.writeNestedParcelable(parcel, item, 0);
            }
        }
        SafeParcelWriter.finishHeader(parcel, place);
    }

    public static void writeMap(Parcel parcel, int id, Map<String, String> map, boolean writeNull) {
        if (map == null) {
            if (writeNull) {
                SafeParcelWriter.writeHeader(parcel, id, 0);
            }
        } else {
            int place = SafeParcelWriter.writeHeaderPlaceholder(parcel, id);
            parcel.writeMap(map);
            SafeParcelWriter.finishHeader(parcel, place);
        }
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable parcelable, int flags, boolean writeNull) {
        if (parcelable == null) {
            if (writeNull)
                SafeParcelWriter.writeHeader(parcel, id, 0);
        } else {
            int place = SafeParcelWriter.writeHeaderPlaceholder(parcel, id);
            parcelable.writeToParcel(parcel, flags);
            SafeParcelWriter.finishHeader(parcel, place);
        }
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                SafeParcelWriter.writeHeader(parcel, id, 0);
            }
        } else {
            int place = SafeParcelWriter.writeHeaderPlaceholder(parcel, id);
            parcel.writeString(value);
            SafeParcelWriter.finishHeader(parcel, place);
        }
    }

    // Writes a presence marker, then the object's byte length ahead of its data.
    private static <T extends Parcelable> void writeNestedParcelable(Parcel parcel, T parcelable, int flags) {
        int lengthPosition = parcel.dataPosition();
        parcel.writeInt(1);
        int start = parcel.dataPosition();
        parcelable.writeToParcel(parcel, flags);
        int end = parcel.dataPosition();
        // Overwrites the reserved int with the object's byte count end - start, then returns to the
        // end so later writes append.
        parcel.setDataPosition(lengthPosition);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    private static int writeHeaderPlaceholder(Parcel parcel, int id) {
        // Always uses the long form, since the size is unknown until the data is written. The
        // returned position lies just past the zero size that finishHeader later fills in.
        parcel.writeInt(id | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }
}
