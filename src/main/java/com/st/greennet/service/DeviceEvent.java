package com.st.greennet.service;

/**
 * Represents the trigger of an event on the underlying node (located on this device).
 */
public interface DeviceEvent extends Event {
	
	/**
	 * Get the device on which this event occurred.
	 * 
	 * @return the device on which this event occurred.
	 */
	Device getDevice();
}
