/*
 * Value type for a web image's URL and pixel size that writes itself to a Parcel as a
 * header-framed object with numbered fields; CREATOR supplies the reader.
 */
package tv.dorvafen.flint.images;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import tv.dorvafen.client.common.internal.safeparcel.SafeParcelWriter;
import tv.dorvafen.client.common.internal.safeparcel.SafeParcelable;

/**
 * An image on the web (a device icon): its URL and size, fields 1 to 4 as WebImageCreator reads them.
 */
public final class WebImage implements SafeParcelable {
    public static final Parcelable.Creator<WebImage> CREATOR = new WebImageCreator();
    private final int versionCode;
    private final Uri url;
    private final int width;
    private final int height;

    /**
     * No checks are made: url may be null, which equals and hashCode both handle.
     */
    public WebImage(int versionCode, Uri url, int width, int height) {
        this.versionCode = versionCode;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public Uri getUrl() {
        return this.url;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WebImage)) {
            return false;
        }
        WebImage image = (WebImage) other;
        // versionCode is left out, so images differing only in version compare equal.
        return (url == null ? image.url == null : url.equals(image.url))
                && width == image.width && height == image.height;
    }

    @Override
    public int hashCode() {
        // Consistent with equals; a null url with width 2 and height 3 hashes to (0*31+2)*31+3 =
        // 65.
        return ((url == null ? 0 : url.hashCode()) * 31 + width) * 31 + height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The returned position is handed to finishHeader once all four fields are written.
        int p = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.versionCode);
        SafeParcelWriter.writeParcelable(out, 2, this.url, flags, false);
        SafeParcelWriter.writeInt(out, 3, this.width);
        SafeParcelWriter.writeInt(out, 4, this.height);
        SafeParcelWriter.finishHeader(out, p);
    }
}
