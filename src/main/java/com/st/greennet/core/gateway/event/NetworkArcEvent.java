/*
 * Base for events about a link between two nodes. It holds the parent and child identifiers and
 * writes them as parent and child JSON fields.
 */
package com.st.greennet.core.gateway.event;

import java.util.Date;

public abstract class NetworkArcEvent extends Event {
    public final String parentIdentifier;
    public final String childIdentifier;
    public NetworkArcEvent(Date date, String parentIdentifier, String childIdentifier) {
        super(date);
        this.parentIdentifier = parentIdentifier;
        this.childIdentifier = childIdentifier;
    }
    @Override
    String _toJSON() {
        // Identifiers are quoted but not escaped.
        return "\"parent\":\"" + this.parentIdentifier + "\", \"child\":\"" + this.childIdentifier + "\"";
    }
}
