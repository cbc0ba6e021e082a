/*
 * Runnable that calls onScanFinished on each listener in the supplied list, in list order; the raw
 * list is cast to MdnsListener without a check.
 */
package tv.dorvafen.server.dial.mdns;

import java.util.List;

class ScanFinishedNotifier implements Runnable {
  ScanFinishedNotifier(MdnsBrowser browser, List listeners) {
    this.browser = browser;
    this.listeners = listeners;
  }
  final MdnsBrowser browser;
  private final List listeners;

  @Override
  public void run() {
    for (MdnsListener listener : (List<MdnsListener>) listeners) {
      listener.onScanFinished();
    }
  }
}
