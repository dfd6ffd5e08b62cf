/*
 * A float quantity with a unit, written to JSON as a quoted string through Formatter. Comparisons
 * allow a tolerance of 0.1 instead of exact float equality.
 */
package com.st.greennet.core.gateway.value;

import com.st.greennet.core.gateway.util.Formatter;

public class FloatQuantityValue extends QuantityValue
{
	public final float value;

	public FloatQuantityValue(float value, Unit unit)
	{
		super(unit);
		this.value = value;
	}
	
	/**
	 * Float.parseFloat throws NumberFormatException on text that is not a number.
	 */
	public FloatQuantityValue(String value, Unit unit)
	{
		this(Float.parseFloat(value), unit);
	}

	@Override
	public String _toJSON()
	{
		return "\"" + Formatter.format(value) + "\"";
	}
	
	@Override
	public String _toString()
	{
		return String.valueOf(value);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		
		if (!super.equals(obj))
		{
			return false;
		}
		
		if (getClass() != obj.getClass())
		{
			return false;
		}
		
		FloatQuantityValue other = (FloatQuantityValue)obj;
		return areEqual(this.value, other.value);
	}
	
	@Override
	public boolean isEqualToString(String valueAsString)
	{
		// Text that fails to parse leaves 0.0, so it matches any value within 0.1 of zero.
		float valueAsFloat = 0.0F;
		
		try
		{
			valueAsFloat = Float.parseFloat(valueAsString);
		}
		
		catch (NumberFormatException ex)
		{
		}
		
		return areEqual(this.value, valueAsFloat);
	}
	
	private static boolean areEqual(float a, float b)
	{
		// Example: 20.0 and 20.05 differ by 0.05 and count as equal, while 20.0 and 20.2 do not.
		final double EPSILON = 0.1;
		return Math.abs(a - b) < EPSILON;
	}
}
