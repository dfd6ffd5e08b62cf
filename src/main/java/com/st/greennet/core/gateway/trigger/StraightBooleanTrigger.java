/*
 * Gateway-side implementation of the straight boolean trigger. It carries the trigger identifier
 * and the node identifier and logical device type of the reaction device, all fixed at
 * construction. Its state is inherited from Trigger and starts as ACKNOWLEDGED.
 */
package com.st.greennet.core.gateway.trigger;

import com.st.greennet.service.Device;

public class StraightBooleanTrigger extends Trigger implements com.st.greennet.service.StraightBooleanTrigger
{
	public final String targetNodeIdentifier;
	public final Device.LogicalDeviceType targetDeviceType;
	
	public StraightBooleanTrigger(String id, String targetNodeIdentifier, Device.LogicalDeviceType targetDeviceType)
	{
		super(id);
		this.targetNodeIdentifier = targetNodeIdentifier;
		this.targetDeviceType = targetDeviceType;
	}

	@Override
	public String getTargetNodeIdentifier()
	{
		return targetNodeIdentifier;
	}

	@Override
	public Device.LogicalDeviceType getTargetDeviceType()
	{
		return targetDeviceType;
	}
}
