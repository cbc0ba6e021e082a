/*
 * Carries a request's outcome as an int code, with an optional message and PendingIntent
 * resolution, and is itself a Result. It writes itself into a tagged parcel. Equality and hashing
 * cover the version, code, message and resolution together.
 */
package tv.dorvafen.flint;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import tv.dorvafen.client.common.internal.safeparcel.SafeParcelWriter;
import tv.dorvafen.client.common.internal.safeparcel.SafeParcelable;
import tv.dorvafen.client.core.ObjectUtils;

public class Status implements SafeParcelable, Result {
    
	/**
	 * Shared instances with codes 0, 14 and 15, each at version 1.
	 */
	public static final Status SUCCESS = new Status(0, null, null);
    public static final Status INTERRUPTED = new Status(14, null, null);
    public static final Status CANCELED = new Status(15, null, null);
    public static final Parcelable.Creator<Status> CREATOR = new StatusCreator();
    private final int version;
    private final int statusCode;
    private final String statusMessage;
    private final PendingIntent resolution;

    /**
     * Code-only form, used for outcomes such as code 1 send errors and code 4 superseded requests.
     */
    public Status(int statusCode) {
        this(1, statusCode, null, null);
    }

    Status(int version, int statusCode, String statusMessage, PendingIntent resolution) {
        this.version = version;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    public Status(int statusCode, String statusMessage, PendingIntent resolution) {
        this(1, statusCode, statusMessage, resolution);
    }

    private void writeSelf(Parcel out, int flags) {
		int p = SafeParcelWriter.beginObjectHeader(out);
		SafeParcelWriter.writeInt(out, 1, this.getStatusCode());
		// The version is written under field id 1000, away from the data fields 1 to 3.
		SafeParcelWriter.writeInt(out, 1000, this.getVersion());
		SafeParcelWriter.writeString(out, 2, this.getStatusMessage(), false);
		SafeParcelWriter.writeParcelable(out, 3, this.getResolution(), flags, false);
		SafeParcelWriter.finishHeader(out, p);
	}
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if(!(other instanceof Status)) {
            return false;
        } else {
            Status status = (Status)other;
            // Version takes part in equality, so new Status(0) equals SUCCESS only because both
            // use version 1 with null message and resolution.
            return this.version == status.version && this.statusCode == status.statusCode && ObjectUtils.equal(this.statusMessage, status.statusMessage) && ObjectUtils.equal(this.resolution, status.resolution);
        }
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashCode(new Object[]{this.version, this.statusCode, 
        		this.statusMessage, this.resolution});
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    public int getVersion() {
        return this.version;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    PendingIntent getResolution() {
        return this.resolution;
    }

    public boolean isSuccess() {
        // For example, codes 0 and -1 count as success, while 1, 4 and 14 do not.
        return this.statusCode <= 0;
    }

    @Override
    public String toString() {
        // The message and version are left out of the text.
        return ObjectUtils.toStringHelper(this).add("statusCode", this.statusCode).add("resolution", this.resolution).toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        this.writeSelf(out, flags);
    }
    
}
