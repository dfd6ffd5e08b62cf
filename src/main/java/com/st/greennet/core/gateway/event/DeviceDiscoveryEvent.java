/*
 * Device event that adds no fields, so its JSON holds only the node and device identifiers.
 */
package com.st.greennet.core.gateway.event;

import com.st.greennet.core.gateway.Device;

import java.util.Date;

public class DeviceDiscoveryEvent extends DeviceEvent implements com.st.greennet.service.DeviceDiscoveryEvent {
    public DeviceDiscoveryEvent(Date date, Device device) {
        super(date, device);
    }
}
