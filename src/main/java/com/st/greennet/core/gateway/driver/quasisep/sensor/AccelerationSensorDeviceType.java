/*
 * Sensor type for path "acc" and reading type "2", with a 6-byte value and two logical devices,
 * ACCELERATION and MOTION. For acceleration, the value is split into three 2-byte pairs, each
 * converted with Formatter.byteArrayToShort into one element of an x, y, z integer vector. MOTION
 * always reports "ON". Acceleration devices come from the base Sensor factory, while motion
 * devices are MotionSensor objects.
 */
package com.st.greennet.core.gateway.driver.quasisep.sensor;

import com.st.greennet.core.gateway.MotionSensor;
import com.st.greennet.core.gateway.Node;
import com.st.greennet.core.gateway.util.Formatter;
import com.st.greennet.core.gateway.value.IntegerVectorValue;
import com.st.greennet.core.gateway.value.StringValue;
import com.st.greennet.core.gateway.value.Value;
import com.st.greennet.service.Device.LogicalDeviceType;

public class AccelerationSensorDeviceType extends SensorDeviceType {


	////////////////////////////////////////////////////////////////////////////
	//
	//	 Constants
	//
	////////////////////////////////////////////////////////////////////////////


	public final static String PATH = "acc";

	public final static String READING_TYPE = "2";

	public final static int PAYLOAD_VALUE_LENGTH = 6;


	////////////////////////////////////////////////////////////////////////////
	//
	//	 Constructor
	//
	////////////////////////////////////////////////////////////////////////////

	public AccelerationSensorDeviceType() {
		super(PATH, READING_TYPE, PAYLOAD_VALUE_LENGTH);
	}

	////////////////////////////////////////////////////////////////////////////
	//
	//	 Getting value
	//
	////////////////////////////////////////////////////////////////////////////

	public Value getValue(LogicalDeviceType logicalDeviceType, byte[] payloadValue) {
		Value v = null;
		switch (logicalDeviceType) {
		case ACCELERATION:
			byte[] x = new byte[2];
			byte[] y = new byte[2];
			byte[] z = new byte[2];
			// Bytes 0-1 give x, 2-3 give y and 4-5 give z, so payloadValue needs at least
			// PAYLOAD_VALUE_LENGTH (6) bytes.
			x[0] = payloadValue[0];
			x[1] = payloadValue[1];
			y[0] = payloadValue[2];
			y[1] = payloadValue[3];
			z[0] = payloadValue[4];
			z[1] = payloadValue[5];
			int xVal = Formatter.byteArrayToShort(x);
			int yVal = Formatter.byteArrayToShort(y);
			int zVal = Formatter.byteArrayToShort(z);

			int[] vector = new int[]{xVal, yVal, zVal};

			v = new IntegerVectorValue(vector);
			break;
		case MOTION:
			// The payload is not read here; every reading received for this type reports motion as
			// "ON".
			v = new StringValue("ON");
			break;
		default:
			break;
		}
		return v;
	}

	@Override
	public com.st.greennet.core.gateway.Device createLogicalDevice(Node node, LogicalDeviceType logicalDeviceType) {
		com.st.greennet.core.gateway.Device d = null;
		switch (logicalDeviceType) {
		case ACCELERATION:
			d = super.createLogicalDevice(node, logicalDeviceType);
			break;
		case MOTION:
			// Uses the same inherited initialState as the Sensor that the base class creates for
			// acceleration.
			d = new MotionSensor(node, initialState);
			break;
		default:
			break;
		}
		return d;
	}

	@Override
	protected LogicalDeviceType[] getLogicalDeviceTypes() {
		return new LogicalDeviceType[] {
				LogicalDeviceType.ACCELERATION,
				LogicalDeviceType.MOTION
		};
	}
}
