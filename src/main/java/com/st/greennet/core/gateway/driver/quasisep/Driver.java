/*
 * Connects the CoAP layer to the gateway model: it holds the known physical device types, the
 * shared CoAP client and a static singleton used by device types and the server.
 * updateNodeAttributes applies status maps parsed from node messages. It turns the parent entry
 * into a network arc, and the battery voltage, channel and reading interval entries into node
 * attribute events.
 */
package com.st.greennet.core.gateway.driver.quasisep;

import ch.ethz.inf.vs.californium.coap.EndpointAddress;
import ch.ethz.inf.vs.californium.coap.Message;

import com.st.greennet.core.gateway.Arc;
import com.st.greennet.core.gateway.Gateway;
import com.st.greennet.core.gateway.Node;
import com.st.greennet.core.gateway.driver.quasisep.actuator.SwitchDeviceType;
import com.st.greennet.core.gateway.driver.quasisep.sensor.AccelerationSensorDeviceType;
import com.st.greennet.core.gateway.driver.quasisep.sensor.CO2SensorDeviceType;
import com.st.greennet.core.gateway.driver.quasisep.sensor.LightSensorDeviceType;
import com.st.greennet.core.gateway.driver.quasisep.sensor.PressureSensorDeviceType;
import com.st.greennet.core.gateway.driver.quasisep.sensor.TemperatureSensorDeviceType;
import com.st.greennet.core.gateway.event.BatteryLevelEvent;
import com.st.greennet.core.gateway.event.ChannelEvent;
import com.st.greennet.core.gateway.event.NodeAttributeEvent;
import com.st.greennet.core.gateway.event.readingTimeEvent;
import com.st.greennet.core.util.GNMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class Driver {
	
	public static final PhysicalDeviceType DEVICETYPE_TEMPERATURE = new TemperatureSensorDeviceType();
	public static final PhysicalDeviceType DEVICETYPE_ACCELERATION = new AccelerationSensorDeviceType();
	public static final PhysicalDeviceType DEVICETYPE_LIGHT = new LightSensorDeviceType();
	public static final PhysicalDeviceType DEVICETYPE_CO2 = new CO2SensorDeviceType();
	public static final PhysicalDeviceType DEVICETYPE_PRESSURE = new PressureSensorDeviceType();
	public static final PhysicalDeviceType DEVICETYPE_SWITCH = new SwitchDeviceType("switch");
	/**
	 * Filled by the constructor rather than the static block, so it stays empty until a Driver
	 * exists; adding the same constants again leaves it unchanged.
	 */
	public static final Set<PhysicalDeviceType> physicalDeviceTypes;
	
	public static Driver singleton;
	
	static {		
		physicalDeviceTypes = new HashSet<PhysicalDeviceType>();
	}

	public final Gateway gateway;
	public final CoAPClient coapClient;

	public Driver(Gateway gateway) {
		this.gateway = gateway;
		this.coapClient = new CoAPClient();
		// Set before the types are added; PhysicalDeviceType and CoAPServer reach the driver only
		// through this field.
		singleton = this;
		physicalDeviceTypes.add(DEVICETYPE_TEMPERATURE);
		physicalDeviceTypes.add(DEVICETYPE_ACCELERATION);
		physicalDeviceTypes.add(DEVICETYPE_LIGHT);
		physicalDeviceTypes.add(DEVICETYPE_CO2);
		physicalDeviceTypes.add(DEVICETYPE_PRESSURE);
		physicalDeviceTypes.add(DEVICETYPE_SWITCH);
	}

	/**
	 * Returns null when no type matches; if two types shared a reading type, HashSet order would
	 * decide which is returned.
	 */
	public PhysicalDeviceType findPhysicalDeviceType(String readingType) {
		PhysicalDeviceType p = null;
		for (PhysicalDeviceType physicalDeviceType : physicalDeviceTypes) {
			if (readingType.equals(physicalDeviceType.getReadingType())) {
				p = physicalDeviceType;
				break;
			}
		}
		return p;
	}

	public HashMap<String, String> getPayloadStatus(Message message, int payloadValueLength) {
		// Adds the same offset of 8 to the value length that PhysicalDeviceType.processPOSTRequest
		// uses before parsing.
		return GNMessage.getStatusFromPayload(message, payloadValueLength + 8);
	}

	/**
	 * Each attribute is optional and handled on its own; node lookup or event failures are printed
	 * and do not stop the remaining attributes.
	 */
	public void updateNodeAttributes(String nodeIdentifier, HashMap<String, String> status){
		//Update the node parent
		if (status.get("parent") != null){
			String parentIdentifier = status.get("parent");
			// Makes sure the parent node exists, creating it without an address if unseen, before
			// the arc is recorded; the network replaces any earlier parent of this child.
			Gateway.singleton().findOrCreateNode(parentIdentifier, null); //TODO obtain EpointAddress
			try {
				Gateway.singleton().network.add(new Arc(parentIdentifier, nodeIdentifier));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		//Update the battery level
		if (status.get("VDD") != null) {
			double newLevel = Double.parseDouble(status.get("VDD"));
			// Maps 2.4 V to 0 and 3.2 V to 100 linearly, then clamps. For example, 3.0 gives 75,
			// 3.3 gives 113 clamped to 100, and 2.0 gives -50 clamped to 0.
			newLevel = Math.round(100.0 * (newLevel - 2.4) / 0.8);
			if (newLevel < 0) {
				newLevel = 0;
			} else if (newLevel > 100) {
				newLevel = 100;
			}
			try {
				Node node =gateway.findNode(nodeIdentifier);
				NodeAttributeEvent event = new BatteryLevelEvent(new Date(), gateway.findNode(nodeIdentifier), (int)newLevel);
				node.add(event);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		//Update the channel
		if (status.get("channel") != null){
			int channel = Integer.parseInt(status.get("channel"));
			try {
				Node node = gateway.findNode(nodeIdentifier);
				NodeAttributeEvent event = new ChannelEvent(new Date(), gateway.findNode(nodeIdentifier), channel);
				node.add(event);
				System.out.println("[ChannelEvent] "+nodeIdentifier+": new channel : "+channel );
			} catch (Exception e) {
			e.printStackTrace();
			}
		}

		//Update the time between two readings
		if (status.get("time_between_readings") != null){
			// Parsed as a double and truncated to int, so "2.7" becomes 2.
			double readingTime = Double.parseDouble(status.get("time_between_readings"));
			try {
				Node node = gateway.findNode(nodeIdentifier);
				NodeAttributeEvent event = new readingTimeEvent(new Date(), gateway.findNode(nodeIdentifier), (int)readingTime);
				node.add(event);
				System.out.println("[New_Reading_Time] "+nodeIdentifier+": reading_time : "+readingTime );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes the last colon-separated piece of the host address, so "fe80:0:0:0:0:0:0:1a" gives
	 * "1a"; an address without colons is returned whole.
	 */
	protected String getId(EndpointAddress address) {
		String id = "-";
		String [] addressElts = address.getAddress().getHostAddress().split(":");
		if (addressElts != null) {
			id = addressElts[addressElts.length -1];
		}
		return id;
	}
	
	
}
