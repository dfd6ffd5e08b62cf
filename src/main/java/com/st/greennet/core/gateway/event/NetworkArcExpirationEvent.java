/*
 * Network arc event whose JSON type field, its class name, is all that sets it apart from
 * discovery.
 */
package com.st.greennet.core.gateway.event;

import java.util.Date;

public class NetworkArcExpirationEvent extends NetworkArcEvent {
    public NetworkArcExpirationEvent(Date date, String parentIdentifier, String childIdentifier) {
        super(date, parentIdentifier, childIdentifier);
    }
}
