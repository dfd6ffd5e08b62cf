/*
 * A device that can also be set, taking its new value as text.
 */
package com.st.greennet.service;

public interface Actuator extends Device {
	
	public void actuate(String newValueAsString);
}
