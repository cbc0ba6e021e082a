/*
 * Holds what is known about one cast device on the network and moves it between Android components
 * as a Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so a field that is added or moved must change in both. equals and hashCode look only at the
 * access point flag, friendly name, IP address, language, timezone and MAC address. Devices that
 * differ only in port, id, key code or version still count as equal. nameComparator orders devices
 * by friendly name, ignoring case.
 */
package tv.dorvafen.client.client;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Comparator;

public class CastDevice implements Parcelable {
    /**
     * Orders by friendly name ignoring case, as CastDeviceNameComparator does.
     */
    public static final Comparator<CastDevice> nameComparator = new CastDeviceNameComparator();
    /**
     * Android looks up this field by name to rebuild devices from a Parcel.
     */
    public static final Creator<CastDevice> CREATOR = new CastDeviceCreator();
    /**
     * Devices built from an address keep this port; the Parcel constructor overwrites it.
     */
    private int port = 8881;
    private String deviceId;
    private InetAddress ipAddress;
    private String friendlyName;
    private String manufacturer;
    private String modelName;
    private String keyCode;
    private int networkId;
    private String networkSsid;
    private String language;
    private String timezone;
    private Uri applicationUrl;
    private boolean ap;
    private String macAddress;
    private ArrayList<CastDeviceIcon> icons; //Icons
    private String version;
    private String description;

    /**
     * Rebuilds a device in the field order that writeToParcel uses; a mismatch in that order would
     * shift every later value.
     */
    public CastDevice(Parcel parcel) {
        this.deviceId = parcel.readString();
        // The address travels as its host-address text, or as null when none was set. Only text
        // that resolves to an IPv4 address is kept, so an IPv6 address or an unresolvable one
        // leaves ipAddress null.
        String address = (String) parcel.readValue(null);
        if(address != null) {
            try {
                InetAddress inetAddress = InetAddress.getByName(address);
                if(inetAddress instanceof Inet4Address) {
                    this.ipAddress = inetAddress;
                }
            } catch (UnknownHostException e) {
            }
        }

        this.port = parcel.readInt();
        this.friendlyName = parcel.readString();
        this.macAddress = parcel.readString();
        this.keyCode = parcel.readString();
        this.networkId = parcel.readInt();
        this.networkSsid = parcel.readString();
        this.language = parcel.readString();
        this.timezone = parcel.readString();
        // The flag is written as one byte: 1 for true, 0 for false.
        this.ap = parcel.readByte() == 1;
        this.manufacturer = parcel.readString();
        this.modelName = parcel.readString();
        this.applicationUrl = Uri.CREATOR.createFromParcel(parcel);
        // readList fills an existing list, so one is made first; the icon class loader lets it
        // recreate CastDeviceIcon entries.
        this.icons = new ArrayList(1);
        parcel.readList(this.icons, CastDeviceIcon.class.getClassLoader());
        this.version = parcel.readString();
        this.description = parcel.readString();
    }

    /**
     * Only the address is set: the other strings stay null, the icon list starts empty and port
     * stays 8881.
     */
    public CastDevice(Inet4Address address) {
        this.ipAddress = address;
        this.icons = new ArrayList(0);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }

