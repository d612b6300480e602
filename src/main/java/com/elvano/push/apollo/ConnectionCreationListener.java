package com.elvano.push.apollo;

/**
 * Notified each time a new connection object has been created.
 */
public interface ConnectionCreationListener {

	/**
	 * Called when a new connection has been created.
	 * 
	 * @param connection the new connection created.
	 */
	void connectionCreated(Connection connection);

}
