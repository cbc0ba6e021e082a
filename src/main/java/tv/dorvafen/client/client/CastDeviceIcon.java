/*
 * Describes one device icon by its width, height and URL, and carries it through a Parcel.
 */
package tv.dorvafen.client.client;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CastDeviceIcon implements Parcelable {
    public static final Creator<CastDeviceIcon> CREATOR = new CastDeviceIconCreator();
    private int width;
    private int height;
    private Uri url;

    /**
     * Reads width, height and URL in the order that writeToParcel writes them.
     */
    public CastDeviceIcon(Parcel parcel) {
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        // The URL travels as text through readValue/writeValue, so a null URL is written as null
        // and read back as null.
        String urlString = (String) parcel.readValue(null);
        if(urlString != null) {
            this.url = Uri.parse(urlString);
        }

    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        String urlString;
        if(this.url == null) {
            urlString = null;
        } else {
            urlString = this.url.toString();
        }

        parcel.writeValue(urlString);
    }
}
