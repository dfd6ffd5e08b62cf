/*
 * Base for events tied to one node. Its JSON starts with the node identifier, followed by the
 * subclass fields.
 */
package com.st.greennet.core.gateway.event;

import com.st.greennet.core.gateway.Node;

import java.util.Date;

public abstract class NodeEvent extends Event {
    public final Node node;
    public NodeEvent(Date date, Node node) {
        super(date);
        this.node = node;
    }
    @Override
    String _toJSON() {
        // The comma is always written, unlike in DeviceEvent, so __toJSON must return a non-empty
        // string.
        return "\"nid\":\"" + this.node.identifier + "\", " + this.__toJSON();
    }
    abstract String __toJSON();
}
