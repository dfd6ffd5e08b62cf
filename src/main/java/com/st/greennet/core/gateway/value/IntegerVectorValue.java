package com.st.greennet.core.gateway.value;

import java.util.Arrays;

public class IntegerVectorValue extends Value
{
	public final int[] value;

	public IntegerVectorValue(int[] value)
	{
		this.value = value;
	}

	@Override
	public String toJSON()
	{
		return Arrays.toString(value);
	}

	@Override
	public String toString()
	{
		return Arrays.toString(value);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof IntegerVectorValue && Arrays.equals(value, ((IntegerVectorValue) obj).value);
	}
}
