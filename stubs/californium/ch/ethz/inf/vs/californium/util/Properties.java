// Stand-in for the old Californium API (ch.ethz.inf.vs.californium), which no registry serves:
// the CoAP settings, with Eclipse Californium 3's defaults.
package ch.ethz.inf.vs.californium.util;

import org.eclipse.californium.core.coap.CoAP;

public class Properties extends java.util.Properties {

	public static final Properties std = new Properties();

	private Properties() {
		setProperty("DEFAULT_PORT", String.valueOf(CoAP.DEFAULT_COAP_PORT));
	}

	public int getInt(String key) {
		return Integer.parseInt(getProperty(key));
	}

}
