/*
 * Device event for an actuation, carrying an origin string and a value. Its JSON adds both after
 * the node and device fields that DeviceEvent writes.
 */
package com.st.greennet.core.gateway.event;

import com.st.greennet.core.gateway.Device;
import com.st.greennet.core.gateway.value.Value;

import java.util.Date;

public class ActuationEvent extends DeviceEvent {
    public final String origin;
    public final Value  value;
    public ActuationEvent(Date date, Device device, String origin, Value value) {
        super(date, device);
        this.origin = origin;
        this.value = value;
    }
    @Override
    String __toJSON() {
        return "\"origin\": \"" + origin + "\", \"value\": " + value.toJSON();      
    }
}
