/*
 * Base for sensor device types. Every sensor starts INACTIVE, and the request-based getValue takes
 * payloadValueLength bytes from payload offset 0 and passes them to the subclass's byte decoder.
 * By default it creates a Sensor for the given logical type with the inherited initial state.
 * Printing shows the type, the decoded value as JSON and the status entries stored after the
 * value.
 */
package com.st.greennet.core.gateway.driver.quasisep.sensor;

import ch.ethz.inf.vs.californium.coap.Request;

import com.st.greennet.core.gateway.Device;
import com.st.greennet.core.gateway.Node;
import com.st.greennet.core.gateway.Sensor;
import com.st.greennet.core.gateway.driver.quasisep.PhysicalDeviceType;
import com.st.greennet.core.gateway.value.Value;
import com.st.greennet.core.util.GNMessage;
import com.st.greennet.service.Device.LogicalDeviceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SensorDeviceType extends PhysicalDeviceType {


	////////////////////////////////////////////////////////////////////////////
	//
	//	 Constructor
	//
	////////////////////////////////////////////////////////////////////////////

	public SensorDeviceType(String path, String readingType, int payloadValueLength) {
		// INACTIVE is the initial state handed to the parent class, so every sensor subclass
		// starts out inactive.
		super(path, readingType, Device.State.INACTIVE, payloadValueLength);
	}
	
	////////////////////////////////////////////////////////////////////////////
	//
	//	 Getting value
	//
	////////////////////////////////////////////////////////////////////////////

	@Override
	public Value getValue(LogicalDeviceType logicalDeviceType, Request request) {
		// The value always starts at offset 0, and its length is the one each subclass passed to
		// the constructor, such as 2 for temperature.
		byte[] payloadValue = GNMessage.getValueFromPayload(request, 0, payloadValueLength);
		return getValue(logicalDeviceType, payloadValue);
	}

	public abstract Value getValue(LogicalDeviceType logicalDeviceType, byte[] payloadValue);

	@Override
	public Device createLogicalDevice(Node node, LogicalDeviceType logicalDeviceType) {
		// Subclasses with several logical types, such as acceleration, can override this and call
		// it only for some of them.
		return new Sensor(node, logicalDeviceType, initialState);
	}

	
	@Override
	protected void printLogicalDeviceTypeSpecificPayload(
			LogicalDeviceType logicalDeviceType, Request request) {
		System.out.print(logicalDeviceType.toString());
		// Decodes the value a second time through the same path that getValue uses.
		System.out.print("     : " + getValue(logicalDeviceType, request).toJSON());
		System.out.print("   Status     : ");
		// Status entries follow the value and 8 further bytes of the payload.
		HashMap<String, String> statusMap = GNMessage.getStatusFromPayload(request, payloadValueLength + 8);
		List<String> keys = new ArrayList<String>(statusMap.keySet());
		// The keys come from a HashMap, so the printing order is not fixed, and every entry,
		// including the first, is preceded by ", ".
		for (String key : keys) {
			System.out.print(", " + key + ": " + statusMap.get(key));
		}
		System.out.println("\n\n");
	}
}
