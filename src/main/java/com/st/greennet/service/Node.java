package com.st.greennet.service;

import java.util.Collection;
import java.util.Map;

/**
 * Devices are looked up by type given as a string, both in findDevice and hasDevice.
 */
public interface Node 
{
	public String getIdentifier();

	public Collection<Device> getDevices();

	/**
	 * Declares a checked Exception, so callers must handle a failed lookup.
	 */
	public Device findDevice(String deviceTypeAsString) throws Exception;

	/**
	 * Returns true if this node has a device of the given type,
	 * false otherwise.
	 * @param deviceType
	 * @return whether this node has a device of the given type
	 */
	public boolean hasDevice(String deviceType);

	public String getIpAddressAsString();

	public Map<String, String> getAttributes();
	
	/**
	 * Returns the number of seconds that have elapsed since this node last triggered an event (Notify message).
	 * If this node never triggered an event, returns the elapsed number of seconds since the registration of this node.
	 * @return the elapsed number of seconds
	 */
	public long getTimeElapsedSinceLastEventInSeconds();
}
