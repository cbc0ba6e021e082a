/*
 * Runnable wrapper around browser.removeDevice for one fixed device, so the removal runs on
 * whatever thread or schedule executes the task.
 */
package tv.dorvafen.server.dial.mdns;

import tv.dorvafen.flint.FlintDevice;

class RemoveDeviceTask implements Runnable {
  RemoveDeviceTask(MdnsBrowser browser, FlintDevice device) {
    this.browser = browser;
    this.device = device;
  }
  final MdnsBrowser browser;
  private final FlintDevice device;

  @Override
  public void run() {
    browser.removeDevice(device);
  }
}
