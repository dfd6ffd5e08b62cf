/*
 * Simulator applying random steps to each selected device's present value, with the step chosen by
 * the kind of value. Each new value is wrapped in a value change event, added to the device and
 * printed. Values that match no case get no event.
 */
package com.st.greennet.core.gateway.test;

import com.st.greennet.core.gateway.Device;
import com.st.greennet.core.gateway.Gateway;
import com.st.greennet.core.gateway.Node;
import com.st.greennet.core.gateway.event.DeviceEvent;
import com.st.greennet.core.gateway.event.ValueChangeEvent;
import com.st.greennet.core.gateway.value.FloatQuantityValue;
import com.st.greennet.core.gateway.value.IntegerQuantityValue;
import com.st.greennet.core.gateway.value.IntegerVectorValue;
import com.st.greennet.core.gateway.value.StringValue;
import com.st.greennet.core.gateway.value.Unit;
import com.st.greennet.core.gateway.value.Value;

import java.util.Date;

public class RandomValueChangeEventProducer extends EventProducer {
    
    public RandomValueChangeEventProducer(Gateway gateway, long intervalInMilliSeconds, int probability) {
        super(gateway, intervalInMilliSeconds, probability);
    }

    void generateOneEvent(Device d) {
        Value presentValue = d.getValue();
        DeviceEvent event = null;
        if (presentValue instanceof FloatQuantityValue) {
            float f = ((FloatQuantityValue) presentValue).value;
            // nextInt(3) - 1 is -1, 0 or 1, so the float moves by -0.1, 0 or +0.1.
            f += (randomNumberGenerator.nextInt(3) - 1) / 10.0f;
            // The new value always takes the degree Celsius unit.
            event = new ValueChangeEvent(new Date(), d, new FloatQuantityValue(f, Unit.Temperature.DEGREE_CELSIUS));
        }
        // Integer values of device types other than CO2 and pressure, such as light, produce no
        // event.
        if (presentValue instanceof IntegerQuantityValue) {
            int v = ((IntegerQuantityValue) presentValue).value;
            if (d.type == Device.LogicalDeviceType.CO2) {
                // nextInt(200) - 90 gives a step from -90 to +109, averaging about +9.5, and the
                // CO2 level has no bound.
                v += randomNumberGenerator.nextInt(200) - 90;
                event = new ValueChangeEvent(new Date(), d, new IntegerQuantityValue(v, Unit.CarbonDioxyde.PPM));
            } else if (d.type == Device.LogicalDeviceType.PRESSURE) {
                v += randomNumberGenerator.nextInt(200) - 90;
                // Pressure uses the same step but is clamped to 260..1260 millibar.
                if (v < 260) {
                    v = 260;
                }
                if (v > 1260) {
                    v = 1260;
                }
                event = new ValueChangeEvent(new Date(), d, new IntegerQuantityValue(v, Unit.AtmosphericPressure.MILLIBAR));
            }
        }
        if (presentValue instanceof IntegerVectorValue) {
            // The array is cloned so the present value's array is not changed in place.
            int[] vector = ((IntegerVectorValue) presentValue).value.clone();
            int dimensionToChange = randomNumberGenerator.nextInt(vector.length);
            // One randomly chosen component grows by 0 to 99 and never decreases.
            vector[dimensionToChange] += randomNumberGenerator.nextInt(100);
            event = new ValueChangeEvent(new Date(), d, new IntegerVectorValue(vector));
        }
        if (presentValue instanceof StringValue) {
            // Switch devices are left unchanged, while other string-valued devices toggle.
            if (d.type != Device.LogicalDeviceType.SWITCH) {
                String oldValue = ((StringValue) presentValue).value;
                // Any value other than ON, including null, becomes ON.
                String newValue = ("ON".equals(oldValue))? "OFF": "ON";
                event = new ValueChangeEvent(new Date(), d, new StringValue(newValue));
            }
        }
        if (event != null) {
            d.add(event);
            System.out.println("[R-VCE-G] " + event.toJSON());
        }
    }

    /**
     * Nodes get no events from this producer.
     */
    void generateOneEvent(Node node) {
    }

}
