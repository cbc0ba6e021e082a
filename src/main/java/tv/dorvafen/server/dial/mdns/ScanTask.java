/*
 * Runnable that makes one scanner.scan() call on the thread that runs it.
 */
package tv.dorvafen.server.dial.mdns;

class ScanTask implements Runnable {
  ScanTask(MdnsScanner scanner) {
    this.scanner = scanner;
  }
  final MdnsScanner scanner;
  @Override
  public void run() {
    scanner.scan();
  }
}
