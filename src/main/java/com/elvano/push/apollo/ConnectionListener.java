package com.elvano.push.apollo;

/**
 * Receives connection life-cycle events: graceful close, close after an error, and each step of
 * automatic reconnection.
 */
public interface ConnectionListener {

	/**
	 * Called when the connection to the server has been successfully reconnected after its
	 * connection has been terminated due to an error.
	 */
	void reconnectionSuccessful();

	/**
	 * Called when a reconnection attempt has failed for the specified reason.
	 *
	 * @param e the exception that caused the reconnection to fail.
	 */
	void reconnectionFailed(Exception e);

	/**
	 * Called when the connection to the server has been closed gracefully.
	 */
	void connectionClosed();

	/**
	 * Called when the connection to the server has been shutdown due to an exception.
	 *
	 * @param e the exception.
	 */
	void connectionClosedOnError(Exception e);

	/**
	 * The connection will retry to reconnect in the specified number of seconds.
	 *
	 * @param seconds the remaining seconds before the connection will retry to reconnect.
	 */
	void reconnectingIn(int seconds);

}
