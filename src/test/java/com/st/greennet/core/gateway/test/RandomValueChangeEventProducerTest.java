package com.st.greennet.core.gateway.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.st.greennet.core.gateway.Actuator;
import com.st.greennet.core.gateway.Device;
import com.st.greennet.core.gateway.Gateway;
import com.st.greennet.core.gateway.Node;
import com.st.greennet.core.gateway.Sensor;
import com.st.greennet.core.gateway.event.ValueChangeEvent;
import com.st.greennet.core.gateway.value.IntegerQuantityValue;
import com.st.greennet.core.gateway.value.StringValue;
import com.st.greennet.core.gateway.value.Unit;
import com.st.greennet.core.gateway.value.Value;
import com.st.greennet.service.Device.LogicalDeviceType;

import org.junit.BeforeClass;
import org.junit.Test;

// The demo's changes, by device type.
public class RandomValueChangeEventProducerTest {

	static Node node;
	static RandomValueChangeEventProducer producer;

	@BeforeClass
	public static void make() {
		Gateway.make(null);
		node = new Node(Gateway.singleton(), "D1", null);
		producer = new RandomValueChangeEventProducer(Gateway.singleton(), 5000, 100);
	}

	static Device device(Device device, Value value) {
		device.add(new ValueChangeEvent(null, device, value));
		return device;
	}

	@Test
	public void aSwitchIsLeftAloneAMotionFlips() {
		Device led = device(new Actuator(node, Device.State.ACTIVE), new StringValue("OFF"));
		producer.generateOneEvent(led);
		assertEquals("OFF", led.getValue().toString());

		Device motion = device(new Sensor(node, LogicalDeviceType.MOTION, Device.State.ACTIVE), new StringValue("OFF"));
		producer.generateOneEvent(motion);
		assertEquals("ON", motion.getValue().toString());
		producer.generateOneEvent(motion);
		assertEquals("OFF", motion.getValue().toString());
	}

	@Test
	public void co2AndPressureMovePressureWithinItsBounds() {
		Device co2 = device(new Sensor(node, LogicalDeviceType.CO2, Device.State.ACTIVE),
				new IntegerQuantityValue(1100, Unit.CarbonDioxyde.PPM));
		for (int i = 0; i < 50 && co2.getValue().toString().equals("1100"); i++)
			producer.generateOneEvent(co2);
		assertNotEquals("1100", co2.getValue().toString());

		for (int start : new int[] { 1250, 265 }) {
			Device pressure = device(new Sensor(node, LogicalDeviceType.PRESSURE, Device.State.ACTIVE),
					new IntegerQuantityValue(start, Unit.AtmosphericPressure.MILLIBAR));
			boolean moved = false;
			for (int i = 0; i < 50; i++) {
				producer.generateOneEvent(pressure);
				int v = ((IntegerQuantityValue) pressure.getValue()).value;
				assertTrue("" + v, v >= 260 && v <= 1260);
				moved |= v != start;
			}
			assertTrue(moved);
		}
	}

}
