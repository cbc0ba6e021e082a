/*
 * Runnable that calls onDeviceRemoved with one fixed device on each listener in the supplied list,
 * in list order, on the thread that runs it.
 */
package tv.dorvafen.server.dial.mdns;

import java.util.List;

import tv.dorvafen.flint.FlintDevice;

class DeviceRemovedNotifier implements Runnable {
  DeviceRemovedNotifier(MdnsScanner scanner, List listeners, FlintDevice device) {
    this.scanner = scanner;
    this.listeners = listeners;
    this.device = device;
  }
  final MdnsScanner scanner;
  private final List listeners;
  private final FlintDevice device;

  @Override
  public void run() {
    // The raw list is cast without a check, so an element that is not an MdnsListener throws
    // ClassCastException here.
    for (MdnsListener listener : (List<MdnsListener>) listeners) {
      listener.onDeviceRemoved(device);
    }
  }
}
