/*
 * Binds a JmDNS client to one browser, so that each service record the client resolves is handed
 * straight to that browser's onServiceResolved.
 */
package tv.dorvafen.server.dial.mdns;

import java.net.NetworkInterface;

class BrowserJmdnsClient extends JmdnsClient {

    BrowserJmdnsClient(MdnsBrowser browser, String serviceType, NetworkInterface networkInterface) {
        super(serviceType,networkInterface);
        this.browser = browser;
    }
    final MdnsBrowser browser;

    @Override
    protected void onServiceResolved(ServiceRecord serviceRecord) {
        browser.onServiceResolved(serviceRecord);
    }


}
