/*
 * Describes one discovered device as a parcelable value: identity, network address, display names,
 * capabilities, icons and status text. The constructor also resolves the address string to an
 * Inet4Address, and the static setters change single fields in place. writeFields serializes every
 * field under fixed ids, while saveToBundle and fromBundle store and fetch a device under one
 * shared Bundle key. equals and hashCode both hinge on deviceId.
 */
package tv.dorvafen.flint;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.dorvafen.client.common.internal.safeparcel.SafeParcelWriter;
import tv.dorvafen.client.common.internal.safeparcel.SafeParcelable;
import tv.dorvafen.flint.images.WebImage;
import tv.dorvafen.server.common.util.ObjectHelper;

/**
 * class: FlintDevice.java
 * 
 * The class represents Flint device.
 *
 */
public class FlintDevice implements SafeParcelable {
    
	/**
	 * Used by Android to rebuild devices read back from a Parcel or Bundle.
	 */
	public static final Parcelable.Creator<FlintDevice> CREATOR = new FlintDeviceCreator();
    private int capabilities;
    String deviceId;
    private List<WebImage> icons;
    /**
     * Kept as given and written to parcels as text; inet4Address is the parsed form that equals
     * and getIpAddress use.
     */
    public String ipAddress;
    /**
     * Stays null when ipAddress is null, cannot be resolved, or resolves to an IPv6 address.
     */
    Inet4Address inet4Address;
    private String friendlyName;
    private String modelName;
    private String manufacturer;
    private String statusText;
    private final int version;
    
    /**
     * Empty device with version 1, capabilities -1 and an empty icon list, so getIcons and
     * writeFields work before icons are set.
     */
    FlintDevice() {
        this(1, null, null, null, null, null, -1, new ArrayList(), null);
    }
    
    public FlintDevice(int version, String deviceId, String ipAddress, String friendlyName, 
    		String modelName, String manufacturer, int capabilities, List<WebImage> icons, String statusText) {
        this.version = version;
        this.deviceId = deviceId;
        this.ipAddress = ipAddress;
        if(this.ipAddress != null) {
            try {
                InetAddress address = InetAddress.getByName(this.ipAddress);
                if(address instanceof Inet4Address) {
                    this.inet4Address = (Inet4Address)address;
                }
            } catch (UnknownHostException e) {
            	this.inet4Address = null;
            }
        }
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.manufacturer = manufacturer;
        this.capabilities = capabilities;
        this.icons = icons;
        this.statusText = statusText;
    }

    /**
     * Each static setter writes one field and returns the value it wrote, so a call can sit inside
     * an expression.
     */
    public static int setCapabilities(FlintDevice device, int value) {
        device.capabilities = value;
        return value;
    }

    public static String setFriendlyName(FlintDevice device, String value) {
    	device.friendlyName = value;
        return value;
    }

    public static List<WebImage> setIcons(FlintDevice device, List<WebImage> value) {
    	device.icons = value;
        return value;
    }

    public static String setModelName(FlintDevice device, String value) {
    	device.modelName = value;
        return value;
    }

    public static String setManufacturer(FlintDevice device, String value) {
    	device.manufacturer = value;
        return value;
    }

    public static String setStatusText(FlintDevice device, String value) {
    	device.statusText = value;
        return value;
    }

    public static FlintDevice fromBundle(Bundle bundle) {
        if(bundle == null) {
            return null;
        } else {
            // The Bundle needs this class's loader to unmarshal the device, and the key matches
            // the one saveToBundle uses.
            bundle.setClassLoader(FlintDevice.class.getClassLoader());
            return (FlintDevice)bundle.getParcelable("tv.dorvafen.flint.EXTRA_FLINT_DEVICE");
        }
    }
    
    private void writeFields(Parcel out) {
		// p marks the header so that finishHeader can record the object's length once all fields
		// are written.
		int p = SafeParcelWriter.beginObjectHeader(out);
		SafeParcelWriter.writeInt(out, 1, this.getVersion());
		SafeParcelWriter.writeString(out, 2, this.getDeviceId(), false);
		// Field 3 carries the original string, not the parsed address, so a reader parses it
		// again.
		SafeParcelWriter.writeString(out, 3, this.ipAddress, false);
		SafeParcelWriter.writeString(out, 4, this.getFriendlyName(), false);
		SafeParcelWriter.writeString(out, 5, this.getModelName(), false);
		SafeParcelWriter.writeString(out, 6, this.getManufacturer(), false);
		SafeParcelWriter.writeInt(out, 7, this.getCapabilities());
		// getIcons wraps the list, so icons must not be null here, or Collections.unmodifiableList
		// throws NullPointerException.
		SafeParcelWriter.writeList(out, 8, this.getIcons(), false);
		SafeParcelWriter.writeString(out, 9, this.getStatusText(), false);
		SafeParcelWriter.finishHeader(out, p);
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if(other != this) {
            if(!(other instanceof FlintDevice)) {
                result = false;
            } else {
            	FlintDevice device = (FlintDevice)other;
                // A null deviceId matches only another null deviceId, with no other field checked.
                // Otherwise deviceId, parsed address, model, friendly name, manufacturer,
                // capabilities and icons must all match, while version, the ipAddress text and
                // statusText are ignored.
                if(this.deviceId == null) {
                    if(device.deviceId != null) {
                        result = false;
                    }
                } else if(!ObjectHelper.safeEquals(this.deviceId, device.deviceId) || 
                		!ObjectHelper.safeEquals(this.inet4Address, device.inet4Address) || 
                		!ObjectHelper.safeEquals(this.modelName, device.modelName) || 
                		!ObjectHelper.safeEquals(this.friendlyName, device.friendlyName) || 
                		!ObjectHelper.safeEquals(this.manufacturer, device.manufacturer) || 
                		this.capabilities != device.capabilities || 
                		!ObjectHelper.safeEquals(this.icons, device.icons)) {
                    result = false;
                }
            }
        }

        return result;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public int hashCode() {
        // Uses deviceId alone, the one field that every non-identical equality check compares.
        return this.deviceId == null?0:this.deviceId.hashCode();
    }

    public final String getFriendlyName() {
        return this.friendlyName;
    }

    public final int getVersion() {
        return this.version;
    }

    public final String getStatusText() {
        return this.statusText;
    }

    public final Inet4Address getIpAddress() {
        return this.inet4Address;
    }

    public final String getModelName() {
        return this.modelName;
    }

    public final String getManufacturer() {
        return this.manufacturer;
    }

    public final int getCapabilities() {
        return this.capabilities;
    }

    public final List<WebImage> getIcons() {
        // Callers get a read-only view of the live list, not a copy.
        return Collections.unmodifiableList(this.icons);
    }

    public final void saveToBundle(Bundle bundle) {
        if(bundle != null) {
            // Does nothing when bundle is null.
            bundle.putParcelable("tv.dorvafen.flint.EXTRA_FLINT_DEVICE", this);
        }

    }

    @Override
    public String toString() {
        // For example, friendly name TV, id abc and status Idle give "TV" (abc) : (Idle).
        return String.format("\"%s\" (%s) : (%s)", this.friendlyName, this.deviceId, this.statusText);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        this.writeFields(out);
    }
    
}
