/*
 * Manages the single push connection: startConnect refreshes the gateway address list over HTTP at
 * most once an hour, turns the stored addresses into connection configurations, and opens a new
 * ApolloConnection unless the network is known to be down. Received packets are passed to
 * PushService as intents. An error listener drops the connection reference when the connection
 * closes on error. currentConnection and currentConnectionStatus are shared by the connect, send
 * and liveness methods, and init must run before startConnect because every later step uses the
 * stored context.
 */
package com.elvano.push.apollo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.os.SystemClock;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.push.PushService;
import com.elvano.push.apollo.io.AbstractApolloIOPacket;
import com.elvano.push.apollo.packages.ApolloPingC2S;
import com.elvano.push.common.utils.IpPort;
import com.elvano.push.common.utils.LogUtils;
import com.elvano.push.common.utils.Tools;

import java.util.ArrayList;

public class ConnectionManager {

	public static final int STATUS_CONNECTING = 0;
	public static final int STATUS_CONNECTED = 1;
	public static final int STATUS_DISCONNECTED = -1;

	private static final String TAG = ConnectionManager.class.getSimpleName();
	private Context mContext = null;
	public static final int AlarmTime = 1000 * 60;

	public ApolloConnection currentConnection;
	private PowerManager.WakeLock sWakeLock = null;
	
	/**
	 * Starts as STATUS_DISCONNECTED; only sendPacket sets STATUS_CONNECTED, and connect() uses
	 * STATUS_CONNECTING to skip overlapping attempts.
	 */
	public int currentConnectionStatus = -1;
	
