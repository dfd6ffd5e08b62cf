// Stand-in for the old Californium API (ch.ethz.inf.vs.californium), which no registry serves:
// the address and port of the other side of a CoAP exchange.
package ch.ethz.inf.vs.californium.coap;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class EndpointAddress {

	private final InetSocketAddress address;

	public EndpointAddress(InetSocketAddress address) {
		this.address = address;
	}

	public InetAddress getAddress() {
		return address.getAddress();
	}

	// host:port, or [host]:port for IPv6: the authority of a coap:// URI
	@Override
	public String toString() {
		String host = address.getAddress().getHostAddress();
		if (address.getAddress() instanceof Inet6Address)
			host = "[" + host + "]";
		return host + ":" + address.getPort();
	}

}
