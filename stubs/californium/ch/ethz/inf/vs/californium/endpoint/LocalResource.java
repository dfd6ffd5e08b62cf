// Stand-in for the old Californium API (ch.ethz.inf.vs.californium), which no registry serves:
// a resource served by a LocalEndpoint at one path.
package ch.ethz.inf.vs.californium.endpoint;

import ch.ethz.inf.vs.californium.coap.POSTRequest;

public abstract class LocalResource {

	private final String path;

	public LocalResource(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public abstract void performPOST(POSTRequest request);

}
