// Stand-in for the old Californium API (ch.ethz.inf.vs.californium), which no registry serves:
// a CoAP response received by Eclipse Californium 3.
package ch.ethz.inf.vs.californium.coap;

import java.net.URI;

public class Response extends Message {

	Response(org.eclipse.californium.core.coap.Response response, URI requestURI) {
		super(response.getCode().value);
		setPayload(response.getPayload());
		setMID(response.getMID());
		setURI(requestURI);
		setPeerAddress(new EndpointAddress(response.getSourceContext().getPeerAddress()));
	}

	@Override
	public String toString() {
		return getCode() / 32 + "." + String.format("%02d", getCode() % 32) + " " + getPayloadString();
	}

}
