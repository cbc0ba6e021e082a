/*
 * Runnable that calls the browser's restartScan each time it runs.
 */
package tv.dorvafen.server.dial.mdns;

class RestartScanTask implements Runnable {
  RestartScanTask(MdnsBrowser browser) {
    this.browser = browser;
  }
  final MdnsBrowser browser;
  @Override
  public void run() {
    browser.restartScan();
  }
}
