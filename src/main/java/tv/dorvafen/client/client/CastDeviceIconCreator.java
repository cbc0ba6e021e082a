/*
 * Lets Android rebuild CastDeviceIcon objects from a Parcel and make arrays of them. Each raw
 * Creator method calls a typed helper, which calls the constructor or allocates the array.
 */
package tv.dorvafen.client.client;

import android.os.Parcel;
import android.os.Parcelable;

class CastDeviceIconCreator implements Parcelable.Creator {
    public CastDeviceIcon[] newIconArray(int size) {
        return new CastDeviceIcon[size];
    }

    public CastDeviceIcon createIcon(Parcel parcel) {
        return new CastDeviceIcon(parcel);
    }

    public CastDeviceIcon createIconFromParcel(Parcel parcel) {
        return this.createIcon(parcel);
    }

    public CastDeviceIcon[] newIconArrayTyped(int size) {
        return this.newIconArray(size);
    }

    public Object[] newArray(int size) {
        return this.newIconArrayTyped(size);
    }

    public Object createFromParcel(Parcel parcel) {
        return this.createIconFromParcel(parcel);
    }
}
