package com.st.greennet.service;

/**
 * Represents the change of a value on the underlying node (located on this
 * device).
 */
public interface ValueChangeEvent extends DeviceEvent {
	
	/**
	 * The value carried by this change, as the device reported it.
	 */
	public Value getValue();
}
