/*
 * Base for device values. UNKNOWN is a shared sentinel that prints a quoted "unknown", and
 * toString is redeclared abstract so that subclasses must supply their own.
 */
package com.st.greennet.core.gateway.value;

public abstract class Value implements com.st.greennet.service.Value
{
	public final static Value UNKNOWN = new Value() 
	{
		@Override
		public String toJSON() 
		{
			return "\"unknown\"";
		}

		@Override
		public String toString() 
		{
			return "\"unknown\"";
		}
	};
	
	protected Value()
	{
	}
	
	@Override
	public abstract String toJSON();
	
	@Override
	public abstract String toString();
	
	public boolean isEqualToString(String valueAsString)
	{
		return false;
	}
}
