package com.elvano.push.apollo;

import com.elvano.push.apollo.packet.ApolloError;

/**
 * A failed connect or send on the Apollo connection.
 */
public class ApolloException extends Exception {

	private static final long serialVersionUID = 1L;

	public ApolloException(String message) {
		super(message);
	}

	public ApolloException(String message, ApolloError error, Throwable cause) {
		// The message becomes, for example, "reset [remote_server_error: reset]" through
		// ApolloError.toString.
		super(message + " [" + error + "]", cause);
	}
}
