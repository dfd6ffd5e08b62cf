/*
 * An integer quantity with a unit, written to JSON as a quoted string. Equality and string
 * comparison treat values less than 10 apart as equal.
 */
package com.st.greennet.core.gateway.value;

public class IntegerQuantityValue extends QuantityValue
{
	public final int value;

	public IntegerQuantityValue(int value, Unit unit)
	{
		super(unit);
		this.value = value;
	}
	
	public IntegerQuantityValue(String value, Unit unit)
	{
		this(Integer.parseInt(value), unit);
	}

	@Override
	public String _toJSON()
	{
		return "\"" + value + "\"";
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
		
		IntegerQuantityValue other = (IntegerQuantityValue)obj;
		return areEqual(this.value, other.value);
	}
	
	@Override
	public boolean isEqualToString(String valueAsString)
	{
		// Text that fails to parse, including null, leaves 0, so it matches any value from -9 to
		// 9.
		int valueAsInt = 0;
		
		try
		{
			valueAsInt = Integer.parseInt(valueAsString);
		}
		
		catch (NumberFormatException ex)
		{
		}
		
		return areEqual(this.value, valueAsInt);
	}
	
	private static boolean areEqual(float a, float b)
	{
		// The ints are widened to float: 20 and 29 count as equal, but 20 and 30 do not.
		final float EPSILON = 10.0F;
		return Math.abs(a - b) < EPSILON;
	}


}
