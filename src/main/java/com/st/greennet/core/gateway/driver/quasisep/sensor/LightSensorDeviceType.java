/*
 * Light sensor type for path "light" and reading type "7". It decodes a 4-byte value with
 * Formatter.byteArrayToInt and returns it as a quantity in lux, for its single LIGHT logical
 * device.
 */
package com.st.greennet.core.gateway.driver.quasisep.sensor;

import com.st.greennet.core.gateway.util.Formatter;
import com.st.greennet.core.gateway.value.FloatQuantityValue;
import com.st.greennet.core.gateway.value.Unit;
import com.st.greennet.core.gateway.value.Value;
import com.st.greennet.service.Device.LogicalDeviceType;

public class LightSensorDeviceType extends SensorDeviceType {


	////////////////////////////////////////////////////////////////////////////
	//
	//	 Constants
	//
	////////////////////////////////////////////////////////////////////////////


	public final static String PATH = "light";	

	public final static String READING_TYPE = "7";	

	public final static int PAYLOAD_VALUE_LENGTH = 4;


	////////////////////////////////////////////////////////////////////////////
	//
	//	 Constructor
	//
	////////////////////////////////////////////////////////////////////////////

	public LightSensorDeviceType() {
		super(PATH, READING_TYPE, PAYLOAD_VALUE_LENGTH);
	}

	////////////////////////////////////////////////////////////////////////////
	//
	//	 Getting value
	//
	////////////////////////////////////////////////////////////////////////////



	public Value getValue(LogicalDeviceType logicalDeviceType, byte[] payloadValue) {
		// Uses the 4-byte int conversion, matching PAYLOAD_VALUE_LENGTH, and applies no scaling: a
		// decoded 350 becomes "350" lux.
		String value = "" + Formatter.byteArrayToInt(payloadValue);
		return new FloatQuantityValue(value, Unit.Light.LUX);
	}

	@Override
	protected LogicalDeviceType[] getLogicalDeviceTypes() {
		return new LogicalDeviceType[] {
				LogicalDeviceType.LIGHT
		};
	}
}
