package com.st.greennet.core.gateway;

import com.st.greennet.core.gateway.driver.quasisep.Driver;
import com.st.greennet.core.gateway.driver.quasisep.actuator.ActuatorDeviceType;
import com.st.greennet.core.gateway.driver.quasisep.actuator.SwitchDeviceType;
import com.st.greennet.core.gateway.event.ActuationEvent;
import com.st.greennet.core.gateway.event.DeviceEvent;
import com.st.greennet.core.gateway.event.ValueChangeEvent;
import com.st.greennet.core.gateway.trigger.StraightBooleanTrigger;
import com.st.greennet.core.gateway.trigger.Trigger;
import com.st.greennet.core.gateway.value.StringValue;
import com.st.greennet.core.gateway.value.Value;

import java.util.ArrayList;
import java.util.Date;
import java.util.Dictionary;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osgi.framework.Constants;

/**
 * Each device registers itself as an OSGi service in its constructor, so Gateway.make must have
 * been called before any device is built.
 */
public abstract class Device implements com.st.greennet.service.Device {

	private static int lastOSGiPersistentId = 1200;

	public enum State {
		INACTIVE, ACTIVE, MISSING
	}

	public final Node node;
	public final LogicalDeviceType type;
	
	private final List<Trigger> triggers;
	private int boundTriggers;

	private final List<DeviceEvent> events;
	
	private State state;
	private Value value;

	protected Device(Node node, LogicalDeviceType type, State state, String counter) {
		this.node = node;
		this.type = type;
		this.value = Value.UNKNOWN;
		this.events = new CopyOnWriteArrayList<>();
		
		this.triggers = new CopyOnWriteArrayList<>();
		
		this.state = state;

		// register this device as OSGi service
		Dictionary props = new Hashtable();
		
		// The PID joins node identifier and type, so two devices of the same type on one node
		// would share a PID.
		props.put(Constants.SERVICE_PID, "GN:" + node.getIdentifier() + ":" + type);
		props.put("DEVICE_CATEGORY", new String[] { "GREENNET" });
		props.put("DEVICE_FRIENDLY_NAME", type.toString());
		props.put("DEVICE_DESCRIPTION", "Description of " + type);
		props.put("DEVICE_SERIAL", node.identifier + "/" + type);
		Gateway.singleton().registerOSGiService(com.st.greennet.service.Device.class.getName(), this, props);
	}

	@Override
	public Node getNode() {
		return node;
	}

	@Override
	public LogicalDeviceType getType() {
		return type;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	@Override
	public Value getValue() {
		return value;
	}

	@Override
	public synchronized Value getValueIfChangedBeforeTimeout(String previousValueAsString, long maxWaitTimeInMilliseconds) {
		// The method only waits while the value still equals the caller's previous value, and it
		// returns on notifyAll from add or on timeout. An interrupt is swallowed and the current
		// value is returned.
		if (value.isEqualToString(previousValueAsString))
		{

			synchronized (this) {
				try {
					wait(maxWaitTimeInMilliseconds);
				} catch (InterruptedException e) {
				}
			}

		}
		return value;
	}

	@Override
	public List<com.st.greennet.service.DeviceEvent> getEvents() {
		List<com.st.greennet.service.DeviceEvent> events = new ArrayList<com.st.greennet.service.DeviceEvent>();
		for (DeviceEvent e : this.events) 
			events.add(e);
		return events;
	}

	public void add(DeviceEvent event) {

		boolean eventIsRelevant = true;
		
		// The timestamp of the node is always updated.
		// Each new event may or may not contain a new value for this device.
		// If it does and the new value differs from the one currently known:
		// 1. The triggers associated with the device are activated
		// 2. The event is registered by the gateway for all listening sessions
		// Otherwise, an event carrying an unchanged value is ignored
		
		node.setTimestampOfLastEvent();

		Value newValue = null;
		
		if (event instanceof ValueChangeEvent) {
			newValue = ((ValueChangeEvent) event).value;
		} 
		else if (event instanceof ActuationEvent) {
			newValue = ((ActuationEvent) event).value;
			// The physical switch is actuated before the comparison below, so an actuation with an
			// unchanged value still reaches the hardware.
			SwitchDeviceType switchType = (SwitchDeviceType)Driver.singleton.findPhysicalDeviceType(ActuatorDeviceType.READING_TYPE);
			switchType.actuate(this, (StringValue)newValue);
		}

		if (newValue != null) {

			// The first value after UNKNOWN always counts, even if it equals the initial one.
			// UNKNOWN is tested by identity.
			eventIsRelevant = this.value == Value.UNKNOWN || !this.value.equals(newValue);
			
			if (eventIsRelevant) {
				
				// update device value
				this.value = newValue;
				
				// scan triggers
				for (Trigger t: triggers) {
					if (t instanceof StraightBooleanTrigger) {
						String targetNodeIdentifier = ((StraightBooleanTrigger) t).targetNodeIdentifier;
						LogicalDeviceType targetDeviceType = ((StraightBooleanTrigger) t).targetDeviceType;
						try {
							Node targetNode = node.gateway.findNode(targetNodeIdentifier);
							Device targetDevice = targetNode.findDevice(targetDeviceType);
							String origin = "node/X/device/Y/triggers/" + t.id;
							// The target gets the source string prefixed with "W", so "1" becomes
							// "W1". The cast assumes the new value is a StringValue.
							Value newTargetValue = new StringValue("W" + ((StringValue) newValue).value);
							ActuationEvent actuationEvent = new ActuationEvent(new Date(), targetDevice, origin, newTargetValue);
							// This may actuate the target and fire its own triggers. A failing
							// trigger is printed, and the remaining triggers still run.
							targetDevice.add(actuationEvent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				// notify waiting threads
				synchronized (this) {
					notifyAll();
				}
			}
			
		}
		
		// Events that carry no value, being neither value change nor actuation, are always
		// buffered and registered.
		if (eventIsRelevant) {
			// buffer event
			events.add(event);
			// The buffer holds at most MAXIMUM_EVENTS (100), so the 101st event drops the eldest.
			if (events.size() > Gateway.MAXIMUM_EVENTS) {
				// remove eldest event
				events.remove(0);
			}
			
			// register event
			node.gateway.register(event);
		}

	}

	@Override
	public Trigger findTrigger(String id) {
		Trigger trigger = null;
		for (Trigger t: this.triggers) {
			if (t.id.equals(id)) {
				trigger = t;
				break;
			}
		}
		return trigger;
	}
	
	@Override
	public Set<com.st.greennet.service.Trigger> getTriggers() {
		Set<com.st.greennet.service.Trigger> triggers = new HashSet<>();
		for (Trigger t: this.triggers) 
			triggers.add(t);
		return triggers;
	}
	
	@Override
	public Trigger bind(String targetNodeIdentifier, String targetDeviceIdentifier) {
		
		
		// the new trigger id is the number of triggers bound before
		String id = ""+boundTriggers++;
		
		Trigger trigger = new StraightBooleanTrigger(id, targetNodeIdentifier, LogicalDeviceType.valueOf(targetDeviceIdentifier));
		
		// register trigger
		this.triggers.add(trigger);
		
		return trigger;
	}
	
	@Override
	public void unbind(String triggerIdentifier) {
		// For an unknown id findTrigger returns null, and removing null leaves the list unchanged.
		Trigger trigger = findTrigger(triggerIdentifier);
		this.triggers.remove(trigger);
		
	}

}
