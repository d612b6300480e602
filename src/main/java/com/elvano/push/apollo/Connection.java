package com.elvano.push.apollo;

import android.os.SystemClock;

import com.elvano.push.apollo.filter.PacketFilter;
import com.elvano.push.apollo.io.AbstractApolloIOPacket;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A connection to one of the configured servers: its socket, its listeners and the time the last
 * frame came in. The reader, the listener executor and the service's handler thread all touch it.
 */
public abstract class Connection {

	/**
	 * Shared by all connections, so each instance gets a distinct connectionCounterValue, starting
	 * at 0.
	 */
	private static final AtomicInteger connectionCounter = new AtomicInteger(0);

	protected ArrayList<ConnectionConfiguration> configArray;

	protected Socket socket;

	/**
	 * SystemClock.elapsedRealtime() of the last frame received; a new connection counts as alive.
	 */
	protected volatile long lastAliveTime = SystemClock.elapsedRealtime();

	protected int connectionCounterValue = connectionCounter.getAndIncrement();

	/**
	 * A concurrent map, so packets can be dispatched while another thread adds listeners.
	 */
	protected Map<PacketListener, ListenerWrapper> recvListeners = new ConcurrentHashMap<PacketListener, ListenerWrapper>();

	protected Collection<Object> collectors = new ConcurrentLinkedQueue<Object>();

	/**
	 * CopyOnWriteArrayList lets listeners be added while another thread walks the list, at the
	 * cost of a copy on each add.
	 */
	private Collection<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();

	protected Connection(ArrayList<ConnectionConfiguration> configArray) {
		this.configArray = configArray;
	}

	public abstract String getConnectionID();

	public abstract boolean isConnected();

	public abstract void disconnectWithoutPresence();

	public abstract void sendPacket(AbstractApolloIOPacket packet) throws ApolloException;

	public abstract void connect() throws ApolloException;

	public Collection<ConnectionListener> getConnectionListeners() {
		return connectionListeners;
	}

	public void addConnectionListener(ConnectionListener listener) {
		connectionListeners.add(listener);
	}

	/**
	 * The listener gets every received packet that the filter accepts, or every one with no filter.
	 */
	public void addPacketListener(PacketListener listener, PacketFilter filter) {
		// Keyed by listener, so adding the same listener again replaces its filter.
		recvListeners.put(listener, new ListenerWrapper(listener, filter));
	}

	static class ListenerWrapper {

		private PacketListener listener;
		private PacketFilter filter;

		ListenerWrapper(PacketListener listener, PacketFilter filter) {
			this.listener = listener;
			this.filter = filter;
		}

		void notifyListener(AbstractApolloIOPacket packet) {
			if (filter == null || filter.accept(packet)) {
				// Runs on the thread that calls notifyListener. An exception from the listener
				// goes back to that caller.
				listener.processPacket(packet);
			}
		}
	}
}
