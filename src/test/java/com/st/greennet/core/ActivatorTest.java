package com.st.greennet.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.st.greennet.service.Device;
import com.st.greennet.service.Gateway;

import java.net.ConnectException;
import java.net.DatagramSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.osgi.framework.ServiceEvent;

public class ActivatorTest {

	@Test
	public void startRegistersTheServicesAndListensStopUnregistersThem() throws Exception {
		GatewayHost host = new GatewayHost();
		Gateway gateway = host.gateway();
		assertNotNull(gateway);
		gateway.startRandomEventProducers();
		gateway.stopRandomEventProducers();
		int devices = host.context().getServiceReferences(Device.class, null).size();
		assertEquals(15, devices);

		GatewayHost.waitFor("the edge router", () -> {
			try (Socket socket = new Socket("127.0.0.1", 5555)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
		try (DatagramSocket coap = new DatagramSocket(5683)) {
			throw new AssertionError("nothing listens on UDP 5683");
		} catch (SocketException e) {
			// taken by the CoAP server
		}

		AtomicInteger unregistered = new AtomicInteger();
		host.context().addServiceListener(event -> {
			if (event.getType() == ServiceEvent.UNREGISTERING)
				unregistered.incrementAndGet();
		}, "(|(objectClass=" + Gateway.class.getName() + ")(objectClass=" + Device.class.getName() + "))");
		host.stop();
		assertEquals(devices + 1, unregistered.get());
		assertTrue(host.framework.getState() == org.osgi.framework.Bundle.RESOLVED);
		try (Socket mport = new Socket("127.0.0.1", 5555)) {
			throw new AssertionError("the edge router still listens on TCP 5555");
		} catch (ConnectException e) {
			// released for the next start
		}
	}

}
