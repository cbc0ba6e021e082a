/*
 * Rebuilds ApplicationMetadata objects from a tagged parcel. readFromParcel walks the field
 * headers up to the object's recorded end, keeps field 1 as the key-value map and skips every
 * other field. The Parcelable.Creator methods just delegate to readFromParcel and createArray.
 */
package tv.dorvafen.flint;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import tv.dorvafen.client.common.internal.safeparcel.ParcelRead;

class ApplicationMetadataCreator implements Parcelable.Creator {
    
	public ApplicationMetadata[] createArray(int size) {
        return new ApplicationMetadata[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ApplicationMetadata readFromParcel(Parcel in) {
        // end is the absolute parcel position where this object's data stops, and the field loop
        // must finish exactly there.
        int end = ParcelRead.readObjectHeader(in);
        HashMap kvMap = null;
        while (in.dataPosition() < end) {
            int t = ParcelRead.readHeader(in);
            switch (ParcelRead.getFieldId(t)) {
                case 1:
                    kvMap = ParcelRead.readMap(in, t);
                    break;

                default: {
                    ParcelRead.skipField(in, t);
                }
            }
        }
        if (in.dataPosition() != end) {
            throw new ParcelRead.ReadParcelException("Overread allowed size end=" + end, in);
        }
        // If field 1 never appears, the metadata is built with a null map.
        return new ApplicationMetadata(kvMap);
    }
    
}
