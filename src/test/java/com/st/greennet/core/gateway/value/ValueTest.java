package com.st.greennet.core.gateway.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Device.add keeps a new value only when it is not equal to the present one.
public class ValueTest {

	@Test
	public void quantitiesAreEqualWithinTheirToleranceAndUnit() {
		FloatQuantityValue t = new FloatQuantityValue(21.0f, Unit.Temperature.DEGREE_CELSIUS);
		assertEquals(t, new FloatQuantityValue("21.05", Unit.Temperature.DEGREE_CELSIUS));
		assertNotEquals(t, new FloatQuantityValue(21.2f, Unit.Temperature.DEGREE_CELSIUS));
		assertNotEquals(t, new FloatQuantityValue(21.0f, Unit.Light.LUX));
		assertTrue(t.isEqualToString("21.0"));
		assertEquals("{\"value\": \"21.0\", \"unit\": \"degC\"}", t.toJSON());

		IntegerQuantityValue p = new IntegerQuantityValue(1000, Unit.AtmosphericPressure.MILLIBAR);
		assertEquals(p, new IntegerQuantityValue(1009, Unit.AtmosphericPressure.MILLIBAR));
		assertNotEquals(p, new IntegerQuantityValue(1010, Unit.AtmosphericPressure.MILLIBAR));
		assertNotEquals(p, new FloatQuantityValue(1000f, Unit.AtmosphericPressure.MILLIBAR));
	}

	@Test
	public void stringsAndVectorsAreEqualByContent() {
		StringValue on = new StringValue("ON");
		assertEquals(on, new StringValue("ON"));
		assertNotEquals(on, new StringValue("OFF"));
		assertTrue(on.isEqualToString("ON"));
		assertFalse(on.isEqualToString("OFF"));
		assertFalse(Value.UNKNOWN.isEqualToString("unknown"));
		assertEquals("\"W\\\"\\\\\\u000a\"", new StringValue("W\"\\\n").toJSON());

		assertEquals(new IntegerVectorValue(new int[] { 1, -2, 3 }), new IntegerVectorValue(new int[] { 1, -2, 3 }));
		assertNotEquals(new IntegerVectorValue(new int[] { 1, -2, 3 }), new IntegerVectorValue(new int[] { 1, 2, 3 }));
	}

}
