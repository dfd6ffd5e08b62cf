package com.st.greennet.core;

import static org.junit.Assert.fail;

import com.st.greennet.service.Gateway;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

// Starts the gateway the way the program starts it: the Activator, called by a Felix framework.
public class GatewayHost {

	public final Felix framework;

	public GatewayHost() throws Exception {
		Map<String, Object> config = new HashMap<>();
		config.put(Constants.FRAMEWORK_STORAGE, "target/felix-cache");
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		config.put("felix.systembundle.activators", List.of(new Activator()));
		framework = new Felix(config);
		framework.start();
	}

	public BundleContext context() {
		return framework.getBundleContext();
	}

	public Gateway gateway() {
		return context().getService(context().getServiceReference(Gateway.class));
	}

	public void stop() throws Exception {
		framework.stop();
		framework.waitForStop(10000);
	}

	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
			if (condition.getAsBoolean())
				return;
		fail("timed out waiting for " + what);
	}

}
