// Stand-in for the old Californium API (ch.ethz.inf.vs.californium), which no registry serves:
// a CoAP message as the project reads and writes it; Eclipse Californium 3 carries it.
package ch.ethz.inf.vs.californium.coap;

import java.net.URI;
import java.nio.charset.StandardCharsets;

public class Message {

	public enum messageType { CON, NON, ACK, RST }

	private final int code;
	private byte[] payload = new byte[0];
	private URI uri;
	private messageType type = messageType.CON;
	private int mid = -1;
	private EndpointAddress peerAddress;

	// code: the CoAP code as a number, class * 32 + detail (2.05 is 69)
	protected Message(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public byte[] getPayload() {
		return payload;
	}

	public int payloadSize() {
		return payload.length;
	}

	public String getPayloadString() {
		return new String(payload, StandardCharsets.UTF_8);
	}

	public void setPayload(byte[] payload) {
		this.payload = payload == null ? new byte[0] : payload;
	}

	public URI getURI() {
		return uri;
	}

	public void setURI(URI uri) {
		this.uri = uri;
	}

	public String getUriPath() {
		return uri == null ? "" : uri.getPath();
	}

	public messageType getType() {
		return type;
	}

	public void setType(messageType type) {
		this.type = type;
	}

	public int getMID() {
		return mid;
	}

	public void setMID(int mid) {
		this.mid = mid;
	}

	// the other side of the exchange
	public EndpointAddress getPeerAddress() {
		return peerAddress;
	}

	public void setPeerAddress(EndpointAddress peerAddress) {
		this.peerAddress = peerAddress;
	}

}
