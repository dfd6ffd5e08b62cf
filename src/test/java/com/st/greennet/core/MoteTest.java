package com.st.greennet.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.st.greennet.core.gateway.Device;
import com.st.greennet.core.gateway.Node;
import com.st.greennet.mote.Mote;
import com.st.greennet.service.Actuator;
import com.st.greennet.service.Arc;
import com.st.greennet.service.DeviceEvent;
import com.st.greennet.service.Gateway;
import com.st.greennet.service.Trigger;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Motes played by the stand-in, each at its own loopback address, against the gateway as the program starts it.
public class MoteTest {

	static GatewayHost host;
	static Gateway gateway;
	static final List<Mote> motes = new ArrayList<>();

	@BeforeClass
	public static void start() throws Exception {
		host = new GatewayHost();
		gateway = host.gateway();
	}

	@AfterClass
	public static void stop() throws Exception {
		for (Mote mote : motes)
			mote.stop();
		host.stop();
	}

	static Node node(String address) {
		try {
			return (Node) gateway.findNode(address);
		} catch (Exception e) {
			return null;
		}
	}

	static Mote mote(String address, Node.State state, String... types) throws Exception {
		Mote mote = new Mote(new InetSocketAddress("127.0.0.1", 5683), address, List.of(types), 1, 26, 3, 3.0, 60);
		motes.add(mote);
		mote.start();
		GatewayHost.waitFor(address + " " + state, () -> node(address) != null && node(address).getState() == state);
		return mote;
	}

	static Device device(String address, String type) throws Exception {
		Device device = node(address).findDevice(type);
		GatewayHost.waitFor(address + " " + type + " active", () -> device.getState() == Device.State.ACTIVE);
		return device;
	}

	static void waitForValue(Device device, String value) throws InterruptedException {
		GatewayHost.waitFor(device.type + " " + value, () -> device.getValue().toString().equals(value));
	}

	@Test
	public void aMoteRegisters() throws Exception {
		mote("127.0.0.2", Node.State.REGISTERED, "temp");
		Node node = node("127.0.0.2");
		device("127.0.0.2", "TEMPERATURE");
		assertEquals("74", node.getAttributes().get("battery"));
		assertEquals("26", node.getAttributes().get("channel"));
		assertEquals("60", node.getAttributes().get("readingTime"));
		assertTrue(node.getIpAddressAsString().startsWith("127.0.0.2:"));
		boolean arc = false;
		for (Arc a : gateway.getArcs())
			arc |= a.getParent().equals("0001") && a.getChild().equals("127.0.0.2");
		assertTrue(arc);
	}

	@Test
	public void anUnknownReadingTypeSetsTheNodeDown() throws Exception {
		mote("127.0.0.3", Node.State.DOWN, "9");
	}

	@Test
	public void aMoteReportsReadings() throws Exception {
		Mote mote = mote("127.0.0.4", Node.State.REGISTERED, "temp", "acc");
		Device temperature = device("127.0.0.4", "TEMPERATURE");
		Device acceleration = device("127.0.0.4", "ACCELERATION");
		Device motion = device("127.0.0.4", "MOTION");

		mote.send("temp -2.5");
		waitForValue(temperature, "-2.5");
		DeviceEvent last = temperature.getEvents().get(temperature.getEvents().size() - 1);
		assertEquals("{\"value\": \"-2.5\", \"unit\": \"degC\"}",
				((com.st.greennet.service.ValueChangeEvent) last).getValue().toJSON());

		mote.send("acc 10 -20 980");
		waitForValue(acceleration, "[10, -20, 980]");
		waitForValue(motion, "ON");
		long on = System.currentTimeMillis();
		waitForValue(motion, "OFF");
		assertTrue(System.currentTimeMillis() - on >= 4000);
	}

	@Test
	public void switchAMotesLed() throws Exception {
		Mote mote = mote("127.0.0.5", Node.State.REGISTERED, "switch");
		Actuator led = (Actuator) device("127.0.0.5", "SWITCH");
		led.actuate("WON");
		waitForValue((Device) led, "ON");
		assertTrue(mote.isLedOn());
		List<DeviceEvent> events = led.getEvents();
		assertEquals("ActuationEvent", events.get(0).getClass().getSimpleName());
		assertEquals("ValueChangeEvent", events.get(1).getClass().getSimpleName());
		led.actuate("WOFF");
		waitForValue((Device) led, "OFF");
		assertFalse(mote.isLedOn());
	}

	@Test
	public void aTriggerSwitchesAnotherMote() throws Exception {
		Mote sensor = mote("127.0.0.6", Node.State.REGISTERED, "acc");
		Mote target = mote("127.0.0.7", Node.State.REGISTERED, "switch");
		Device motion = device("127.0.0.6", "MOTION");
		device("127.0.0.7", "SWITCH");

		Trigger trigger = motion.bind("127.0.0.7", "SWITCH");
		assertSame(trigger, motion.findTrigger(trigger.getIdentifier()));
		assertEquals(1, motion.getTriggers().size());

		sensor.send("acc 0 0 1000");
		GatewayHost.waitFor("the target's LED on", target::isLedOn);
		GatewayHost.waitFor("the target's LED off", () -> !target.isLedOn());

		motion.unbind(trigger.getIdentifier());
		assertTrue(motion.getTriggers().isEmpty());
		sensor.send("acc 0 0 990");
		waitForValue(motion, "ON");
		Thread.sleep(1000);
		assertFalse(target.isLedOn());

		// a new trigger never takes the id of one still bound
		Trigger second = motion.bind("127.0.0.7", "SWITCH");
		Trigger third = motion.bind("127.0.0.7", "SWITCH");
		motion.unbind(second.getIdentifier());
		assertNotEquals(third.getIdentifier(), motion.bind("127.0.0.7", "SWITCH").getIdentifier());
	}

}
