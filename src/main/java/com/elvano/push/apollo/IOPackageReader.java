/*
 * Base for the reader of one ApolloConnection: init builds a daemon reader thread that runs the
 * subclass's parsePackets, plus a single-thread daemon executor for listener calls, and startup
 * starts the thread. Parsed packets go through processPacket to the executor, so receive listeners
 * run in arrival order off the reader thread. init must run before startup, processPacket or
 * shutdown, which all use what it creates.
 */
package com.elvano.push.apollo;

import com.elvano.push.apollo.io.AbstractApolloIOPacket;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

abstract class IOPackageReader {
	/**
	 * Set by shutdown and notifyConnectionError; shutdown checks it so connectionClosed is sent at
	 * most once per init.
	 */
	protected boolean done;
	protected Thread readerThread;
	private ExecutorService listenerExecutor;
	protected ApolloConnection connection;
	
	protected IOPackageReader(ApolloConnection connection)
	{
		this.connection = connection;
	}
	
	public void init() 
	{
		done = false;
		readerThread = new Thread() 
		{
			@Override
			public void run() 
			{
				parsePackets(this);
			}
		};
		readerThread.setName("Apollo Packet Reader ("+ connection.connectionCounterValue +")");
		readerThread.setDaemon(true);
		listenerExecutor = Executors.newSingleThreadExecutor(
				new ThreadFactory() {

					public Thread newThread(Runnable runnable) {
						Thread thread = new Thread(runnable,
								"ApolloPacket Listener Processor ("
										+ connection.connectionCounterValue
										+ ")");
						thread.setDaemon(true);
						return thread;
					}
				});
	}
	

	public void startup() throws ApolloException 
	{
		readerThread.start();
	}
	
	public void shutdown() 
	{
		if (!done) 
		{
			for (ConnectionListener connectionListener : connection.getConnectionListeners()) 
			{
				try {
					connectionListener.connectionClosed();
				}
				catch (Exception e) { e.printStackTrace();}
			}
		}
		done = true;
		// Queued notifications still run, but a later processPacket submit is rejected with
		// RejectedExecutionException.
		listenerExecutor.shutdown();
	}
	
	public abstract void parsePackets(Thread thread) ;
	
	void cleanup()
	{
		connection.recvListeners.clear();
		connection.collectors.clear();
	}
	
	void notifyConnectionError(Exception e) 
	{
		// Setting done first means a following shutdown skips connectionClosed, so listeners learn
		// of this close only through connectionClosedOnError.
		done = true;
		
		connection.shutdownWithoutPresence();
		
		for (ConnectionListener listener : connection.getConnectionListeners()) 
		{
			try {
				listener.connectionClosedOnError(e);
			} 
			catch (Exception e2) { e2.printStackTrace();}
		}
		
	}

	private class ListenerNotification implements Runnable {

		private AbstractApolloIOPacket packet;

		public ListenerNotification(AbstractApolloIOPacket packet) 
		{
			this.packet = packet;
		}

		public void run() 
		{
			for (Connection.ListenerWrapper listenerWrapper : connection.recvListeners.values()) 
			{
				listenerWrapper.notifyListener(packet);
			}
		}
	}
	
	protected void processPacket(AbstractApolloIOPacket packet) 
	{
		if (packet != null)
			listenerExecutor.submit(new ListenerNotification(packet));
	}
}