    public void setNetworkSsid(String networkSsid) {
        this.networkSsid = networkSsid;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public void setAp(boolean ap) {
        this.ap = ap;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Two devices are equal when they have the same runtime class, the same ap flag and matching
     * values in the five nullable fields; two nulls count as a match.
     */
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(other == null) {
            return false;
        } else if(this.getClass() != other.getClass()) {
            return false;
        } else {
            CastDevice device = (CastDevice)other;
            if(this.ap != device.ap) {
                return false;
            } else {
                if(this.friendlyName == null) {
                    if(device.friendlyName != null) {
                        return false;
                    }
                } else if(!this.friendlyName.equals(device.friendlyName)) {
                    return false;
                }

                if(this.ipAddress == null) {
                    if(device.ipAddress != null) {
                        return false;
                    }
                } else if(!this.ipAddress.equals(device.ipAddress)) {
                    return false;
                }

                if(this.language == null) {
                    if(device.language != null) {
                        return false;
                    }
                } else if(!this.language.equals(device.language)) {
                    return false;
                }

                if(this.timezone == null) {
                    if(device.timezone != null) {
                        return false;
                    }
                } else if(!this.timezone.equals(device.timezone)) {
                    return false;
                }

                if(this.macAddress == null) {
                    if(device.macAddress != null) {
                        return false;
                    }
                } else if(!this.macAddress.equals(device.macAddress)) {
                    return false;
                }

                return true;
            }
        }
    }

    public String getLanguage() {
        return this.language;
    }

    public int getNetworkId() {
        return this.networkId;
    }

    public int getPort() {
        return this.port;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Mixes the same six fields as equals, so equal devices hash alike. The flag gives 1231 for
     * true and 1237 for false, as Boolean.hashCode does, and a null field gives 0. With ap true
     * the seed is 31 * (1231 + 31) = 39122. Each later step adds the next field's hash to the
     * running value and multiplies by 31, wrapping on int overflow. The MAC hash is added last,
     * without a multiply.
     */
    public int hashCode() {
        int macHash = 0;
        int apHash;
        if(this.ap) {
            apHash = 1231;
        } else {
            apHash = 1237;
        }

        int seed = 31 * (apHash + 31);
        int nameHash;
        if(this.friendlyName == null) {
            nameHash = 0;
        } else {
            nameHash = this.friendlyName.hashCode();
        }

        int afterName = 31 * (seed + nameHash);
        int addressHash;
        if(this.ipAddress == null) {
            addressHash = 0;
        } else {
            addressHash = this.ipAddress.hashCode();
        }

        int afterAddress = 31 * (afterName + addressHash);
        int languageHash;
        if(this.language == null) {
            languageHash = 0;
        } else {
            languageHash = this.language.hashCode();
        }

        int afterLanguage = 31 * (afterAddress + languageHash);
        int timezoneHash;
        if(this.timezone == null) {
            timezoneHash = 0;
        } else {
            timezoneHash = this.timezone.hashCode();
        }

        int afterTimezone = 31 * (afterLanguage + timezoneHash);
        if(this.macAddress != null) {
            macHash = this.macAddress.hashCode();
        }

        return afterTimezone + macHash;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public InetAddress getIpAddress() {
        return this.ipAddress;
    }

    public String getFriendlyName() {
        return this.friendlyName;
    }

    public String getKeyCode() {
        return this.keyCode;
    }

    public String getNetworkSsid() {
        return this.networkSsid;
    }

    public String getTimezone() {
        return this.timezone;
    }

    /**
     * Returns the textual address, or null when none is set; writeToParcel writes the same text.
     */
    public String getIpAddressString() {
        String hostAddress;
        if(this.ipAddress != null) {
            hostAddress = this.ipAddress.getHostAddress();
        } else {
            hostAddress = null;
        }

        return hostAddress;
    }

    public boolean isAp() {
        return this.ap;
    }

    public String toString() {
        return "CastDevice [Port=" + this.port + ", DeviceId=" + this.deviceId + ", IpAddress=" + this.ipAddress + ", FriendlyName=" + this.friendlyName + ",  anufacturer=" + this.manufacturer + ",  odelName=" + this.modelName + ",  KeyCode=" + this.keyCode + ",  NetworkId=" + this.networkId + ",  NetworkSsid=" + this.networkSsid + ",  Language=" + this.language + ",  Timezone=" + this.timezone + ",  ApplicationUrl=" + this.applicationUrl + ", isAp=" + this.ap + ",  acAddr=" + this.macAddress + ",  Icons=" + this.icons + ",  Version=" + this.version + ",  Description=" + this.description + "]";
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them back. The address goes as
     * text through writeValue, so a missing address is written as null.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.deviceId);
        String hostAddress;
        if(this.ipAddress == null) {
            hostAddress = null;
        } else {
            hostAddress = this.ipAddress.getHostAddress();
        }

        parcel.writeValue(hostAddress);
        parcel.writeInt(this.port);
        parcel.writeString(this.friendlyName);
        parcel.writeString(this.macAddress);
        parcel.writeString(this.keyCode);
        parcel.writeInt(this.networkId);
        parcel.writeString(this.networkSsid);
        parcel.writeString(this.language);
        parcel.writeString(this.timezone);
        byte apByte;
        if(this.ap) {
            apByte = 1;
        } else {
            apByte = 0;
        }

        parcel.writeByte(apByte);
        parcel.writeString(this.manufacturer);
        parcel.writeString(this.modelName);
        // Uri's static writer pairs with Uri.CREATOR in the constructor.
        Uri.writeToParcel(parcel, this.applicationUrl);
        // Each icon goes in as a Parcelable list entry and is read back as a CastDeviceIcon.
        parcel.writeList(this.icons);
        parcel.writeString(this.version);
        parcel.writeString(this.description);
    }
}
