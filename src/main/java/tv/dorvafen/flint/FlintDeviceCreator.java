/*
 * Rebuilds a FlintDevice from a parcel of numbered fields. Fields are read until the object's end
 * position, absent fields keep their defaults, and the read must end exactly at that position.
 */
package tv.dorvafen.flint;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import tv.dorvafen.client.common.internal.safeparcel.ParcelRead;
import tv.dorvafen.flint.images.WebImage;
import tv.dorvafen.server.common.exception.FlintRuntimeException;

class FlintDeviceCreator implements Parcelable.Creator<FlintDevice> {

    public FlintDevice[] newFlintDeviceArray(int size) {
        return new FlintDevice[size];
    }

    @Override
	public FlintDevice createFromParcel(Parcel source) {
		return createFlintDevice(source);
	}

	@Override
	public FlintDevice[] newArray(int size) {
		return newFlintDeviceArray(size);
	}

	public FlintDevice createFlintDevice(Parcel parcel) {
		int version = 0;
        String deviceId = null;
        String ipAddress = null;
        String friendlyName = null;
        String modelName = null;
        String manufacturer = null;
        int capabilities = 0;
        ArrayList<WebImage> icons = null;
        String statusText = null;
        int header;
        // The returned value is the object's end position; the loop compares dataPosition against
        // it.
        int size = ParcelRead.readObjectHeader(parcel);
		// Absent fields keep the defaults above, e.g. no field 8 gives null icons and no field 7
		// gives capabilities 0.
		while (parcel.dataPosition() < size) {
            header = ParcelRead.readHeader(parcel);
            // Field ids 1 to 9 map to the constructor arguments in order; a repeated id keeps the
            // last value read.
            switch (ParcelRead.getFieldId(header)) {
                case 1:
                    version = ParcelRead.readInt(parcel, header);
                    break;
                case 2:
                    deviceId = ParcelRead.readString(parcel, header);
                    break;
                case 3:
                    ipAddress = ParcelRead.readString(parcel, header);
                    break;
                case 4:
                    friendlyName = ParcelRead.readString(parcel, header);
                    break;
                case 5:
                    modelName = ParcelRead.readString(parcel, header);
                    break;
                case 6:
                    manufacturer = ParcelRead.readString(parcel, header);
                    break;
                case 7:
                    capabilities = ParcelRead.readInt(parcel, header);
                    break;
                case 8:
                    icons = ParcelRead.readTypedList(parcel, header, WebImage.CREATOR);
                    break;
                case 9:
                    statusText = ParcelRead.readString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped using their header, so fields added by a writer do
                    // not break reading.
                    ParcelRead.skipField(parcel, header);
            }
        }
		// A last field that runs past the end, say to 124 when size is 120, leaves the position
		// above size and throws with end=120.
		if (parcel.dataPosition() == size) {
			return new FlintDevice(version, deviceId, ipAddress, friendlyName, modelName, manufacturer, capabilities, icons, statusText);
		}
		throw new FlintRuntimeException("Overread allowed size end=" + size, parcel);
	}
}
