package tv.dorvafen.server.dial.mdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

/**
 * Listens to connectivity changes and, once the network is connected again,
 * resets the scanner's connection and restarts the scan.
 */
class ConnectivityReceiver extends BroadcastReceiver {
  ConnectivityReceiver(MdnsScanner scanner) {
    this.scanner = scanner;
  }
  final MdnsScanner scanner;

  @Override
  public void onReceive(Context context, Intent intent) {
    // The broadcast's own extras are not read; the current active network decides. With no active
    // network, or one not yet connected, the scanner is left untouched.
    NetworkInfo networkInfo = scanner.connectivityManager.getActiveNetworkInfo();
    if (networkInfo != null && networkInfo.isConnected()) {
      // connected: reset the connection and restart the scan
      MdnsScanner.log.info("connectivity state changed. connected? %b, errorState? %b", true, scanner.errorState);
      scanner.resetConnection();
      // Error state is cleared only when recovery was requested, and the flag is reset so later
      // events skip this step.
      if (scanner.needsRecovery) {
        scanner.clearErrorState();
        scanner.needsRecovery = false;
      }
      MdnsScanner.log.info("re-established connectivity after connectivity changed;  restarting scan");
      scanner.startScan();
    }
  }  
}
