/*
 * Requests a push connection when the device reaches a network it was not already on, and does
 * nothing while the stored push state is off. Connectivity broadcasts are compared with the last
 * network remembered in this instance. Any other action, or an exception while checking, requests
 * a connection unconditionally.
 */
package com.elvano.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.elvano.push.PushInterface;
import com.elvano.push.common.utils.LogUtils;
import com.elvano.push.common.utils.Tools;

public class MobileStateReceiver extends BroadcastReceiver {

	/**
	 * These fields hold the last network seen (type, plus BSSID for wifi or extra info for mobile)
	 * so that a repeat broadcast for the same network does not reconnect again. The state lives
	 * only as long as this receiver instance.
	 */
	private int mLastNetworkType = -1;
	private String mLastNetworkState = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
        
	    // This is checked before anything else, so while push is off no network state is recorded
	    // either.
	    boolean pushState = Tools.getPushState(context);
        if(!pushState){
        	LogUtils.print("pushState = false");
        	return;
        }
        try{
	        String action = intent.getAction();
	        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
	        	ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	            NetworkInfo ni = null;
	            if (conn != null) {
	                ni = conn.getActiveNetworkInfo();
	            }
	            
	            // A network that is present but not connected leaves the remembered state as it is
	            // and requests nothing.
	            if(ni != null && ni.isConnected()){
	            	boolean connect = true;
	            	if (ni.getType() == ConnectivityManager.TYPE_WIFI) {  
	            		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);  
	                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
	                    // Reconnects on wifi only when the previous network was not wifi or the
	                    // access point's BSSID has changed; the first wifi event after startup
	                    // always reconnects.
	                    if(mLastNetworkState != null && mLastNetworkType == ConnectivityManager.TYPE_WIFI){
	                    	if(wifiInfo != null){
		                    	connect = !mLastNetworkState.equals(wifiInfo.getBSSID());
		                    	mLastNetworkState = wifiInfo.getBSSID();
		                    }else{
		                    	mLastNetworkState = null;
		                    }
	                    }
	                    if(wifiInfo != null){
	                    	mLastNetworkState = wifiInfo.getBSSID();
	                    }else{
	                    	mLastNetworkState = null;
	                    }
	                    mLastNetworkType = ni.getType();
	                }else if(ni.getType() == ConnectivityManager.TYPE_MOBILE){
	                	if(mLastNetworkState != null && mLastNetworkType == ConnectivityManager.TYPE_MOBILE){
	                		// Same check as for wifi, but keyed on the network's extra info: a
	                		// repeat of the last value gives no connection, while a null last
	                		// value allows one.
	                		connect = !mLastNetworkState.equals(ni.getExtraInfo());
	                	}
	                	mLastNetworkState = ni.getExtraInfo();
	                	mLastNetworkType = ni.getType();
	                }else{
	                	// Networks other than wifi and mobile reset the remembered state and never
	                	// trigger a connection.
	                	mLastNetworkType = -1;
	                	mLastNetworkState = null;
	                	connect = false;
	                }
	            	// connect stays true on a first event or a network switch, for example wifi
	            	// followed by mobile, because the remembered type no longer matches.
	            	if(connect && ni.getState() == NetworkInfo.State.CONNECTED){
		                connectionRequest(context);
		            }
	            }else if(ni == null){
	            	// Losing all networks clears the remembered state, so the next connected event
	            	// of any type requests a connection.
	            	mLastNetworkType = -1;
                	mLastNetworkState = null;
	            }
	        } else {
	        	connectionRequest(context);
	        }
        }catch(Exception e){
        	// Failures such as a missing system service still fall back to requesting a
        	// connection.
        	connectionRequest(context);
        }
	}
	
	private void connectionRequest(Context context) {
	    PushInterface.init(context);
	}
}
