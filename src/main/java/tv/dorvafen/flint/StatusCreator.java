/*
 * Rebuilds a Status from a parcel of numbered fields, skipping unknown ids and requiring the read
 * to end exactly at the object's end.
 */
package tv.dorvafen.flint;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import tv.dorvafen.client.common.internal.safeparcel.ParcelRead;

class StatusCreator implements Parcelable.Creator<Status> {
    public Status[] newStatusArray(int size) {
        return new Status[size];
    }

    @Override
	public Status createFromParcel(Parcel source) {
		return createStatus(source);
	}

	@Override
	public Status[] newArray(int size) {
		return newStatusArray(size);
	}

	public Status createStatus(Parcel parcel) {
		int versionCode = 0;
        int statusCode = 0;
        String statusMessage = null;
        PendingIntent pendingIntent = null;
        int size = ParcelRead.readObjectHeader(parcel);
		int position;
        while (parcel.dataPosition() < size) {
            position = ParcelRead.readHeader(parcel);
            // Field ids differ from constructor order: id 1000 is the version code, passed first,
            // while ids 1 to 3 follow it.
            switch (ParcelRead.getFieldId(position)) {
                case 1:
                    statusCode = ParcelRead.readInt(parcel, position);
                    break;
                case 2:
                    statusMessage = ParcelRead.readString(parcel, position);
                    break;
                case 3:
                    pendingIntent = ParcelRead.readParcelable(parcel, position, PendingIntent.CREATOR);
                    break;
                case 1000:
                    versionCode = ParcelRead.readInt(parcel, position);
                    break;
                default:
                    // Skipping by header keeps the position aligned with the next field.
                    ParcelRead.skipField(parcel, position);
                    break;
            }
        }
		if (parcel.dataPosition() == size) {
			return new Status(versionCode, statusCode, statusMessage, pendingIntent);
		}
		// Reached when the last field ran past the end, e.g. position 60 with size 56; absent
		// fields keep 0 or null.
		throw new ParcelRead.ReadParcelException("Overread allowed size end=" + size, parcel);
	}
}
