/*
 * Base for events tied to one device. It writes the node identifier and the device type, then
 * appends the fields that a subclass returns from __toJSON.
 */
package com.st.greennet.core.gateway.event;

import com.st.greennet.core.gateway.Device;

import java.util.Date;

public abstract class DeviceEvent extends Event implements com.st.greennet.service.DeviceEvent {
    public final Device device;
    public DeviceEvent(Date date, Device device) {
        super(date);
        this.device = device;
    }
    public Device getDevice() {
    	return this.device;
    }
    @Override
    String _toJSON() {
        String remainder = __toJSON();
        // The separating comma is added only when the subclass part is non-empty, so
        // DeviceDiscoveryEvent yields just nid and did.
        return "\"nid\":\"" +  this.device.node.identifier + "\", \"did\":\"" +  this.device.type + "\"" + ((remainder.length() > 0)? ", " + remainder: "");
    }
    String __toJSON() {
        return "";
    }
}
