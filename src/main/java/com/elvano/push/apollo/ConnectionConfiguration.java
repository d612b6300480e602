package com.elvano.push.apollo;

import javax.net.SocketFactory;

public class ConnectionConfiguration implements Cloneable {

	public static enum SecurityMode {

		required,

		enabled,

		disabled,
	}

	private String host;

	private int port;

	private String serviceName;

	private SocketFactory socketFactory;

	/**
	 * Defaults to 7; a setter exists for it but no getter.
	 */
	private int allowNetworkType = 7;
	
	public void setAllowNetworkType(int allowNetworkType) {
		this.allowNetworkType = allowNetworkType;
	}


	/**
	 * Creates a new ConnectionConfiguration for the given host and port, using a
	 * DirectSocketFactory. This does not open a connection.
	 *
	 * @param host      the host.
	 * @param port      the port.
	 * @param serviceName      the app id stored in this configuration.
	 */
	public ConnectionConfiguration(String host, int port, String serviceName) {
		this.host = host;
		this.port = port;
		this.serviceName = serviceName;
		// A factory is always set here, so connectUsingConfiguration takes the factory path unless
		// setSocketFactory(null) is called.
		this.socketFactory = new DirectSocketFactory();
	}

	/**
	 * Creates an empty configuration; the argument is not stored.
	 *
	 * @param serviceName      ignored.
	 */
	public ConnectionConfiguration(String serviceName) {
	}

	/**
	 * Sets the app id of this configuration.
	 *
	 * @param serviceName the app id.
	 */
	public void setAppId(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * Returns the app id of this configuration.
	 *
	 * @return the app id, or null if none was set.
	 */
	public String getAppId() {
		return serviceName;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	/**
	 * Sets the socket factory used to create new sockets.
	 *
	 * @param socketFactory Socket factory to be set, or null if a plain socket should be used.
	 */
	public void setSocketFactory(SocketFactory socketFactory) {
		this.socketFactory = socketFactory;
	}

	/**
	 * Returns the previously set socket factory, null if a plain socket will be used.
	 *
	 * @return Socket factory previously set, or null.
	 */
	public SocketFactory getSocketFactory() {
		return socketFactory;
	}

}
