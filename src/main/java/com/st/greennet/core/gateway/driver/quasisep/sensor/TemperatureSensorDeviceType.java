/*
 * Temperature sensor type for path "temp" and reading type "0". It decodes a 2-byte value with
 * Formatter.byteArrayToShort, divides it by ten and returns the result as degrees Celsius, for its
 * single TEMPERATURE logical device.
 */
package com.st.greennet.core.gateway.driver.quasisep.sensor;

import com.st.greennet.core.gateway.util.Formatter;
import com.st.greennet.core.gateway.value.FloatQuantityValue;
import com.st.greennet.core.gateway.value.Unit;
import com.st.greennet.core.gateway.value.Value;
import com.st.greennet.service.Device.LogicalDeviceType;

public class TemperatureSensorDeviceType extends SensorDeviceType {
	
	////////////////////////////////////////////////////////////////////////////
	//
	//	 Constants
	//
	////////////////////////////////////////////////////////////////////////////
	
	public final static String PATH = "temp";
	
	public final static String READING_TYPE = "0";
	
	public final static int PAYLOAD_VALUE_LENGTH = 2;
	
	////////////////////////////////////////////////////////////////////////////
	//
	//constructor
	//
	////////////////////////////////////////////////////////////////////////////
	public TemperatureSensorDeviceType() {
		super(PATH, READING_TYPE, PAYLOAD_VALUE_LENGTH);
	}

	////////////////////////////////////////////////////////////////////////////
	//
	//	 Getting value
	//
	////////////////////////////////////////////////////////////////////////////
	
	public Value getValue(LogicalDeviceType logicalDeviceType, byte[] payloadValue) {
		// The value is sent in tenths of a degree: a decoded 215 becomes "21.5" and -50 becomes
		// "-5.0". Dividing by 10.0 keeps the decimal part.
		String value = "" + (Formatter.byteArrayToShort(payloadValue) / 10.0);
		return new FloatQuantityValue(value, Unit.Temperature.DEGREE_CELSIUS);
	}
	
	@Override
	protected LogicalDeviceType[] getLogicalDeviceTypes() {
		return new LogicalDeviceType[] {
				LogicalDeviceType.TEMPERATURE
		};
	}		
}
