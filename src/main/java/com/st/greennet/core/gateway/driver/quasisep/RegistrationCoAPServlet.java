/*
 * Starts a new registration process for each POST received on the "edev" path, where CoAPServer
 * forwards requests to it.
 */
package com.st.greennet.core.gateway.driver.quasisep;

import ch.ethz.inf.vs.californium.coap.POSTRequest;
import ch.ethz.inf.vs.californium.endpoint.LocalResource;

public class RegistrationCoAPServlet extends LocalResource {

	public static final String PATH = "edev";
	
	public RegistrationCoAPServlet() {
		super(PATH);
	}
	
	@Override
	public void performPOST(POSTRequest request) {
		RegistrationProcess registrationRequest = new RegistrationProcess(request);
		registrationRequest.start();
	}
}
