/*
 * Node attribute event whose level field carries a light level.
 */
package com.st.greennet.core.gateway.event;

import com.st.greennet.core.gateway.Node;

import java.util.Date;

public class LightLevelEvent extends NodeAttributeEvent {
    public LightLevelEvent(Date date, Node node, int level) {
        super(date, node, level);
    }
}
