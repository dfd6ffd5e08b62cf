/*
 * A link in the network topology, given by its parent and child as strings.
 */
package com.st.greennet.service;

public interface Arc {

	public abstract String getParent();

	public abstract String getChild();

}
