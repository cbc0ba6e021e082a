package tv.dorvafen.flint.service;

import tv.dorvafen.client.core.TrackerLog;

/**
 * The device service's shared logger, as its tasks use it.
 */
public class FlintDeviceService {
    static final TrackerLog LOGGER = new TrackerLog("FlintDeviceService");
}
