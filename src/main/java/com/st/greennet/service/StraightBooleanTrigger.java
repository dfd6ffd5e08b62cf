package com.st.greennet.service;

/**
 * Trigger composed of a cause device and a reaction device such that
 * when the value of the cause device changes to true, the value 
 * of the reaction device also changes to true.
 * 
 */
public interface StraightBooleanTrigger extends Trigger
{	
	/**
	 * The reaction device is addressed by this node identifier plus getTargetDeviceType.
	 */
	public String getTargetNodeIdentifier();
	
	public Device.LogicalDeviceType getTargetDeviceType();
}
