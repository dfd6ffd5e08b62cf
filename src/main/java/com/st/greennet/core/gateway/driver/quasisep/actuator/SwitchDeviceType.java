/*
 * Switch actuator with a single SWITCH logical device, created as an ACTIVE Actuator. actuate
 * posts the given string to the node's "/edev/0/led/" resource. The reply "WON" or "WOFF" is then
 * added to the device as an ON or OFF value-change event.
 */
package com.st.greennet.core.gateway.driver.quasisep.actuator;

import ch.ethz.inf.vs.californium.coap.EndpointAddress;
import ch.ethz.inf.vs.californium.coap.Response;
import ch.ethz.inf.vs.californium.coap.ResponseHandler;

import com.st.greennet.core.gateway.Actuator;
import com.st.greennet.core.gateway.Device;
import com.st.greennet.core.gateway.Node;
import com.st.greennet.core.gateway.driver.quasisep.CoAPClient;
import com.st.greennet.core.gateway.driver.quasisep.Driver;
import com.st.greennet.core.gateway.event.ValueChangeEvent;
import com.st.greennet.core.gateway.value.StringValue;

import java.util.Date;

public class SwitchDeviceType extends ActuatorDeviceType {

	public SwitchDeviceType(String path) {
		super(path);
	}

	/**
	 * The device's value changes only when the reply arrives; the post itself adds no event.
	 */
	public void actuate(Device device, StringValue v) {
		EndpointAddress address = device.node.getIpAddress();
		
		Driver.singleton.coapClient.performRequest(CoAPClient.Method.POST, address, "/edev/0/led/", v.value, new ResponseHandler() {
			public void handleResponse(Response response) {
				String payload = response.getPayloadString();
				System.out.println("[SwitchDeviceType] response=" + response);
				// Any reply payload other than exactly "WON" or "WOFF" adds no event.
				if (payload.equals("WON"))
					device.add(new ValueChangeEvent(new Date(), device, new StringValue("ON")));
				else if (payload.equals("WOFF"))
					device.add(new ValueChangeEvent(new Date(), device, new StringValue("OFF")));
			}
		});
	}

	@Override
	protected com.st.greennet.service.Device.LogicalDeviceType[] getLogicalDeviceTypes() {
		return new com.st.greennet.service.Device.LogicalDeviceType[] {
				com.st.greennet.service.Device.LogicalDeviceType.SWITCH,
		};
	}

	@Override
	public Device createLogicalDevice(Node node, com.st.greennet.service.Device.LogicalDeviceType logicalDeviceType) {
		return new Actuator(node, Device.State.ACTIVE);
	}
}
