/*
 * Parcelable holder for a string-to-string metadata map, written as one object entry with the map
 * as field 1.
 */
package tv.dorvafen.flint;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import tv.dorvafen.client.common.internal.safeparcel.SafeParcelWriter;
import tv.dorvafen.client.common.internal.safeparcel.SafeParcelable;

public final class ApplicationMetadata implements SafeParcelable {
    public static final Parcelable.Creator<ApplicationMetadata> CREATOR = new ApplicationMetadataCreator();

    Map<String, String> metadata;

    public ApplicationMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeFields(dest, flags);
    }

    private void writeFields(Parcel dest, int flags) {
        // The returned position must be passed to finishHeader after the fields, which stores the
        // object's body length.
        int place = SafeParcelWriter.beginObjectHeader(dest);
        // With writeNull false, a null map writes no field 1 at all.
        SafeParcelWriter.writeMap(dest, 1, metadata, false);

        SafeParcelWriter.finishHeader(dest, place);
    }
}
