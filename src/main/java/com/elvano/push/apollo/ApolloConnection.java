/*
 * Keeps one socket connection to a push server, trying each host/port configuration in turn, with
 * a packet writer and a packet reader working over that socket. sendPacket blocks the caller on
 * this object's monitor until the reader thread calls receiveExpected or receiveError, or a
 * timeout passes. A missing or negative reply becomes ApolloException. connect stops at the first
 * configuration that sets connected. Failures tear down the reader, writer and socket through
 * onException. Only initConnection sets connected to true; shutdownWithoutPresence and onException
 * clear it.
 */
package com.elvano.push.apollo;

import android.content.Context;

import com.elvano.push.apollo.io.AbstractApolloIOPacket;
import com.elvano.push.apollo.packet.ApolloError;
import com.elvano.push.common.utils.LogUtils;
import com.elvano.push.common.utils.Tools;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class ApolloConnection extends Connection {

	String connectionID = null;
	protected boolean connected = false;

	ApolloPackageWriter packetWriter;
	ApolloPackageReader packetReader;

	public byte version;

	private Context mContext;

	/**
	 * These flags are cleared by sendPacket and set by the reader thread under this object's lock;
	 * together they tell a waiting sender whether a reply came and whether it was an error.
	 */
	private boolean receiveExpected;
	private boolean receiveError;

	public ApolloConnection(Context c, ArrayList<ConnectionConfiguration> configArray) {
		super(configArray);

		mContext = c;
	}

	ApolloPackageWriter createPacketWriter() {
		return new ApolloPackageWriter(this);
	}

	ApolloPackageReader createPacketReader() {
		return new ApolloPackageReader(this);
	}

	/**
	 * Called by ApolloPackageReader for a successful login reply or a type-1005 frame; notify
	 * wakes a sender blocked in sendPacket.
	 */
	void receiveExpected() {
		synchronized (this) {
			receiveExpected = true;
			this.notify();
		}
	}

	private String errorCode;
	private String errorMsg;

	void receiveError(String code, String msg) {
		synchronized (this) {
			receiveError = true;
			errorCode = code;
			errorMsg = msg;
			this.notify();
		}
	}

	/**
	 * Returns the connection ID for this connection.
	 * 
	 * @return the connection ID, or null when not connected.
	 */
	@Override
	public String getConnectionID() {
		if (!isConnected()) {
			return null;
		}
		return connectionID;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	/**
	 * Stops the reader and writer first, pauses 150 ms, then closes the socket. Every step
	 * swallows its own error so the later steps still run.
	 */
	protected void shutdownWithoutPresence() {
		connected = false;
		try {
			packetReader.shutdown();
			packetWriter.shutdown();
		} catch (Exception e) {
			// ignore
		}

		try {
			Thread.sleep(150);
		} catch (Exception e) {
			// ignore
		}

		try {
			socket.close();
		} catch (Exception e) {
			// ignore
		}

	}

	/**
	 * Shuts down the packet reader, the packet writer and the socket without
	 * notifying the server, then releases the reader and writer.
	 */
	@Override
	public void disconnectWithoutPresence() {
		// Does nothing when either worker is null, for example after onException has already
		// released them.
		if (packetReader != null && packetWriter != null) {

			shutdownWithoutPresence();

			packetWriter.cleanup();
			packetWriter = null;
			packetReader.cleanup();
			packetReader = null;
		}
	}

	@Override
	public void sendPacket(AbstractApolloIOPacket packet) throws ApolloException {
		if (!isConnected()) {
			throw new IllegalStateException("Not connected to server.");
		}
		if (packet == null) {
			throw new NullPointerException("Packet is null.");
		}

		// The flags are cleared before the write, so only a reply signalled after this point ends
		// the wait as a success.
		receiveExpected = false;
		receiveError = false;

		packetWriter.sendPacket(packet);

		synchronized (this) {
			// Checking under the lock before waiting means a reply that arrived between the write
			// and the lock is not missed; otherwise the wait lasts up to 30 seconds.
			if (!receiveExpected && !receiveError) {
				try {
					this.wait(30 * 1000);
				} catch (InterruptedException e) {
				}
			}
		}

		// A timeout, an interrupt with no reply, or an error reply all throw the same "send
		// failed!" exception; the stored error code and message are not included.
		if (!receiveExpected || receiveError) {

			throw new ApolloException("send failed!");

		}

		if (!isConnected()) {
			throw new IllegalStateException("Not connected to server.");
		}

	}

	/**
	 * When outofdate is true the packet is sent without checking for a reply;
	 * the call only waits up to 10 seconds.
	 */
	public void sendPacket(AbstractApolloIOPacket packet, boolean outofdate) throws ApolloException {
		if (!outofdate) {
			sendPacket(packet);
			return;
		}

		if (!isConnected()) {
			throw new IllegalStateException("Not connected to server.");
		}

		if (packet == null) {
			throw new NullPointerException("Packet is null.");
		}

		packetWriter.sendPacket(packet);

		// A notify from the reader ends the wait early. The reply flags are neither reset nor read
		// here, so an error reply does not make this call throw.
		synchronized (this) {
			try {
				this.wait(10 * 1000);
			} catch (InterruptedException e) {

			}
		}

		if (!isConnected()) {
			throw new IllegalStateException("Not connected to server.");
		}

	}

	/**
	 * Opens a socket to the configured host and port and initializes the
	 * connection.
	 * 
	 * @throws ApolloException
	 *             if an error occurs while trying to establish the connection.
	 */

	private void connectUsingConfiguration(ConnectionConfiguration config) throws ApolloException {

		String host = config.getHost();
		int port = config.getPort();
		try {
			// A null factory falls back to a plain Socket. Configurations built with the host/port
			// constructor carry a DirectSocketFactory instead.
			if (config.getSocketFactory() == null) {
				this.socket = new Socket(host, port);
			} else {
				this.socket = config.getSocketFactory().createSocket(host, port);
			}

		} catch (UnknownHostException uhe) {
			// Unknown hosts map to remote_server_timeout, while other I/O errors and bad arguments
			// such as an out-of-range port map to remote_server_error.
			String errorMessage = "Could not connect to " + host + ":" + port + ".";
			throw new ApolloException(errorMessage, new ApolloError(
					ApolloError.Condition.remote_server_timeout, errorMessage), uhe);
		} catch (IOException ioe) {
			String errorMessage = "XMPPError connecting to " + host + ":" + port + ".";
			throw new ApolloException(errorMessage, new ApolloError(
					ApolloError.Condition.remote_server_error, errorMessage), ioe);
		} catch (IllegalArgumentException iae) {
			String errorMessage = "IllegalArgument, Could not connect to " + host + ":" + port + ".";
			throw new ApolloException(errorMessage, new ApolloError(
					ApolloError.Condition.remote_server_error, errorMessage), iae);
		}
		initConnection();
	}

	/**
	 * Initializes the connection by creating (or re-initializing) the packet
	 * reader and writer and starting them.
	 * 
	 * @throws ApolloException
	 *             if starting the reader or writer fails.
	 */
	protected void initConnection() throws ApolloException {
		// Reader and writer objects are reused through init() after a reconnect; new ones are
		// created only when disconnectWithoutPresence or onException has nulled them.
		boolean isFirstInitialization = (packetReader == null || packetWriter == null);
		
		
		try {
			// Set the reader and writer instance variables
			if (isFirstInitialization) {
				packetWriter = createPacketWriter();
				packetReader = createPacketReader();
			} else {
				packetWriter.init();
				packetReader.init();
			}

			packetWriter.startup();
			packetReader.startup();

			// connected becomes true only after both workers have started, so sendPacket cannot
			// run against a half-started connection.
			connected = true;
		} catch (ApolloException ex) {
			// onException nulls both workers and the socket, so the next initConnection builds
			// fresh ones.
			onException(ex);
			throw ex;
		} catch (Exception ex) {
			onException(ex);
			String errorMessage = ex.getMessage();
			throw new ApolloException(errorMessage, new ApolloError(
					ApolloError.Condition.undefined_condition, errorMessage), ex);
		}
	}

	/**
	 * Tears down in the order writer, reader, socket, ignoring each failure so the rest still
	 * runs; it nulls the fields so later calls see no live connection.
	 */
	protected void onException(Exception ex) {

		if (packetWriter != null) {
			try {
				packetWriter.shutdown();
			} catch (Throwable e) {
			}
			packetWriter = null;
		}
		if (packetReader != null) {
			try {
				packetReader.shutdown();
			} catch (Throwable e) {
			}
			packetReader = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
			}
			socket = null;
		}
		connected = false;
	}

	/**
	 * 建立连接 如果连接建立失败，则抛出异常
	 */
	@Override
	public void connect() throws ApolloException {

		// Tries configurations in order. For example, with three entries where the first fails
		// with ApolloException, it logs "retry next" and moves on. If the third also fails, it
		// calls Tools.setConnectIPPortFromPre and rethrows that failure. An empty list returns
		// without connecting or throwing.
		for (int i = 0; i < configArray.size(); i++) {

			ApolloException e1 = null;
			try {
				connectUsingConfiguration(configArray.get(i));
			} catch (ApolloException e) {
				e1 = e;
			} catch (Throwable e) {
				// Any throwable that is not an ApolloException is rethrown at once, ending the
				// loop even when untried configurations remain.
				if (!connected) {
					if (i == configArray.size() - 1) {
						LogUtils.print("the " + i + "th connect failed , it is last. connect failed");
						Tools.setConnectIPPortFromPre(mContext);
					} else {
						LogUtils.print("the " + i + "th connect failed , retry next");
					}
					throw e;
				}
			}

			if (connected) {
				return;
			}
			if (i == configArray.size() - 1) {
				LogUtils.print("the " + i + "th connect failed , it is last. connect failed");
				Tools.setConnectIPPortFromPre(mContext);
				if (e1 != null) {
					throw e1;
				}
			} else {
				LogUtils.print("the " + i + "th connect failed , retry next");
			}
		}

	}
}
