package com.elvano.push.apollo.packet;

/**
 * What went wrong on the Apollo connection, and a message.
 */
public class ApolloError {

	public enum Condition {
		remote_server_timeout, remote_server_error, undefined_condition
	}

	private Condition condition;
	private String message;

	public ApolloError(Condition condition, String message) {
		this.condition = condition;
		this.message = message;
	}

	@Override
	public String toString() {
		// For example, "remote_server_error: Connection reset". A null message prints as "null".
		return condition + ": " + message;
	}
}
