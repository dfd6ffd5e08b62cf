package com.st.greennet.service;

import java.util.Collection;

/**
 * Gateway to a Smart Object Network.</br>
 * </br>
 * Provides access to the underlying network and enables listening to the events initiated
 * by nodes or devices exposed by these nodes.
 * 
 */
public interface Gateway {
	
	/**
	 * Get the nodes composing the underlying smart object network.
	 * 
	 * @return a collection of nodes composing the underlying smart object network.
	 */
	public Collection<Node> getNodes();
	
	/**
	 * Get the arcs composing the underlying smart object network.
	 * 
	 * @return a collection of arcs composing the underlying smart object network.
	 */
	public Collection<Arc> getArcs();
	
	/**
	 * Get the node identified by the provided identifier.
	 * 
	 * @param identifier The node identifier.
	 * 
	 * @return the node identified by the provided identifier.
	 */
	public Node findNode(String identifier) throws Exception;
	
	/**
	 * Events are scoped to the given session; resetSession takes the same identifier to clear that
	 * session's state.
	 */
	public Event listen(String sessionIdentifier);
	
	/**
	 * Resets the underlying gateway abstraction state.
	 */
	public void resetSession(String sessionIdentifier);

	/**
	 * Starts the random event producers.
	 */
	public void startRandomEventProducers();
	
	/**
	 * Stops the random event producers.
	 */
	public void stopRandomEventProducers();
}
