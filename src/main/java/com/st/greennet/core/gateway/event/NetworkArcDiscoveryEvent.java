/*
 * Network arc event whose JSON type field, its class name, is all that sets it apart from
 * expiration.
 */
package com.st.greennet.core.gateway.event;

import java.util.Date;

public class NetworkArcDiscoveryEvent extends NetworkArcEvent {
    public NetworkArcDiscoveryEvent(Date date, String parentIdentifier, String childIdentifier) {
        super(date, parentIdentifier, childIdentifier);
    }
}
