/*
 * A named measurement unit, with nested classes that hold shared instances for each physical
 * quantity.
 */
package com.st.greennet.core.gateway.value;

public class Unit
{
	private String name;
	
	public Unit(String name)
	{
		this.name = name;
	}
	
	public String toJSON()
	{
		// Returns a fragment such as "unit": "lx" with no braces, so the caller must place it
		// inside a JSON object.
		return "\"unit\": " + "\"" + name + "\"";
	}
	
	public static class Acceleration
	{
		public static Unit G = new Unit("G");
	}
	
	public static class CarbonDioxyde
	{
		public static Unit PPM = new Unit("ppm");
	}
	
	public static class AtmosphericPressure
	{
		public static Unit MILLIBAR = new Unit("mb");
	}
	
	public static class Light
	{
		public static Unit LUX = new Unit("lx");
	}
	
	public static class Temperature
	{
		public static Unit DEGREE_CELSIUS = new Unit("degC");
	}
}
