package com.elvano.push.apollo;

import com.elvano.push.apollo.io.AbstractApolloIOPacket;
import com.elvano.push.apollo.packet.ApolloError;

import java.io.IOException;

/**
 * Writes packets to the connection's socket, one at a time, on the caller's thread (the service's
 * handler thread, and the reader thread for receipts).
 */
abstract class IOPackageWriter {

	/**
	 * The subclass keeps its own connection.
	 */
	protected IOPackageWriter(Connection connection) {
	}

	void init() {
	}

	/**
	 * A failure to open comes out as an ApolloException with remote_server_error.
	 */
	void startup() throws ApolloException {
		try {
			openSession();
		} catch (IOException e) {
			throw new ApolloException(e.getMessage(), new ApolloError(
					ApolloError.Condition.remote_server_error, e.getMessage()), e);
		}
	}

	/**
	 * Close errors are dropped, so shutdown never throws.
	 */
	void shutdown() {
		try {
			closeSession();
		} catch (IOException e) {
			// ignore
		}
	}

	void cleanup() {
	}

	/**
	 * Synchronized so that packets from the handler thread and receipts from the reader thread
	 * never interleave. The before, write and after steps run as one unit.
	 */
	synchronized void sendPacket(AbstractApolloIOPacket packet) throws ApolloException {
		try {
			beforePacketWrite();
			writePacket(packet);
			afterPacketWrite();
		} catch (IOException e) {
			throw new ApolloException(e.getMessage(), new ApolloError(
					ApolloError.Condition.remote_server_error, e.getMessage()), e);
		}
	}

	protected abstract void beforePacketWrite() throws IOException;

	protected abstract void afterPacketWrite() throws IOException;

	protected abstract void writePacket(AbstractApolloIOPacket packet) throws IOException;

	protected abstract void closeSession() throws IOException;

	protected abstract void openSession() throws IOException;
}
