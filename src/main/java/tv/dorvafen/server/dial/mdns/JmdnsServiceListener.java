/*
 * Turns JmDNS service events into calls on the client. When a service of the watched type appears,
 * it asks JmDNS to resolve it. When the resolved event arrives, it copies the ServiceInfo fields
 * into a new ServiceRecord and passes that record to the client's onServiceResolved.
 */
package tv.dorvafen.server.dial.mdns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

class JmdnsServiceListener implements ServiceListener {

    JmdnsServiceListener(JmdnsClient client) {
        this.client = client;
    }

    final JmdnsClient client;

    private ServiceRecord toServiceRecord(ServiceEvent event) {
        ServiceRecord serviceRecord = new ServiceRecord(event.getType());
        serviceRecord.qualifiedName = event.getInfo().getQualifiedName();
        serviceRecord.serviceName = event.getInfo().getName();
        serviceRecord.hostName = event.getInfo().getServer();
        serviceRecord.port = event.getInfo().getPort();
        serviceRecord.priority = event.getInfo().getPriority();
        // protocol becomes 1 for tcp in any letter case and 0 for anything else, such as udp.
        if(event.getInfo().getProtocol().equalsIgnoreCase("tcp")) {
            serviceRecord.protocol = 1;
        }else{
            serviceRecord.protocol = 0;
        }
        serviceRecord.weight = event.getInfo().getWeight();
        // ttl is a fixed 10 for every record here, which replaces the -1 set by the constructor.
        serviceRecord.ttl = 10L;
        Enumeration<String>  propertyEnumeration =  event.getInfo().getPropertyNames();

        serviceRecord.textRecords = new ArrayList<String>();
        // Each TXT property becomes one name=value string; for example, a property md with the
        // value TV is stored as md=TV.
        while(propertyEnumeration.hasMoreElements()){
            String name = propertyEnumeration.nextElement();
            String nameAndValue = name + "=" + event.getInfo().getPropertyString(name);
            serviceRecord.textRecords.add(nameAndValue);
        }
        serviceRecord.ipv4Addresses = Arrays.asList(event.getInfo().getInet4Addresses());
        serviceRecord.ipv6Addresses = Arrays.asList(event.getInfo().getInet6Addresses());

        return serviceRecord;
    }

    @Override
    public void serviceAdded(ServiceEvent event) {
        JmdnsClient.log.info("serviceAdded:" + event);
        // With persistent set to false and a 1 ms timeout, this call only starts resolution; the
        // result comes back later through serviceResolved.
        client.jmdns.requestServiceInfo(event.getType(),event.getName(), false, 1L);
    }

    @Override
    public void serviceRemoved(ServiceEvent event) {

    }

    @Override
    public void serviceResolved(ServiceEvent event) {
        JmdnsClient.log.info("serviceResolved:" + event);
        ServiceRecord serviceRecord = toServiceRecord(event);
        client.onServiceResolved(serviceRecord);
    }
}
