/*
 * Base class for gateway triggers, holding a fixed identifier and a state that starts as
 * ACKNOWLEDGED.
 */
package com.st.greennet.core.gateway.trigger;

public abstract class Trigger implements com.st.greennet.service.Trigger
{
	public final String id;
	private State state;

	public Trigger(String id)
	{
		this.id = id;
		this.state = State.ACKNOWLEDGED;
	}

	@Override
	public String getIdentifier()
	{
		return id;
	}

	@Override
	public State getState()
	{
		return state;
	}
	
	/**
	 * The service interface has no setter, so state changes go through this class.
	 */
	public void setState(State state)
	{
		this.state = state;
	}
}
