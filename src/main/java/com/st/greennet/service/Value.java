package com.st.greennet.service;

/**
 * Represents the value of a given {@link Device}. 
 */
public interface Value {

	/**
	 * Every value must render both as JSON and as plain text.
	 */
	String toJSON();
	
	String toString();
}
