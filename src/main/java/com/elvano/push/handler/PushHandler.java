/*
 * Turns a push packet into a delivered message. It resolves the user for the packet's app id, with
 * or without a context, and parses the info text as JSON. It then skips message ids already stored
 * through Tools, records new ones, and hands the JSON, id and user to a new UPushReceiver. Any
 * exception stops the work and is only printed.
 */
package com.elvano.push.handler;

import android.content.Context;

import com.elvano.push.UPushReceiver;
import com.elvano.push.apollo.packages.ApolloPushPacketS2C;
import com.elvano.push.common.utils.LogUtils;
import com.elvano.push.common.utils.Tools;
import com.elvano.push.handler.filter.PushFilter;

import org.json.JSONObject;

public class PushHandler extends BaseHandler<ApolloPushPacketS2C> {
    
    private Context mContext;
    
    private PushFilter mFilter;

    public PushHandler(Context context, PushFilter... filter) {
        super(filter);
        mContext = context;
        // Requires at least one filter argument; an empty varargs array throws here.
        mFilter = filter[0];
    }

    @Override
    public void onHandle(ApolloPushPacketS2C packet) {
        if (null != packet) {
            notifyPushReceived(packet);
        }
    }
    
    private void notifyPushReceived(ApolloPushPacketS2C pushPacket) {
        try {
        	String info = pushPacket.getS2CPushMessage().getInfo();
        	int appId = pushPacket.getS2CPushMessage().getAppId();
        	String uid="";
        	if(mContext != null){
        		uid = Tools.getUser(mContext,""+appId);
        	}else{
        		uid = Tools.getUser(""+appId);
        	}
        	// The JSON is parsed before the id check, so malformed info throws before its id is
        	// recorded.
        	JSONObject dataObj = new JSONObject(info);
        	
        	int msgId = pushPacket.getS2CPushMessage().getMessageId();
        	if (Tools.isMsgIdExist(mContext, msgId)) {
				LogUtils.print("has recieved this msg before, do nothing, msgId = " + msgId);
				return;
			}
			Tools.setMsgId(mContext, msgId);
        	
        	UPushReceiver upushReceiver = new UPushReceiver();
        	upushReceiver.resolveContent(mContext, dataObj,msgId,uid);
			LogUtils.print("PushHandler:"+info);
			  
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
