/*
 * Base for actuator device types: it fixes reading type "5", initial device state ACTIVE and a
 * payload value length of 0. It decodes no value from a request and prints the raw payload string
 * instead.
 */
package com.st.greennet.core.gateway.driver.quasisep.actuator;

import ch.ethz.inf.vs.californium.coap.Request;

import com.st.greennet.core.gateway.Device;
import com.st.greennet.core.gateway.driver.quasisep.PhysicalDeviceType;
import com.st.greennet.core.gateway.value.Value;

public abstract class ActuatorDeviceType extends PhysicalDeviceType {

	public final static String READING_TYPE = "5";

	public ActuatorDeviceType(String path) {
		super(path, READING_TYPE, Device.State.ACTIVE, 0);
	}

	@Override
	public Value getValue(com.st.greennet.service.Device.LogicalDeviceType logicalDeviceType, Request request) {
		return null;
	}

	@Override
	protected void printLogicalDeviceTypeSpecificPayload(com.st.greennet.service.Device.LogicalDeviceType logicalDeviceType, Request request) {
		System.out.println(request.getPayloadString());
	}

}
