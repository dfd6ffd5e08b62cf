package com.st.greennet.core.gateway.value;

public abstract class QuantityValue extends Value
{
	public final Unit unit;

	protected QuantityValue(Unit unit)
	{
		this.unit = unit;
	}

	public abstract String _toJSON();

	public abstract String _toString();

	@Override
	public String toJSON()
	{
		return "{\"value\": " + _toJSON() + ", " + unit.toJSON() + "}";
	}

	@Override
	public String toString()
	{
		return _toString();
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof QuantityValue && unit == ((QuantityValue) obj).unit;
	}
}
