/*
 * Simulator replaying a fixed list of integer vectors. Each selected device whose present value is
 * an integer vector gets the next row in turn, and the list wraps around at its end.
 */
package com.st.greennet.core.gateway.test;

import com.st.greennet.core.gateway.Device;
import com.st.greennet.core.gateway.Gateway;
import com.st.greennet.core.gateway.Node;
import com.st.greennet.core.gateway.event.DeviceEvent;
import com.st.greennet.core.gateway.event.ValueChangeEvent;
import com.st.greennet.core.gateway.value.IntegerVectorValue;
import com.st.greennet.core.gateway.value.Value;

import java.util.Date;

public class PredefinedValueChangeEventProducer extends EventProducer {
    
    int[][] values;
    /**
     * One cursor is shared by all devices, so successive devices receive successive rows rather
     * than each starting at row 0.
     */
    int index;
    
    public PredefinedValueChangeEventProducer(Gateway gateway, long intervalInMilliSeconds, int probability, int[][] values) {
        super(gateway, intervalInMilliSeconds, probability);
        this.values = values;
        this.index = 0;
    }

    void generateOneEvent(Device d) {
        Value presentValue = d.getValue();
        DeviceEvent event = null;
        // Other value kinds are skipped and produce no event.
        if (presentValue instanceof IntegerVectorValue) {
            event = new ValueChangeEvent(new Date(), d, new IntegerVectorValue(this.values[this.index]));
            ++this.index;
            // Wraps to row 0 after the last row, so with 3 rows the index runs 0, 1, 2, 0.
            if (this.index == this.values.length) {
                this.index = 0;
            }
        }
        if (event != null) {
            d.add(event);
            System.out.println("[P-VCE-P] " + d.type + ": " + event.toJSON());
        }
    }

    /**
     * Nodes get no events from this producer.
     */
    void generateOneEvent(Node node) {
    }

}
