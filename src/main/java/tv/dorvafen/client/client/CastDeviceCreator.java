/*
 * Rebuilds CastDevice objects from a Parcel and makes typed arrays for Android's Parcelable
 * machinery; each raw Creator method delegates to a typed one.
 */
package tv.dorvafen.client.client;

import android.os.Parcel;
import android.os.Parcelable;

class CastDeviceCreator implements Parcelable.Creator {
    public CastDevice[] newCastDeviceArray(int size) {
        return new CastDevice[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return this.createCastDevice(parcel);
    }

    public CastDevice createCastDevice(Parcel parcel) {
        return new CastDevice(parcel);
    }

    public Object[] newArray(int size) {
        return this.newCastDeviceArray(size);
    }
}
