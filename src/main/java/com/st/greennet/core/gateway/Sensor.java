/*
 * Device subtype that always passes the fixed string "0" as the fourth Device constructor
 * argument.
 */
package com.st.greennet.core.gateway;

public class Sensor extends Device {

	public Sensor(Node node, com.st.greennet.service.Device.LogicalDeviceType type, Device.State state) {
		super(node, type, state, "0");
	}
	
}
