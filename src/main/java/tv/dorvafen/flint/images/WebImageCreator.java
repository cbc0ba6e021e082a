/*
 * Parcelable.Creator that rebuilds WebImage objects from a field-tagged parcel. readWebImage reads
 * an object header that gives the end position, then loops over field headers. Ids 1 to 4 fill the
 * version code, Uri, width and height, and any other id is skipped. Fields absent from the parcel
 * keep 0 or null, so a parcel holding only ids 2 and 3 yields version 0, that Uri, that width and
 * height 0.
 */
package tv.dorvafen.flint.images;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import tv.dorvafen.client.common.internal.safeparcel.ParcelRead;

class WebImageCreator implements Parcelable.Creator {
	public WebImage[] newWebImageArray(int size) {
		return new WebImage[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readWebImage(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newWebImageArray(size);
	}

	public WebImage readWebImage(Parcel parcel) {
		int end = ParcelRead.readObjectHeader(parcel);
		int width = 0;
		Uri uri = null;
		int versionCode = 0;
		int height = 0;
		while (parcel.dataPosition() < end) {
			int header = ParcelRead.readHeader(parcel);
			switch (ParcelRead.getFieldId(header)) {
			case 1:
				versionCode = ParcelRead.readInt(parcel, header);
				break;
			case 2:
				uri = ParcelRead.readParcelable(parcel, header, Uri.CREATOR);
				break;
			case 3:
				width = ParcelRead.readInt(parcel, header);
				break;
			case 4:
				height = ParcelRead.readInt(parcel, header);
				break;
			default:
				ParcelRead.skipField(parcel, header);
			}
		}
		// A field read that runs past the declared end leaves the position beyond it, and that
		// case is rejected here.
		if (parcel.dataPosition() != end) {
			throw new ParcelRead.ReadParcelException(
					"Overread allowed size end=" + end, parcel);
		}
		return new WebImage(versionCode, uri, width, height);
	}
}
