package com.st.greennet.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.st.greennet.service.Gateway;
import com.st.greennet.service.Node;

import org.junit.Test;

public class DemoTest {

	private static String state(Gateway gateway) {
		StringBuilder state = new StringBuilder();
		for (Node n : gateway.getNodes()) {
			state.append(n.getIdentifier()).append(n.getAttributes());
			for (com.st.greennet.service.Device d : n.getDevices())
				state.append(d.getType()).append(d.getValue());
		}
		return state.toString();
	}

	@Test
	public void theDemoNetworkChangesUntilStopped() throws Exception {
		GatewayHost host = new GatewayHost();
		try {
			Gateway gateway = host.gateway();
			gateway.startRandomEventProducers();
			assertEquals(11, gateway.getNodes().size());
			String before = state(gateway);
			GatewayHost.waitFor("a battery or light level", () -> {
				for (Node n : gateway.getNodes())
					if (n.getAttributes().get("battery").equals("-1") && n.getAttributes().get("light").equals("-1"))
						return false;
				return true;
			});
			gateway.stopRandomEventProducers();
			Thread.sleep(500); // a change under way when stopped
			String stopped = state(gateway);
			assertNotEquals(before, stopped);
			Thread.sleep(6000);
			assertEquals(stopped, state(gateway));
		} finally {
			host.stop();
		}
	}

}
