/*
 * Node attribute event whose level field carries a channel number.
 */
package com.st.greennet.core.gateway.event;

import com.st.greennet.core.gateway.Node;

import java.util.Date;

public class ChannelEvent extends NodeAttributeEvent {
    public ChannelEvent(Date date, Node node, int channel) {
        super(date, node, channel);
    }
}
