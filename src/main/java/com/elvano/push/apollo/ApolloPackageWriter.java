/*
 * Writes each packet's backing byte array directly to the socket's output stream, logs the bytes
 * and flushes after every write. The session open/close and pre-write hooks do nothing.
 */
package com.elvano.push.apollo;

import com.elvano.push.apollo.io.AbstractApolloIOPacket;
import com.elvano.push.common.utils.LogUtils;

import java.io.IOException;
import java.io.OutputStream;

class ApolloPackageWriter extends IOPackageWriter {

	private ApolloConnection connection;

	protected ApolloPackageWriter(ApolloConnection connection) {
		super(connection);
		this.connection = connection;
	}

	@Override
	protected void beforePacketWrite() throws IOException {

	}

	@Override
	protected void afterPacketWrite() throws IOException {
		// The flush after each packet pushes it out at once instead of leaving it buffered.
		connection.socket.getOutputStream().flush();
	}

	@Override
	protected void writePacket(AbstractApolloIOPacket packet) throws IOException {

		
		OutputStream outputStream = connection.socket.getOutputStream();

		// array() returns the whole backing array, so any spare capacity in the packet's buffer
		// would be written too.
		outputStream.write(packet.toByteBuffer().array());

		byte[] buffer = packet.toByteBuffer().array();
		StringBuffer b = new StringBuffer();
		for (byte t : buffer) {
			b.append(t + ",");
		}
		
		LogUtils.printByte("write", buffer);

	}

	@Override
	protected void closeSession() throws IOException {

	}

	@Override
	protected void openSession() throws IOException {

	}
}
