package com.st.greennet.core.gateway.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Formatter {

	public static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static String format(float value) {
		return String.format(Locale.ROOT, "%.1f", value);
	}

	// big-endian, signed
	public static short byteArrayToShort(byte[] bytes) {
		return (short) ((bytes[0] << 8) | (bytes[1] & 0xFF));
	}

	// big-endian, signed
	public static int byteArrayToInt(byte[] bytes) {
		return (bytes[0] << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
	}

	public static String getHexString(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes)
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	public static int byteToInt(byte b) {
		return b & 0xFF;
	}

}
