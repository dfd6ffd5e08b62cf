package com.st.greennet.core.util;

import static org.junit.Assert.assertEquals;

import ch.ethz.inf.vs.californium.coap.POSTRequest;

import com.st.greennet.core.gateway.driver.quasisep.Driver;
import com.st.greennet.service.Device.LogicalDeviceType;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class GNMessageTest {

	static POSTRequest request(int... bytes) {
		byte[] payload = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++)
			payload[i] = (byte) bytes[i];
		POSTRequest request = new POSTRequest();
		request.setPayload(payload);
		return request;
	}

	@Test
	public void theStatusFollowsItsControlByte() {
		// value (2 bytes), 8 bytes, then the status: all five entries
		POSTRequest all = request(0, 215, 0, 0, 0, 0, 0, 0, 0, 0, 0x1F, 0x01, 0xAB, 26, 3, 187, 0x2C, 0x01, 0x00);
		assertEquals(Map.of("parent", "01ab", "channel", "26", "power", "3", "VDD", "2.99", "time_between_readings", "300.0"),
				GNMessage.getStatusFromPayload(all, 10));

		// only VDD and the reading time (least significant byte first)
		HashMap<String, String> some = GNMessage.getStatusFromPayload(request(0x03, 156, 0x01, 0x02, 0x03), 0);
		assertEquals(Map.of("VDD", "2.49", "time_between_readings", "" + (1 + 2 * 256 + 3 * 65536.0)), some);
	}

	@Test
	public void readingsAreSignedBigEndian() {
		assertEquals("-2.5", Driver.DEVICETYPE_TEMPERATURE.getValue(LogicalDeviceType.TEMPERATURE, request(0xFF, 0xE7)).toString());
		assertEquals("[256, -1, 2]", Driver.DEVICETYPE_ACCELERATION.getValue(LogicalDeviceType.ACCELERATION,
				request(0x01, 0x00, 0xFF, 0xFF, 0x00, 0x02)).toString());
		assertEquals("65536.0", Driver.DEVICETYPE_LIGHT.getValue(LogicalDeviceType.LIGHT, request(0, 1, 0, 0)).toString());
	}

}
