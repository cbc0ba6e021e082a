package tv.dorvafen.server.dial.mdns;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.util.List;

/**
 * Class representing a resolved mDNS service record.
 */
public final class ServiceRecord {

  /**
   * Constructor for a {@code ServiceRecord}.
   *
   * @param type the service type of the record
   */
  public ServiceRecord(String type) {
    this.type = type;
    // 0 is the non-tcp value; the service listener sets 1 for tcp.
    this.protocol = 0;
    // -1 means no TTL has been set yet; the service listener always sets 10.
    this.ttl = -1;
  }

  /**
   * The service type of this record, as reported by the service event.
   */
  String type;
  int port;
  int weight;
  int protocol;
  String serviceName;
  String hostName;
  String qualifiedName;
  int priority;
  /**
   * IPv4 addresses associated with a service.
   */
  List<Inet4Address> ipv4Addresses;

  /**
   * IPv6 addresses associated with a service.
   */
  List<Inet6Address> ipv6Addresses;

  /**
   * Text record entries as key=value strings.
   */
  List<String> textRecords;

  /**
   * Time to live for this record.
   */
  long ttl;
}
