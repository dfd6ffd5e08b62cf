/*
 * Listens on the default CoAP port and routes each POST by path. Each physical device type gets
 * its own resource that forwards to that type's processing, and the registration path starts a
 * registration process. Driver must be constructed first, because its constructor fills the type
 * set read here.
 */
package com.st.greennet.core.gateway.driver.quasisep;

import ch.ethz.inf.vs.californium.coap.POSTRequest;
import ch.ethz.inf.vs.californium.endpoint.LocalEndpoint;
import ch.ethz.inf.vs.californium.endpoint.LocalResource;
import ch.ethz.inf.vs.californium.util.Properties;

import java.net.SocketException;

public class CoAPServer extends LocalEndpoint {

	public CoAPServer(final Driver driver) throws SocketException {
		super(Properties.std.getInt("DEFAULT_PORT"), 0, true);
		for (final PhysicalDeviceType t : Driver.physicalDeviceTypes) {
			addResource(new LocalResource(t.path) {

				@Override
				public void performPOST(POSTRequest request) {
					t.processPOSTRequest(request);
				}

			});
		}
		final RegistrationCoAPServlet registrationCoAPServlet = new RegistrationCoAPServlet();
		addResource(new LocalResource(registrationCoAPServlet.getPath()) {
			@Override
			public void performPOST(POSTRequest request) {
				registrationCoAPServlet.performPOST(request);
			}
		});
	}

}
