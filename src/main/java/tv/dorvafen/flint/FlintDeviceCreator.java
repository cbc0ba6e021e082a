package tv.dorvafen.flint;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import tv.dorvafen.client.common.internal.safeparcel.ParcelRead;
import tv.dorvafen.flint.images.WebImage;
import tv.dorvafen.server.common.exception.FlintRuntimeException;

/**
 * Rebuilds a FlintDevice from tagged fields in any order. Absent fields keep 0 or null, and icons
 * stays null rather than empty.
 */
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
		int capabilities = 0;
        String version = null;
        String friendlyName = null;
        String modelName = null;
        String manufacturer = null;
        String status = null;
        int ipPort = 0;
        ArrayList<WebImage> icons = null;
        String ipAddress = null;
        int position;
        // The returned value is compared with dataPosition, so it acts as the end offset of this
        // object's fields.
        int size = ParcelRead.readObjectHeader(parcel);
		while (parcel.dataPosition() < size) {
            // The full header is kept because each reader below needs it, not just the id. For
            // example, 0x00120003 & 65535 = 3, so that field fills friendlyName.
            position = parcel.readInt();
            // the low 16 bits of the field header hold the field id
            switch (position & 65535) {
                case 1:
                    capabilities = ParcelRead.readInt(parcel, position);
                    break;
                case 2:
                    version = ParcelRead.readString(parcel, position);
                    break;
                case 3:
                    friendlyName = ParcelRead.readString(parcel, position);
                    break;
                case 4:
                    modelName = ParcelRead.readString(parcel, position);
                    break;
                case 5:
                    manufacturer = ParcelRead.readString(parcel, position);
                    break;
                case 6:
                    status = ParcelRead.readString(parcel, position);
                    break;
                case 7:
                    ipPort = ParcelRead.readInt(parcel, position);
                    break;
                case 8:
                    icons = ParcelRead.readTypedList(parcel, position, WebImage.CREATOR);
                    break;
                case 9:
                    ipAddress = ParcelRead.readString(parcel, position);
                    break;
                // Unknown ids are skipped, so fields beyond 9 do not break parsing.
                default:
                    ParcelRead.skipField(parcel, position);
            }
        }
		// Ending past the end offset throws FlintRuntimeException rather than returning a partial
		// device.
		if (parcel.dataPosition() == size) {
			return new FlintDevice(capabilities, version, friendlyName, modelName, manufacturer, status, ipPort, icons, ipAddress);
		}
		throw new FlintRuntimeException("Overread allowed size end=" + size, parcel);
	}
}
