/*
 * Node attribute event whose level field carries a reading time.
 */
package com.st.greennet.core.gateway.event;

import com.st.greennet.core.gateway.Node;

import java.util.Date;

public class readingTimeEvent extends NodeAttributeEvent {
    public readingTimeEvent(Date date, Node node, int readingTime) {
        super(date, node, readingTime);
    }
}
