/*
 * Switch device created with initial value "0"; actuate wraps the requested string in an
 * ActuationEvent tagged "gateway request" and passes it to the inherited add.
 */
package com.st.greennet.core.gateway;

import com.st.greennet.core.gateway.event.ActuationEvent;
import com.st.greennet.core.gateway.value.StringValue;
import com.st.greennet.core.gateway.value.Value;

import java.util.Date;

public class Actuator extends Device implements com.st.greennet.service.Actuator {

	public Actuator(Node node, State state) {
		super(node, LogicalDeviceType.SWITCH, state, "0");
	}

	@Override
	public void actuate(String v) {
		String origin = "gateway request";
		Value newValue = new StringValue(v.toString());
		ActuationEvent event = new ActuationEvent(new Date(), this, origin, newValue);
		this.add(event);
		
	}

}
