package com.st.greennet.service;

import java.util.Date;

/**
 * Represents the trigger of an event on the underlying node.
 */
public interface Event {

	/**
	 * Timestamp of the event on the node.
	 */
	Date getDate();
	String toJSON();
}
