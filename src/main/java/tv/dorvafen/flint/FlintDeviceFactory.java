package tv.dorvafen.flint;

import java.net.Inet4Address;

public final class FlintDeviceFactory {
    /**
     * Sets only the id and address. ipAddress stays unset when address is null.
     */
    public static FlintDevice create(String deviceUuid, Inet4Address address) {
        FlintDevice device = new FlintDevice();
        device.deviceId = deviceUuid;
        device.inet4Address = address;
        if (address != null) {
            device.ipAddress = address.getHostAddress();
        }
        return device;
    }
}
