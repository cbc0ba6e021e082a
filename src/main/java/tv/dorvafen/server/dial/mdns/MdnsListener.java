/*
 * Callbacks that the notifier tasks invoke when a device is added, when a device is removed and
 * when a scan finishes.
 */
package tv.dorvafen.server.dial.mdns;

import tv.dorvafen.flint.FlintDevice;

public interface MdnsListener {
  public void onDeviceAdded(FlintDevice device);
  public void onDeviceRemoved(FlintDevice device);
  public void onScanFinished();
}
