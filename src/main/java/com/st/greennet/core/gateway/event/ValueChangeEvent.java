/*
 * Device event carrying a device's new value, exposed through the service interface and written as
 * the JSON value field.
 */
package com.st.greennet.core.gateway.event;

import com.st.greennet.core.gateway.Device;
import com.st.greennet.core.gateway.value.Value;

import java.util.Date;

public class ValueChangeEvent extends DeviceEvent implements com.st.greennet.service.ValueChangeEvent {
    public final Value  value;
    public ValueChangeEvent(Date date, Device device, Value value) {
        super(date, device);
        this.value = value;
    }
    @Override
    public com.st.greennet.service.Value getValue() {
        return this.value;
    }
    @Override
    String __toJSON() {     
        // A null value is written as an empty string, so the JSON stays well formed.
        return "\"value\": " + ((this.value == null)? "\"\"": this.value.toJSON());      
    }
}
