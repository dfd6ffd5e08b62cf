/*
 * Central hub of the core: it holds the node set, the network of arcs, a shared daemon timer and
 * the edge-router thread, and fans events out to per-session queues that clients poll. listen
 * creates a session on first use and seeds it with the current node state and arcs. register
 * appends each new event to every open session and wakes waiting listeners. The hub also registers
 * OSGi services for other objects and tracks them so stop can withdraw them. An empty gateway can
 * be filled with dummy nodes driven by random event producers.
 */
package com.st.greennet.core.gateway;

import ch.ethz.inf.vs.californium.coap.EndpointAddress;

import com.st.greennet.core.gateway.event.BatteryLevelEvent;
import com.st.greennet.core.gateway.event.ChannelEvent;
import com.st.greennet.core.gateway.event.Event;
import com.st.greennet.core.gateway.event.LightLevelEvent;
import com.st.greennet.core.gateway.event.NetworkArcDiscoveryEvent;
import com.st.greennet.core.gateway.event.ValueChangeEvent;
import com.st.greennet.core.gateway.event.readingTimeEvent;
import com.st.greennet.core.gateway.test.DummyGatewayGenerator;
import com.st.greennet.core.gateway.test.NodeStateChangeEventProducer;
import com.st.greennet.core.gateway.test.RandomValueChangeEventProducer;
import com.st.greennet.core.gateway.value.Value;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class Gateway implements com.st.greennet.service.Gateway {

	// singleton
	private static Gateway singleton = null;

	/**
	 * Replaces the stored instance on each call; singleton() returns null until this has run.
	 */
	public static void make(BundleContext osgiBundleContext) {
		singleton = new Gateway(osgiBundleContext);
		
	}

	public static Gateway singleton() {
		return singleton;
	}

	// constants

	public static final int MAXIMUM_EVENTS = 100;
	
	private final static short EDGEROUTER_LISTENER_PORTNUMBER = 5555;

	// attributes

	private final BundleContext osgiBundleContext;

	private final Set<Node> nodes;

	// references to other objects
	public final Network network;

	public final Timer timer;

	private Gateway(BundleContext osgiBundleContext) {
		this.osgiBundleContext = osgiBundleContext;
		// Daemon timer shared with devices (motion sensors schedule their reset tasks on it), so
		// it does not keep the JVM alive.
		timer = new Timer(true);
		nodes = ConcurrentHashMap.newKeySet();
		network = new Network(this);
		edgeRouter = new EdgeRouter(this, EDGEROUTER_LISTENER_PORTNUMBER);
		// The router thread starts here, so make() immediately begins listening on port 5555.
		edgeRouter.start();
	}
	
	public void stop() {
		stopRandomEventProducers();
		unregisterAllOSGiServices();
		edgeRouter.shutdown();
	}

	@Override
	public Node findNode(String identifier) throws Exception {

		Node node = null;
		// Linear scan by identifier; a miss is reported by throwing rather than by returning null.
		for (Node n : nodes) {
			if (n.identifier.equals(identifier)) {
				node = n;
				break;
			}
		}

		if (node == null)
			throw new Exception("Node " + identifier + " not found");
		else
			return node;
	}

	public Node findOrCreateNode(String nodeIdentifier, EndpointAddress endpointAddress) {
		Node n;
		try {
			n = findNode(nodeIdentifier);
		} catch (Exception e) {
			// On a miss a new Node is built; this method does not call addNode itself.
			n = new Node(this, nodeIdentifier, endpointAddress);
		}
		return n;
	}

	@Override
	public Collection<com.st.greennet.service.Node> getNodes() {
		// Returns a copy, so callers cannot change the gateway's own node set through it.
		Collection<com.st.greennet.service.Node> nodes = new HashSet<com.st.greennet.service.Node>();
		for (Node n : this.nodes)
			nodes.add(n);
		return nodes;
	}

	public void addNode(Node n) {
		this.nodes.add(n);
	}

	@Override
	public Collection<com.st.greennet.service.Arc> getArcs() {
		Collection<com.st.greennet.service.Arc> arcs = new HashSet<com.st.greennet.service.Arc>();
		for (Arc a : network.getArcs())
			arcs.add(a);
		return arcs;
	}

	private final Set<ServiceRegistration> registrations = new HashSet<ServiceRegistration>();

	public void registerOSGiService(String name, Object o, Dictionary props) {
		// With no bundle context, registration is skipped and nothing is tracked.
		if (this.osgiBundleContext != null) {
			ServiceRegistration registration = this.osgiBundleContext.registerService(name, o, props);
			this.registrations.add(registration);

			System.out.println("[Gateway] " + o.getClass().getName() + " registered as OSGi service (" + name + ")");
		}
	}

	private void unregisterAllOSGiServices() {
		for (ServiceRegistration registration : registrations) {
			registration.unregister();
		}
	}

	
	// ---------------------------------------------------------------------------------------------------
	// Events
	
	private final HashMap<String, Session> sessions = new HashMap<>();

	/**
	 * Per-client FIFO queue of events not yet delivered through listen.
	 */
	private static class Session {
		List<Event> events = new ArrayList<>();
	}

	@Override
	public synchronized void resetSession(String sessionIdentifier) {

		System.out.println("[RESET] " + sessionIdentifier);
		// Dropping the session means the next listen with this identifier starts a fresh one and
		// replays the full initial state.
		sessions.remove(sessionIdentifier);
	}

	@Override
	public synchronized Event listen(String sessionIdentifier) {

		Session session = sessions.get(sessionIdentifier);
		if (session == null) {

			// create new session
			session = new Session();
			sessions.put(sessionIdentifier, session);

			// A new session first receives a snapshot of all current node attributes, device
			// values and arcs, so the client can build its view before live events arrive.
			this.queueAllInitializationEventsForNewSession(sessionIdentifier);

			System.out.println("[NEW SESSION] " + sessionIdentifier);
		}

		// has event?
		if (session.events.size() == 0) {

			// wait for next event
			try {
				// Waits once, for at most 10 s; wait releases this monitor so register can add
				// events meanwhile, and either a notifyAll or the timeout ends it before the queue
				// is checked again.
				wait(10 * 1000); // 10 sec
			} catch (InterruptedException x) {
			}
		}

		Event e;
		if (session.events.size() > 0) {
			e = session.events.remove(0);
		} else
			e = null;

		// Null means the queue was still empty after the single wait.
		return e;
	}

	public synchronized void register(Event event) {

		// Every session gets the same event object; with no open sessions the event is dropped and
		// nobody is woken.
		for (Session s : sessions.values()) {
			s.events.add(event);
			notifyAll();
		}
	}

	private void queueAllInitializationEventsForNewSession(String sessionIdentifier) {

		Session session = sessions.get(sessionIdentifier);
		for (Node node : nodes) {

			// Attributes are stored as strings and parsed here, so a non-numeric value throws
			// NumberFormatException out of listen; Node.UNKNOWN_VALUE marks an attribute with no
			// reading, which is skipped.
			int battery = Integer.parseInt(node.getAttributes().get(Node.ATTRIBUTE_BATTERY));
			if (battery != Node.UNKNOWN_VALUE)
				session.events.add(new BatteryLevelEvent(null, node, battery));

			int light = Integer.parseInt(node.getAttributes().get(Node.ATTRIBUTE_LIGHT));
			if (light != Node.UNKNOWN_VALUE)
				session.events.add(new LightLevelEvent(null, node, light));

			int channel = Integer.parseInt(node.getAttributes().get(Node.ATTRIBUTE_CHANNEL));
			if (channel != Node.UNKNOWN_VALUE)
				session.events.add(new ChannelEvent(null, node, channel));

			int readingTime = Integer.parseInt(node.getAttributes().get(Node.ATTRIBUTE_READINGTIME));
			if (readingTime != Node.UNKNOWN_VALUE)
				session.events.add(new readingTimeEvent(null, node, readingTime));

			// Each device contributes its current value as a ValueChangeEvent with a null
			// timestamp, like the attribute events above.
			for (com.st.greennet.service.Device device : node.getDevices()) {
				Device d = (Device) device;
				Value v = d.getValue();
				session.events.add(new ValueChangeEvent(null, d, v));
			}
		}

		// Arcs are queued after all node and device events.
		for (Arc arc : network.getArcs()) {
			session.events.add(new NetworkArcDiscoveryEvent(null, arc.parent, arc.child));
		}
	}

	// ---------------------------------------------------------------------------------------------------
	// Random event production

	private RandomValueChangeEventProducer randomValueChangeEventProducer;

	private NodeStateChangeEventProducer nodeStateChangeEventProducer;
	
	private EdgeRouter edgeRouter;

	@Override
	public void startRandomEventProducers() {

		// Dummy nodes are generated only when the gateway has no nodes yet, so existing nodes are
		// left as they are.
		if (this.nodes.size() == 0)
			setupDummyDevices();

		System.out.println("[com.st.greennet.core] starting event producers");
		this.randomValueChangeEventProducer = new RandomValueChangeEventProducer(this, 5 * 1000, 50);
		this.nodeStateChangeEventProducer = new NodeStateChangeEventProducer(this, 5 * 1000, 100);

		this.randomValueChangeEventProducer.start();
		this.nodeStateChangeEventProducer.start();
	}

	@Override
	public void stopRandomEventProducers() {
		System.out.println("[com.st.greennet.core] stopping event producers");
		// The null checks let stop() call this even when the producers were never started.
		if (this.randomValueChangeEventProducer != null)
			this.randomValueChangeEventProducer.stop();
		if (this.nodeStateChangeEventProducer != null)
			this.nodeStateChangeEventProducer.stop();
	}

	private void setupDummyDevices() {
		System.out.println("[com.st.greennet.core] setting up dummy devices");
		DummyGatewayGenerator.addTemperatureSensors(this, 1);
		DummyGatewayGenerator.addPressureSensors(this, 2);
		DummyGatewayGenerator.addMotionSensors(this, 1);
		DummyGatewayGenerator.addSwitches(this, 3);
		DummyGatewayGenerator.addCarbonDioxydeSensors(this, 2);
		DummyGatewayGenerator.addMultiSensors(this, 1);

		// Hub node with no endpoint address, which addStarNetwork then refers to by the identifier
		// "edge".
		new Node(this, "edge", null);
		DummyGatewayGenerator.addStarNetwork(this, "edge");
	}

	// ---------------------------------------------------------------------------------------------------
	// Downgoing messages
	
	public synchronized void publishDowngoingMessageWhenEdgeRouterIsAvailable() {
		
		System.out.println("[Gateway] publishDowngoingMessageWhenEdgeRouterIsAvailable");

		publishNextPendingDowngoingMessageIfPossible();
	}
	
	synchronized void publishNextPendingDowngoingMessageIfPossible() {
		System.out.println("[Gateway] publishNextPendingDowngoingMessageIfPossible");
		System.out.println("[Gateway] YES, publish ");
	}
	
}
