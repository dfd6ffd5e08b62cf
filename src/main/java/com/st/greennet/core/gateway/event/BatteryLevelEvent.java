/*
 * Node attribute event whose level field carries a battery level.
 */
package com.st.greennet.core.gateway.event;

import com.st.greennet.core.gateway.Node;

import java.util.Date;

public class BatteryLevelEvent extends NodeAttributeEvent {
    public BatteryLevelEvent(Date date, Node node, int level) {
        super(date, node, level);
    }
}
