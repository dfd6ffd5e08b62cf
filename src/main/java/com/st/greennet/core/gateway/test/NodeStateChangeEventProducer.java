/*
 * Simulator that drifts node battery or light levels. On each node tick it picks one of the two
 * attributes at random and moves its level by a random step. It then adds the resulting event to
 * the node and prints it.
 */
package com.st.greennet.core.gateway.test;

import com.st.greennet.core.gateway.Device;
import com.st.greennet.core.gateway.Gateway;
import com.st.greennet.core.gateway.Node;
import com.st.greennet.core.gateway.event.BatteryLevelEvent;
import com.st.greennet.core.gateway.event.LightLevelEvent;
import com.st.greennet.core.gateway.event.NodeAttributeEvent;

import java.util.Date;
import java.util.Random;

public class NodeStateChangeEventProducer extends EventProducer {
    
    public NodeStateChangeEventProducer(Gateway gateway, long intervalInMilliSeconds, int probability) {
        super(gateway, intervalInMilliSeconds, probability);
    }

    /**
     * Devices get no events from this producer.
     */
    void generateOneEvent(Device d) {
    }

    void generateOneEvent(Node node) {
        String[] options = {Node.ATTRIBUTE_BATTERY, Node.ATTRIBUTE_LIGHT};
        String key = options[new Random().nextInt(2)];
        // The attribute must hold a parseable integer, or parseInt throws.
        int presentLevel = Integer.parseInt(node.getAttributes().get(key));
        if (presentLevel == Node.UNKNOWN_VALUE) {
            // An unknown level starts from 70.
            presentLevel = 70;
        }
        // nextInt(20) - 10 gives a step from -10 to +9, so 70 becomes a value from 60 to 79.
        int newLevel = presentLevel + new Random().nextInt(20) - 10;
        // The new level is clamped to 0..100, so 95 plus 9 becomes 100.
        newLevel = (newLevel < 0)? 0: ((newLevel > 100)? 100: newLevel);
        NodeAttributeEvent event = key.equals(Node.ATTRIBUTE_LIGHT)? new LightLevelEvent(new Date(), node, newLevel): new BatteryLevelEvent(new Date(), node, newLevel);
        node.add(event);
        System.out.println("[R-BLCE-G] " + node.identifier + ": " + event.toJSON());
    }

}
