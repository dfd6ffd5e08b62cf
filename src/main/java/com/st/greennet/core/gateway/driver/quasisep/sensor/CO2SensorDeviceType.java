/*
 * CO2 sensor type for path "co2" and reading type "3". It decodes a 2-byte value with
 * Formatter.byteArrayToShort and returns it as a quantity in ppm, for its single CO2 logical
 * device.
 */
package com.st.greennet.core.gateway.driver.quasisep.sensor;

import com.st.greennet.core.gateway.util.Formatter;
import com.st.greennet.core.gateway.value.FloatQuantityValue;
import com.st.greennet.core.gateway.value.Unit;
import com.st.greennet.core.gateway.value.Value;
import com.st.greennet.service.Device.LogicalDeviceType;

public class CO2SensorDeviceType extends SensorDeviceType {
	
	
	////////////////////////////////////////////////////////////////////////////
	//
	//	 Constants
	//
	////////////////////////////////////////////////////////////////////////////
	
	
	public final static String PATH = "co2";	
	
	public final static String READING_TYPE = "3";	
	
	public final static int PAYLOAD_VALUE_LENGTH = 2;
	
	
	////////////////////////////////////////////////////////////////////////////
	//
	//	 Constructor
	//
	////////////////////////////////////////////////////////////////////////////

	public CO2SensorDeviceType() {
		super(PATH, READING_TYPE, PAYLOAD_VALUE_LENGTH);
	}
	
	////////////////////////////////////////////////////////////////////////////
	//
	//	 Getting value
	//
	////////////////////////////////////////////////////////////////////////////
	
	
	
	public Value getValue(LogicalDeviceType logicalDeviceType, byte[] payloadValue) {
		// The short goes straight into decimal text with no scaling, so a decoded 415 becomes
		// "415" ppm.
		String value = "" + Formatter.byteArrayToShort(payloadValue);
		return new FloatQuantityValue(value, Unit.CarbonDioxyde.PPM);
	}
	
	@Override
	protected LogicalDeviceType[] getLogicalDeviceTypes() {
		return new LogicalDeviceType[] {
				LogicalDeviceType.CO2
		};
	}
}
