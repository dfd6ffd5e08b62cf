// Stand-in for the old Californium API (ch.ethz.inf.vs.californium), which no registry serves:
// serves CoAP on a UDP port with Eclipse Californium 3, whose endpoint also sends the requests.
package ch.ethz.inf.vs.californium.endpoint;

import ch.ethz.inf.vs.californium.coap.EndpointAddress;
import ch.ethz.inf.vs.californium.coap.POSTRequest;

import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.CoapServer;
import org.eclipse.californium.core.coap.CoAP.ResponseCode;
import org.eclipse.californium.core.config.CoapConfig;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.network.EndpointManager;
import org.eclipse.californium.core.server.resources.CoapExchange;
import org.eclipse.californium.elements.config.Configuration;
import org.eclipse.californium.elements.config.UdpConfig;

public class LocalEndpoint {

	// one server a port, kept while the bundle's classes are: a LocalEndpoint made again on that port
	// (the bundle started again) serves its resources in place of the former ones
	private static final Map<Integer, CoapServer> servers = new HashMap<>();

	private final CoapServer server;

	// defaultBlockSize and daemon: Californium's own settings for block-wise transfer and its threads apply
	public LocalEndpoint(int port, int defaultBlockSize, boolean daemon) throws SocketException {
		synchronized (servers) {
			if (!servers.containsKey(port)) {
				CoapConfig.register();
				UdpConfig.register();
				Configuration configuration = Configuration.createStandardWithoutFile();
				CoapEndpoint endpoint = new CoapEndpoint.Builder().setConfiguration(configuration).setPort(port).build();
				CoapServer server = new CoapServer(configuration);
				server.addEndpoint(endpoint);
				server.start();
				EndpointManager.getEndpointManager().setDefaultEndpoint(endpoint);
				servers.put(port, server);
			}
			server = servers.get(port);
		}
	}

	// a POST to the resource's path reaches its performPOST and is acknowledged with 2.04
	public void addResource(final LocalResource resource) {
		server.add(new CoapResource(resource.getPath()) {
			@Override
			public void handlePOST(CoapExchange exchange) {
				POSTRequest request = new POSTRequest();
				request.setPeerAddress(new EndpointAddress(exchange.getSourceSocketAddress()));
				request.setPayload(exchange.getRequestPayload());
				resource.performPOST(request);
				exchange.respond(ResponseCode.CHANGED);
			}
		});
	}

}
