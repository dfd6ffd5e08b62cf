package com.st.greennet.service;

import java.util.List;
import java.util.Set;

/**
 * Representation of a given <b>device</b> (implemented by the sensor) hosted by a <b>node</b>.
 */
public interface Device 
{
	/**
	 * Types a StraightBooleanTrigger can target, together with a node identifier.
	 */
	public enum LogicalDeviceType
	{
		ACCELERATION,
		CO2,
		LIGHT,
		MOTION,
		PRESSURE,
		SWITCH,
		TEMPERATURE
	}

	/**
	 * Get the value as returned by the underlying node.
	 * 
	 * @return the value as returned by the underlying node.
	 */
	public Value getValue();
	
	/**
	 * Get the value as returned by the underlying node if the value changed before the
	 * timeout expires.
	 * If the timeout expired without any value change event and/or trigger, null is returned.
	 * 
	 * @param previousValueAsString
	 * 			   the value last known to the caller, as a string
	 * @param timeoutInMs
	 * 			   the maximum amount of time to wait, in milliseconds   
	 * @return the value as returned by the underlying node or null if the timeout expired.
	 */
	public Value getValueIfChangedBeforeTimeout(String previousValueAsString, long timeoutInMs);

	/**
	 * Get the events (see {@link DeviceEvent}) of this device.
	 * 
	 * @return a list of the events of this device.
	 */
	public List<DeviceEvent> getEvents();

	/**
	 * Returns all the triggers associated with this device
	 * @return the triggers associated with this device
	 */
	public Set<Trigger> getTriggers();

	/**
	 * Returns the trigger that corresponds to the provided identifier
	 *  
	 * @param identifier
	 * @return the matching trigger
	 */
	public Trigger findTrigger(String identifier);

	/**
	 * Binds this device (may be a cause device or a reaction device)
	 * to take part in a trigger identified by the provided identifier and targeted
	 * to the provided device (matched by node identifier and device type).
	 * 	
	 * @param targetNodeIdentifier
	 * @param targetDeviceIdentifier
	 * @return a real or a pending trigger
	 */
	public Trigger bind(String targetNodeIdentifier, String targetDeviceIdentifier);

	/**
	 * Removes this device from all the binds with the given identifiers
	 * @param identifier
	 */
	public void unbind(String identifier);

	/**
	 * Together with the node identifier, this type is how triggers address a reaction device.
	 */
	public LogicalDeviceType getType();

	/**
	 * Returns the node to which this device is attached
	 * @return the node 
	 */
	public Node getNode();


}
