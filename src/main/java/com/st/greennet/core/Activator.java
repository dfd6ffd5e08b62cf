/*
 * Boots the core bundle: start creates the gateway singleton, wires a driver and a CoAP server to
 * it, and publishes the gateway as an OSGi service, while stop withdraws that service and stops
 * the gateway.
 */
package com.st.greennet.core;

import com.st.greennet.core.gateway.Gateway;
import com.st.greennet.core.gateway.driver.quasisep.CoAPServer;
import com.st.greennet.core.gateway.driver.quasisep.Driver;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class Activator implements BundleActivator {

	private ServiceRegistration registration = null;

	@Override
	public void start(BundleContext context) throws Exception {

		// make must run first, since singleton() only returns the instance that make stored.
		Gateway.make(context);
		Gateway gateway = Gateway.singleton();
		Driver driver = new Driver(gateway);
		new CoAPServer(driver);

		// The registration is kept because stop unregisters it, so stop relies on a completed
		// start having set this field.
		registration = context.registerService(com.st.greennet.service.Gateway.class.getName(), gateway, null);
		
		System.out.println("[com.st.greennet.core] greennetCore started");
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		registration.unregister();
		
		Gateway gateway = Gateway.singleton();
		if (gateway!=null)
			gateway.stop();
		
		System.out.println("[com.st.greennet.core] greennetCore stopped");
	}

}
