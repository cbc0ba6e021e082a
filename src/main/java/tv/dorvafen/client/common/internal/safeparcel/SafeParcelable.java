package tv.dorvafen.client.common.internal.safeparcel;

import android.os.Parcelable;

/**
 * A Parcelable whose fields are written by SafeParcelWriter and read back by ParcelRead.
 */
public interface SafeParcelable extends Parcelable {
}
