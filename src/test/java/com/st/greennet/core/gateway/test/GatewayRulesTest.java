package com.st.greennet.core.gateway.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.st.greennet.core.gateway.Arc;
import com.st.greennet.core.gateway.Gateway;
import com.st.greennet.core.gateway.Node;
import com.st.greennet.core.gateway.Sensor;
import com.st.greennet.core.gateway.driver.quasisep.Driver;
import com.st.greennet.core.gateway.event.BatteryLevelEvent;
import com.st.greennet.core.gateway.event.ChannelEvent;
import com.st.greennet.core.gateway.event.LightLevelEvent;
import com.st.greennet.core.gateway.event.ValueChangeEvent;
import com.st.greennet.core.gateway.event.readingTimeEvent;
import com.st.greennet.core.gateway.value.StringValue;
import com.st.greennet.service.Device.LogicalDeviceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

// The rules under the gateway's jobs; the session "rules" sees every event they register, in order.
public class GatewayRulesTest {

	static Gateway gateway;
	static Driver driver;

	@BeforeClass
	public static void make() {
		Gateway.make(null);
		gateway = Gateway.singleton();
		driver = new Driver(gateway);
		Node first = new Node(gateway, "R0", null);
		first.add(new BatteryLevelEvent(null, first, 1));
		assertEquals("BatteryLevelEvent", next());
	}

	static String next() {
		return gateway.listen("rules").getClass().getSimpleName();
	}

	static String marker() {
		gateway.network.add(new Arc("marker", "M" + System.nanoTime()));
		return "NetworkArcDiscoveryEvent";
	}

	@Test
	public void anAttributeEventIsRegisteredOnlyWhenTheLevelChanges() {
		Node node = new Node(gateway, "R1", null);
		node.add(new LightLevelEvent(null, node, 30));
		assertEquals("LightLevelEvent", next());
		node.add(new LightLevelEvent(null, node, 30));
		assertEquals(marker(), next());
		assertEquals("30", node.getAttributes().get("light"));
	}

	@Test
	public void theBatteryLevelComesFromVddWithin0To100() {
		Node node = new Node(gateway, "R2", null);
		for (String[] vddAndLevel : new String[][] { { "2.8", "50" }, { "3.5", "100" }, { "2.0", "0" } }) {
			driver.updateNodeAttributes("R2", new HashMap<>(Map.of("VDD", vddAndLevel[0])));
			assertEquals(vddAndLevel[1], node.getAttributes().get("battery"));
			assertEquals("BatteryLevelEvent", next());
		}
	}

	@Test
	public void aNewParentReplacesTheOldArc() {
		new Node(gateway, "R3", null);
		driver.updateNodeAttributes("R3", new HashMap<>(Map.of("parent", "0001")));
		assertEquals("NetworkArcDiscoveryEvent", next());
		driver.updateNodeAttributes("R3", new HashMap<>(Map.of("parent", "0002")));
		assertEquals("NetworkArcExpirationEvent", next());
		assertEquals("NetworkArcDiscoveryEvent", next());
		driver.updateNodeAttributes("R3", new HashMap<>(Map.of("parent", "0002")));
		assertEquals(marker(), next());

		List<String> parents = new ArrayList<>();
		for (Arc arc : gateway.network.getArcs())
			if (arc.child.equals("R3"))
				parents.add(arc.parent);
		assertEquals(List.of("0002"), parents);
		assertTrue(gateway.getNodes().contains(gateway.findOrCreateNode("0002", null)));
	}

	@Test
	public void nodesAndEventsMayComeWhileSessionsStartAndEventsAreRead() throws Exception {
		// the network thread makes nodes and events while a service caller starts sessions and reads events
		Node node = new Node(gateway, "R5", null);
		Sensor motion = new Sensor(node, LogicalDeviceType.MOTION, Sensor.State.ACTIVE);
		Thread network = new Thread(() -> {
			for (int i = 0; i < 500; i++) {
				new Node(gateway, "R5-" + i, null);
				motion.add(new ValueChangeEvent(null, motion, new StringValue(i % 2 == 0 ? "ON" : "OFF")));
			}
		});
		network.start();
		for (int i = 0; network.isAlive(); i++) {
			gateway.listen("R5-" + i);
			gateway.resetSession("R5-" + i);
			for (int j = 0; j < 20; j++)
				motion.getEvents();
		}
		String marker = marker();
		while (!next().equals(marker))
			;
	}

	@Test
	public void aNewSessionGetsTheKnownAttributesValuesAndArcs() {
		Node node = new Node(gateway, "R4", null);
		node.add(new ChannelEvent(null, node, 11));
		node.add(new readingTimeEvent(null, node, 30));
		Sensor motion = new Sensor(node, LogicalDeviceType.MOTION, Sensor.State.ACTIVE);
		node.addDevice(motion);
		motion.add(new ValueChangeEvent(null, motion, new StringValue("ON")));
		for (int i = 0; i < 3; i++)
			next();

		// the known attributes and the values of every node, and every arc
		int state = gateway.network.getArcs().size();
		for (com.st.greennet.service.Node n : gateway.getNodes()) {
			state += n.getDevices().size();
			for (String level : n.getAttributes().values())
				state += level.equals("-1") ? 0 : 1;
		}
		List<String> events = new ArrayList<>();
		for (int i = 0; i < state; i++) {
			String json = gateway.listen("R4").toJSON();
			if (json.contains("\"nid\":\"R4\""))
				events.add(json);
		}
		assertEquals(3, events.size());
		assertTrue(events.get(0), events.get(0).startsWith("{\"type\":\"ChannelEvent\""));
		assertTrue(events.get(1), events.get(1).startsWith("{\"type\":\"readingTimeEvent\""));
		assertTrue(events.get(2), events.get(2).contains("\"did\":\"MOTION\", \"value\": \"ON\""));
		gateway.resetSession("R4");
	}

}