	/**
	 * A failure to create the wake lock is swallowed, leaving sWakeLock null so acquireWakeLock
	 * and releaseWakeLock do nothing.
	 */
	public void init(Context ctx)
	{
		mContext = ctx;
		try {
			PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
			sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName() );
		} catch (Exception ex) { }
		
	}

	/**
	 * Configurations handed to each new ApolloConnection; rebuilt only when the reset flag is set
	 * or the list is empty.
	 */
	private ArrayList<ConnectionConfiguration> mConfigArray = new ArrayList<ConnectionConfiguration>();

	public void startConnect() {
		
		LogUtils.print("startConnect Tools.isConnectIPPortReset()"+Tools.isConnectIPPortReset());
		
		try {
			//超出一个小时就重新从http请求获取ip
			if((System.currentTimeMillis() - Tools.getLastHttpIPTime(mContext)) > 3600000)
			{
				// A system property can override the default gate URL, and retries are set to zero
				// so a failed fetch costs a single request.
				String url = System.getProperty("push.gate.url", "http://gate.push-service.example:38422/gates");
				

				RequestParams requestParams = new RequestParams();

				String result = "";

				HttpUtils mHttpUtils = new HttpUtils();

				mHttpUtils.configRetryTimes(0);

				try {
					result = mHttpUtils.sendSync(HttpRequest.HttpMethod.GET, url, requestParams, String.class);
				} catch (HttpException e) {
					e.printStackTrace();
				}

				LogUtils.print("service startConnect: result = " + result);

				// An HTTP failure leaves result empty, so nothing is stored and the timestamp
				// stays old, which makes the next call try again.
				if (result != null && !result.equals("")) {

					result = result.replace("\n", "");
					// For a body "hostA:80,hostB:81\n" the newline is dropped and this yields
					// "hostA:80" and "hostB:81", stored below as "hostA_80" and "hostB_81".
					String[] list = result.split(",");
					
					// A body of only commas splits to zero elements, which skips storing and keeps
					// the old timestamp.
					if(list.length!=0)
					{
						ArrayList<String> mList = new ArrayList<String>();

						for(int i=0;i<list.length;i++)
						{
							mList.add(list[i].replace(":", "_"));
						}
						
						Tools.setIP2Pre(mContext, mList);
						
						Tools.setLastHttpIPTime(mContext, System.currentTimeMillis());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(Tools.isConnectIPPortReset()||mConfigArray.size()==0)
		{
			mConfigArray = new ArrayList<ConnectionConfiguration>();
			ArrayList<IpPort> connectIPPort = Tools.getConnectIPPort();
			
			if(connectIPPort.size()==0)
			{
				Tools.setConnectIPPortFromPre(mContext);;
				connectIPPort = Tools.getConnectIPPort();
			}

			try {
				LogUtils.print("startConnect connectIPPort.size()"+connectIPPort.size());

				for(int i=0;i<connectIPPort.size();i++)
				{
					String ip = connectIPPort.get(i).getIp();

					int port =connectIPPort.get(i).getPort(); 

					// Entries with an empty IP or port 0 are skipped, so the list can end up empty
					// even when addresses were returned.
					if (ip != null && !ip.equals("") && port != 0) 
					{
						ConnectionConfiguration mConfig = new ConnectionConfiguration(ip, port, "");
						mConfig.setAllowNetworkType(2);
						mConfigArray.add(mConfig);
					}
				}
			} catch (Exception e) {
			}
			// Clearing the flag lets later calls reuse mConfigArray until the reset flag is set
			// again.
			Tools.setConnectIPPortReset(false);
		}

		// requestType 1 asks for a connect and 2 for a disconnect; any other value does nothing.
		ConnectionBehaviorRequest br = new ConnectionBehaviorRequest();
		br.requestType = 1;
		onConnectionBehaviorRequest(br);

	}
	
	private void onConnectionBehaviorRequest(ConnectionBehaviorRequest br) {
		
		LogUtils.print("onConnectionBehaviorRequest:br.requestType="+br.requestType);
		
		if (br.requestType == 1) {
			
			LogUtils.print("onConnectionBehaviorRequest");
			
			ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = null;
			if(connMgr!=null)
			{
				ni = connMgr.getActiveNetworkInfo();
			}
			// Connects when the network is up or when no network info is available; only a network
			// reported as not connected skips the attempt.
			if ( (ni != null && ni.isConnected()) || ni == null) {
				connect();
			}
		} else if (br.requestType == 2) {
			if (currentConnection != null) {
				currentConnection.disconnectWithoutPresence();
				currentConnection = null;
			}
		}
	}

	/**
	 * Holds the wake lock for the whole attempt so the device stays awake while connecting, and
	 * the finally block releases it on every path.
	 */
	private void connect() {
		try {
			acquireWakeLock();
			if (currentConnectionStatus != STATUS_CONNECTING) 
			{
				// Any previous connection is closed first, so at most one ApolloConnection is held
				// at a time.
				if (currentConnection != null) {
					try {
						currentConnection.disconnectWithoutPresence();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				currentConnection = null;
				currentConnectionStatus = STATUS_CONNECTING;
				try {
					currentConnection = new ApolloConnection(mContext, mConfigArray);
					currentConnection.addPacketListener(mPacketListener, null);
					currentConnection.connect();
					currentConnection.addConnectionListener(new ConnectionErrorListener());
				} catch (Exception e) {

					e.printStackTrace();
					currentConnection.disconnectWithoutPresence();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			// Because the status was set to STATUS_CONNECTING above, it normally ends as
			// STATUS_DISCONNECTED here unless sendPacket marked it connected meanwhile, so the
			// next connect() is not blocked.
			if (currentConnectionStatus != STATUS_CONNECTED) {
				currentConnectionStatus = STATUS_DISCONNECTED;
			}
			
			releaseWakeLock();
		}
	}

	public boolean isConnected() {
		if (currentConnection==null)
		{
			LogUtils.print("isConnected:currentConnection == null");
		}
		return currentConnection != null && currentConnection.isConnected();
	}

	public boolean sendPacket(AbstractApolloIOPacket packet) throws ApolloException {
		
		// Returns false without sending when there is no live connection; a successful hand-off
		// marks the status connected.
		if (currentConnection != null && currentConnection.isConnected()) {
			currentConnectionStatus = STATUS_CONNECTED;
			currentConnection.sendPacket(packet);
			return true;
		}
		return false;
	}
	
	/**
	 * Same as the single-argument form but passes noReceive through to
	 * ApolloConnection.sendPacket.
	 */
	public boolean sendPacket(AbstractApolloIOPacket packet,boolean noReceive) throws ApolloException {
		
		if (currentConnection != null && currentConnection.isConnected()) {
			currentConnectionStatus = STATUS_CONNECTED;
			currentConnection.sendPacket(packet,noReceive);
			return true;
		}
		return false;
	}

	public void ping() throws ApolloException {
		// Reading the field once into a local stops a concurrent reset to null from causing a
		// NullPointerException between the check and the send.
		ApolloConnection connection = currentConnection;
		if (connection != null) {
			connection.sendPacket(new ApolloPingC2S());
		}
	}

	public void disconnect() {
		ConnectionBehaviorRequest br = new ConnectionBehaviorRequest();
		br.requestType = 2;
		onConnectionBehaviorRequest(br);
	}

	/**
	 * Wraps each non-null packet in an intent under the extra "receivePacket" with the receive
	 * action and starts PushService with it.
	 */
	private PacketListener mPacketListener = new PacketListener() {

		public void processPacket(AbstractApolloIOPacket packet) {

			if (packet != null) {
				Intent intent = new Intent();
				intent.putExtra("receivePacket", packet);
				intent.setAction("com.elvano.push.action.receive");
				intent.setClass(mContext, PushService.class);
				mContext.startService(intent);
			}
			
		}

	};

	/**
	 * Only closure on error is handled: dropping the reference makes isConnected and
	 * isConnectionAlived report false, and the next connect() has no old connection to close.
	 */
	class ConnectionErrorListener implements ConnectionListener {
	
		public void connectionClosed() {
		}

		public void connectionClosedOnError(Exception e) {

			currentConnection = null;

		}

		public void reconnectingIn(int seconds) {
		}

		public void reconnectionSuccessful() {
		}

		public void reconnectionFailed(Exception e) {

		}

	}
	
	public boolean isConnectionAlived() {
		
		ApolloConnection connection = currentConnection;
		if (connection == null) {
			return false;
		}
		// Alive if the last activity was at most 180000 ms ago; with lastAliveTime 100000 and now
		// 250000 the gap is 150000, so this returns true.
		return (SystemClock.elapsedRealtime() - connection.lastAliveTime) <= (2 * 60 * 1000 + 60 * 1000);
	}

	/**
	 * Checking isHeld keeps the lock from being acquired twice, since an Android wake lock is
	 * reference counted by default and would then need two releases.
	 */
	private synchronized void acquireWakeLock() {

		if (sWakeLock != null && !sWakeLock.isHeld()) {

			sWakeLock.acquire();
		}
	}

	private synchronized void releaseWakeLock() {

		if (sWakeLock != null && sWakeLock.isHeld()) {
			sWakeLock.release();
		}
	}
}
