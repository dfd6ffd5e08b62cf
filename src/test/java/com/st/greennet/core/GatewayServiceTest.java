package com.st.greennet.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.st.greennet.service.Actuator;
import com.st.greennet.service.Arc;
import com.st.greennet.service.Device;
import com.st.greennet.service.Event;
import com.st.greennet.service.Gateway;
import com.st.greennet.service.Node;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Set;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// The Gateway service on the demo network, its producers stopped before they change anything.
public class GatewayServiceTest {

	static GatewayHost host;
	static Gateway gateway;

	@BeforeClass
	public static void start() throws Exception {
		host = new GatewayHost();
		gateway = host.gateway();
		gateway.startRandomEventProducers();
		gateway.stopRandomEventProducers();
	}

	@AfterClass
	public static void stop() throws Exception {
		host.stop();
	}

	@Test
	public void browseTheNetwork() throws Exception {
		Set<String> identifiers = new TreeSet<>();
		for (Node n : gateway.getNodes())
			identifiers.add(n.getIdentifier());
		assertEquals("[C01, C02, M01, P01, P02, S01, S02, S03, T01, X01, edge]", identifiers.toString());
		assertEquals(10, gateway.getArcs().size());
		for (Arc arc : gateway.getArcs())
			assertEquals("edge", arc.getParent());

		Node node = gateway.findNode("X01");
		assertEquals(6, node.getDevices().size());
		assertTrue(node.hasDevice("PRESSURE"));
		assertEquals("-1", node.getAttributes().get("battery"));
		assertEquals("NULL", node.getIpAddressAsString());
		assertTrue(node.getTimeElapsedSinceLastEventInSeconds() >= 0);
		Device temperature = node.findDevice("TEMPERATURE");
		assertEquals("21.0", temperature.getValue().toString());
		assertEquals(Device.LogicalDeviceType.TEMPERATURE, temperature.getType());
		assertSame(node, temperature.getNode());
		assertEquals(1, temperature.getEvents().size());
		assertTrue(!gateway.findNode("T01").hasDevice("SWITCH"));
	}

	@Test
	public void anUnknownNodeIsNotFound() {
		try {
			gateway.findNode("Z09");
			fail();
		} catch (Exception e) {
			assertEquals("Node Z09 not found", e.getMessage());
		}
	}

	@Test
	public void aSessionGetsTheStateThenEachNewEvent() throws Exception {
		int state = 15 + 10; // every device's value and every arc; no attribute is known yet
		for (int i = 0; i < state; i++) {
			String json = gateway.listen("j4").toJSON();
			assertTrue(json, json.startsWith("{\"type\":\"ValueChangeEvent\"") || json.startsWith("{\"type\":\"NetworkArcDiscoveryEvent\""));
		}
		((Actuator) gateway.findNode("S01").findDevice("SWITCH")).actuate("WON");
		String json = gateway.listen("j4").toJSON();
		assertTrue(json, json.matches("\\{\"type\":\"ActuationEvent\", \"date\": \"[-0-9 :]+\", \"nid\":\"S01\", \"did\":\"SWITCH\", \"origin\": \"gateway request\", \"value\": \"WON\"}"));

		long start = System.currentTimeMillis();
		assertNull(gateway.listen("j4"));
		assertTrue(System.currentTimeMillis() - start >= 9000);

		gateway.resetSession("j4");
		Event first = gateway.listen("j4");
		assertTrue(first.toJSON().startsWith("{\"type\":\"ValueChangeEvent\""));
	}

	@Test
	public void longPollAValue() throws Exception {
		final Actuator s02 = (Actuator) gateway.findNode("S02").findDevice("SWITCH");
		long start = System.currentTimeMillis();
		assertEquals("OFF", s02.getValueIfChangedBeforeTimeout("ON", 5000).toString());
		assertTrue(System.currentTimeMillis() - start < 1000);

		start = System.currentTimeMillis();
		assertEquals("OFF", s02.getValueIfChangedBeforeTimeout("OFF", 300).toString());
		assertTrue(System.currentTimeMillis() - start >= 300);

		new Thread(() -> {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			s02.actuate("WON");
		}).start();
		start = System.currentTimeMillis();
		assertEquals("WON", s02.getValueIfChangedBeforeTimeout("OFF", 10000).toString());
		assertTrue(System.currentTimeMillis() - start < 5000);
	}

	@Test
	public void theEdgeRouterAnswersEachGreenLight() throws Exception {
		Socket dropped = new Socket("127.0.0.1", 5555);
		new PrintWriter(dropped.getOutputStream(), true).println("green");
		assertEquals("OK", new BufferedReader(new InputStreamReader(dropped.getInputStream())).readLine());
		dropped.setSoLinger(true, 0);
		dropped.close(); // reset: the router still answers the next mport

		try (Socket mport = new Socket("127.0.0.1", 5555)) {
			PrintWriter out = new PrintWriter(mport.getOutputStream(), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(mport.getInputStream()));
			out.println("green");
			assertEquals("OK", in.readLine());
			out.println("green");
			assertEquals("OK", in.readLine());
		}
	}

}
