package com.st.greennet.service;

/**
 * Trigger targeted to a reaction device and composed of one or several cause devices.
 * 
 * The cause devices are implicit (they are maintained by the gateway). The reaction
 * devices however, are part of the arcs composing the underlying 
 * smart object network.
 * 
 */
public interface Trigger 
{
	/**
	 * Triggers built in core start ACKNOWLEDGED; bind may return one that is still PENDING.
	 */
	public enum State
	{
		UNKNOWN,
		PENDING,		
		ACKNOWLEDGED,
		PENDING_DELETION
	}
	
	/**
	 * Returns the identifier uniquely identifying this Trigger
	 * @return the identifier of this Trigger
	 */
	public String getIdentifier();
	
	public State getState();
}
