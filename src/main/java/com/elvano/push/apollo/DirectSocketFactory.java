package com.elvano.push.apollo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;

/**
 * Plain TCP sockets, connected at once.
 */
class DirectSocketFactory extends SocketFactory {

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		// Each method connects inside the constructor and sets no timeout of its own. An
		// unreachable host fails with IOException.
		return new Socket(host, port);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		// localHost and localPort bind the local end before connecting.
		return new Socket(host, port, localHost, localPort);
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return new Socket(host, port);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return new Socket(address, port, localAddress, localPort);
	}
}
