/*
 * Node event holding one integer level, shared by the battery, light, channel and reading-time
 * events.
 */
package com.st.greennet.core.gateway.event;

import com.st.greennet.core.gateway.Node;

import java.util.Date;

public class NodeAttributeEvent extends NodeEvent {
    public final int level;
    public NodeAttributeEvent(Date date, Node node, int level) {
        super(date, node);
        this.level = level;
    }
    @Override
    String __toJSON() {
        // The level is written as a quoted string, so 42 appears as "42".
        return "\"level\": \"" + this.level + "\"";
    }
}
