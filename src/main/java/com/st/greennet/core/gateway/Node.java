/*
 * Models one network node known to the gateway: its address, a map of string-valued attributes,
 * the logical devices it hosts and its registration state. Attribute events are filtered so only
 * level changes are stored. Stored changes go into a bounded history and are forwarded to the
 * gateway. Devices are looked up by logical type; a missing one is created through its physical
 * device type and announced to the gateway with a discovery event. The node registers itself with
 * the gateway when constructed.
 */
package com.st.greennet.core.gateway;

import ch.ethz.inf.vs.californium.coap.EndpointAddress;

import com.st.greennet.core.gateway.driver.quasisep.PhysicalDeviceType;
import com.st.greennet.core.gateway.driver.quasisep.RegistrationProcess;
import com.st.greennet.core.gateway.event.BatteryLevelEvent;
import com.st.greennet.core.gateway.event.ChannelEvent;
import com.st.greennet.core.gateway.event.DeviceDiscoveryEvent;
import com.st.greennet.core.gateway.event.LightLevelEvent;
import com.st.greennet.core.gateway.event.NodeAttributeEvent;
import com.st.greennet.core.gateway.event.NodeEvent;
import com.st.greennet.core.gateway.event.readingTimeEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Node implements com.st.greennet.service.Node {
	/**
	 * Possible node states.
	 */
	public enum State {
		DISCOVERED,
		REGISTERED,
		DOWN;
	}
	
	public static String ATTRIBUTE_BATTERY = "battery";
	public static String ATTRIBUTE_LIGHT = "light";
	public static String ATTRIBUTE_NETWORKPARENT = "parent";
	public static String ATTRIBUTE_CHANNEL = "channel";
	public static String ATTRIBUTE_READINGTIME = "readingTime";
	/**
	 * The constructor seeds each of the four attributes with this value as a string, so parsing
	 * one that was never updated yields -1.
	 */
	public static final int UNKNOWN_VALUE = -1;
	
	public final String identifier;
	public final Gateway gateway;
	
	private State state;
	private final EndpointAddress ipAddress;
	private final Map<String, String> attributes; //TODO delete?
	private final Set<Device> devices;
	private final List<NodeEvent> events; //TODO delete?
	private RegistrationProcess registrationProcess;
	/**
	 * Wall-clock milliseconds of the last event, set at construction and by
	 * setTimestampOfLastEvent.
	 */
	private long timestampOfLastEvent;

	public Node(Gateway gateway, String identifier, EndpointAddress ipAddress) {
		System.out.println("[Node] new Node "+identifier);
		this.gateway = gateway;
		this.identifier = identifier;
		this.ipAddress = ipAddress;
		this.attributes = new HashMap<String, String>();
		this.attributes.put(ATTRIBUTE_BATTERY, ""+UNKNOWN_VALUE);
		this.attributes.put(ATTRIBUTE_LIGHT, ""+UNKNOWN_VALUE);
		this.attributes.put(ATTRIBUTE_CHANNEL, ""+UNKNOWN_VALUE);
		this.attributes.put(ATTRIBUTE_READINGTIME, ""+UNKNOWN_VALUE);
		this.devices = ConcurrentHashMap.newKeySet();
		this.events = new ArrayList<NodeEvent>();
		this.setTimestampOfLastEvent();
		// Publishes the node to the gateway only after every field is set; state stays null until
		// reset or setState is called.
		gateway.addNode(this);
	}
	
	@Override
	public String getIdentifier() {
		return identifier;
	}
	
	public State getState() {
		return state;
	}

	public EndpointAddress getIpAddress() {
		return ipAddress;
	}

	@Override
	public String getIpAddressAsString() {
		return ipAddress == null ? "NULL" : ipAddress.toString();
	}

	@Override
	public Map<String, String> getAttributes() {
		return attributes;
	}

	public void setAttribute(String key, String value){
		attributes.put(key, value);
	}

	public void setTimestampOfLastEvent(){
		timestampOfLastEvent = System.currentTimeMillis();
	}

	@Override
	public long getTimeElapsedSinceLastEventInSeconds(){
		long now = System.currentTimeMillis();
		return (now - timestampOfLastEvent)/1000;
	}
	
	@Override
	public Collection<com.st.greennet.service.Device> getDevices() {
		// Copies into a new set, so callers cannot change this node's devices through the result.
		Collection<com.st.greennet.service.Device> devices = new HashSet<com.st.greennet.service.Device>();
		for (Device d : this.devices) {
			devices.add(d);
		}
		return devices;
	}
	
	/**
	 * Unlike the private add, this adds the device without registering a discovery event.
	 */
	public void addDevice(Device d) {
		devices.add(d);
		
	}
	
	/**
	 * Gives only the host address, whereas getIpAddressAsString uses the whole EndpointAddress
	 * string.
	 */
	public String getIpAddressString() {
		return this.ipAddress == null ? "NULL" : this.ipAddress.getAddress().getHostAddress();
	}
	
	@Override
	public Device findDevice(String type) throws Exception {
		return findDevice(Device.LogicalDeviceType.valueOf(type));
	}
	/**
	 * Returns the first device of that type; if several match, the iteration order of the
	 * concurrent set decides which.
	 */
	public Device findDevice(Device.LogicalDeviceType type) throws Exception {
		Device device = null;
		for (Device d : this.devices) {
			if (d.type == type) {
				device = d;
				break;
			}
		}
		if (device == null) {
			throw new Exception("["+this.identifier+"] Device "+type+" not found");
		}
		return device;
	}
	
	@Override
	public boolean hasDevice(String type) {
		boolean hasDevice;
		try {
			findDevice(type);
			hasDevice = true;
		} catch (Exception e) {
			hasDevice = false;
		}
		return hasDevice;
	}
	
	public boolean hasDevice(Device.LogicalDeviceType type) {
		boolean hasDevice;
		try {
			findDevice(type);
			hasDevice = true;
		} catch (Exception e) {
			hasDevice = false;
		}
		return hasDevice;
	}
	
	/**
	 * Absence is detected by catching findDevice's exception; the new device comes from the
	 * physical type and is added with a discovery event.
	 */
	public Device findOrCreateDevice(
			PhysicalDeviceType physicalDeviceType, 
			Device.LogicalDeviceType logicalDeviceType
	) {
		Device d;
		try {
			d = findDevice(logicalDeviceType);
		} catch (Exception e) {
			d = physicalDeviceType.createLogicalDevice(this, logicalDeviceType);
			add(d);
		}
		return d;
	}
	
	/**
	 * Events of any other NodeAttributeEvent subclass are ignored.
	 */
	public void add(NodeAttributeEvent event) {
		//TODO "switch" ?
		if (event instanceof BatteryLevelEvent) {
			processStateEvent(ATTRIBUTE_BATTERY, event);
		} else if (event instanceof LightLevelEvent) {
			processStateEvent(ATTRIBUTE_LIGHT, event);
		} else if (event instanceof ChannelEvent){
			processStateEvent(ATTRIBUTE_CHANNEL, event);
		} else if (event instanceof readingTimeEvent){
			processStateEvent(ATTRIBUTE_READINGTIME, event);
		}
	}
	
	private void add(Device device) {
		devices.add(device);
		DeviceDiscoveryEvent event = new DeviceDiscoveryEvent(
			null, // TODO which service?!
			device
		);
		this.gateway.register(event);
	}
	
	/**
	 * Expects the key to be one of the four seeded attributes holding an integer string. Only a
	 * level different from the stored one is saved, kept in the history and sent to the gateway.
	 * For example, with battery 75 stored, receiving 75 does nothing, while 70 replaces it.
	 */
	private void processStateEvent(String key, NodeAttributeEvent event) {
		boolean eventIsRelevant = true;
		int eventLevel = event.level;
		int presentLevel = Integer.parseInt(attributes.get(key));
		
		eventIsRelevant = (eventLevel != presentLevel);
			
		if (eventIsRelevant) {
			setAttribute(key, (""+eventLevel));
		}
		
		if (eventIsRelevant) {
			events.add(event);
			if (events.size() > Gateway.MAXIMUM_EVENTS) { // keep only the latest 100 events
				events.remove(0);
			}
			gateway.register(event);
		}
	}
	
	/**
	 * Stops the previous registration process, if any, before replacing it, so this method never
	 * leaves two processes running for one node.
	 */
	public void reset(RegistrationProcess registrationProcess) {
		this.state = State.DISCOVERED;
		if (this.registrationProcess != null) {
			this.registrationProcess.stop();
		}
		this.registrationProcess = registrationProcess;
	}
	
	public void setState(State state) {
		this.state = state;
	}
	
}
