/*
 * Motion sensor whose value falls back to "OFF" once no event has arrived for 5000 ms. add records
 * each event's time and, if no reset task is pending, schedules one on the gateway's shared timer.
 * That task either reschedules itself for the remaining time or issues the OFF change, both under
 * the sensor's monitor.
 */
package com.st.greennet.core.gateway;

import com.st.greennet.core.gateway.event.DeviceEvent;
import com.st.greennet.core.gateway.event.ValueChangeEvent;
import com.st.greennet.core.gateway.value.StringValue;

import java.util.Date;
import java.util.TimerTask;

public class MotionSensor extends Sensor {

	// constants
	
	public static final long TIME_BEFORE_CONSIDERED_NOT_MOVING_IN_MILLISECONDS = 5000;
	

	// attributes
	
	private TimerTask taskResettingValueToOFF;
	private Date lastMotionEventTimestamp;

	public MotionSensor(Node node, State initialState) {
		super(node, LogicalDeviceType.MOTION,initialState);
		
		// Set at construction so the reset task never reads a null timestamp.
		this.setLastEventTimestamp();
		this.taskResettingValueToOFF = null;
	}
	
	public void setLastEventTimestamp () {
		this.lastMotionEventTimestamp = new Date();
	}


	@Override
	public synchronized void add(DeviceEvent event) {
		
		super.add(event);
		
		setLastEventTimestamp();
		
		if (this.taskResettingValueToOFF==null) {
			this.taskResettingValueToOFF = new TaskResettingValueToOff();
			node.gateway.timer.schedule(this.taskResettingValueToOFF, TIME_BEFORE_CONSIDERED_NOT_MOVING_IN_MILLISECONDS);
		}
		
	}

	private class TaskResettingValueToOff extends TimerTask {
		
		@Override
		public void run() {
			synchronized (MotionSensor.this) {

				Date now = new Date();
				long timeSinceLastEventInMilliseconds = now.getTime() - lastMotionEventTimestamp.getTime();
			
				// Example: events at 0 and 3000 ms; the task fires at 5000, sees 2000 elapsed and
				// reschedules for 3000, then fires at 8000 with 5000 elapsed and emits OFF.
				if (timeSinceLastEventInMilliseconds < TIME_BEFORE_CONSIDERED_NOT_MOVING_IN_MILLISECONDS) {
					long waitingTimeInMilliseconds = TIME_BEFORE_CONSIDERED_NOT_MOVING_IN_MILLISECONDS - timeSinceLastEventInMilliseconds;
					taskResettingValueToOFF = new TaskResettingValueToOff();
					node.gateway.timer.schedule(taskResettingValueToOFF, waitingTimeInMilliseconds);
				} 
				else {
					DeviceEvent stop = new ValueChangeEvent(now, MotionSensor.this, new StringValue("OFF"));
					// Calls the superclass add, bypassing the override, so the OFF event neither
					// refreshes the timestamp nor schedules another reset.
					MotionSensor.super.add(stop);
				
					taskResettingValueToOFF = null;
				}
			}
		}

	}
}
