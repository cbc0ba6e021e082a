/*
 * Pairs one discovered device with its time to live and the moment it was added, measured on the
 * elapsed-realtime clock, which ignores wall-clock changes.
 */
package tv.dorvafen.server.dial.mdns;

import android.os.SystemClock;

import tv.dorvafen.flint.FlintDevice;

public class DeviceEntry {
  public DeviceEntry(MdnsScanner scanner, FlintDevice device, long ttlMillis) {
    this.scanner = scanner;
    this.device = device;
    this.ttlMillis = ttlMillis;
    this.addedAtMillis = SystemClock.elapsedRealtime();
  }
  final MdnsScanner scanner;
  public FlintDevice device;
  public long ttlMillis;
  public long addedAtMillis;
  public boolean stale;
}
