package com.st.greennet.core.util;

import ch.ethz.inf.vs.californium.coap.Message;
import ch.ethz.inf.vs.californium.coap.Request;

import com.st.greennet.core.gateway.util.Formatter;

import java.util.HashMap;

public class GNMessage {

	/**
	 * Get value from a payload
	 * 
	 * @param request
	 * @param offset
	 * @param size
	 *            Length of the value
	 * 
	 * @return byte array of the value
	 */
	public static byte[] getValueFromPayload(Request request, int offset,
			int size) {

		// offset + size must not exceed the payload length.
		byte[] byteValue = new byte[size];
		// for every byte of the value
		for (int i = 0; i < size; i++) {
			byteValue[i] = request.getPayload()[offset + i];
		}
		return byteValue;
	}

	/**
	 * Get status from a payload
	 * 
	 * @param r
	 * @param position
	 * 
	 * @return Hashmap that contains status key-value pairs
	 * 
	 */
	public static HashMap<String, String> getStatusFromPayload(Message r, int position) {

		// The byte at position is a control mask. Bits 0x10 down to 0x01 flag, in order, parent,
		// channel, power, VDD and time_between_readings. Present fields follow in that same order,
		// so a field's offset depends on every earlier set bit.
		HashMap<String, String> status = new HashMap<String, String>();

		byte ctrl;
		byte mask = (byte) 0x10;
		ctrl = r.getPayload()[position];
		int pSize = r.payloadSize();
		position++;
		//parent (2 bytes)
		if ( (ctrl & mask) != 0 && position  < pSize){
			byte[] parentByteArray = {r.getPayload()[position], r.getPayload()[position+1]};  
			String parent = Formatter.getHexString(parentByteArray);
			status.put("parent", parent);
			position += 2;
		}
		//channel
		mask = (byte) (mask >> 1);
		if ( (ctrl & mask) != 0 && position  < pSize){
			status.put("channel", "" + Formatter.byteToInt(r.getPayload()[position]));
			position++;
		}
		//power
		mask = (byte) (mask >> 1);
		if ( (ctrl & mask) != 0 && position  < pSize){
			status.put("power", "" + Formatter.byteToInt(r.getPayload()[position]));
			position++;
		}
		//vdd
		mask = (byte) (mask >> 1);
		if ( (ctrl & mask) != 0 && position  < pSize){
			double VDD = Formatter.byteToInt(r.getPayload()[position]);
			VDD *= 16;
			// A reading of 187 gives 2992, then floor(299.2) / 100 = 2.99.
			VDD = Math.floor(VDD / 10.0) / 100.0;
			status.put("VDD", "" + VDD);
			position++;
		}
		//time_between_readings (3 bytes, least significant first)
		mask = (byte) (mask >> 1);
		if ( (ctrl & mask) != 0 && position  < pSize){
			// Bytes 16, 39, 0 give 16 + 39*256 = 10000, stored as "10000.0" because the sum is a
			// double.
			double time_between_readings = Formatter.byteToInt(r.getPayload()[position]) + Formatter.byteToInt(r.getPayload()[position+1])*256 + Formatter.byteToInt(r.getPayload()[position+2])*256*256;
			status.put("time_between_readings", "" + time_between_readings);
			position += 3;
		}												
		return status;
	}

}
