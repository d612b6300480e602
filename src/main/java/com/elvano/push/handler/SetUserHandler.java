/*
 * Handles set-user replies by logging the login part as JSON. Any return code other than 1
 * switches the push queue to its reconnect queue and then disconnects, using the CommandHandler
 * held by the filter. Exceptions are only printed.
 */
package com.elvano.push.handler;

import android.content.Context;

import com.googlecode.protobuf.format.JsonFormat;
import com.elvano.push.apollo.packages.ApolloSetUserS2C;
import com.elvano.push.common.utils.LogUtils;
import com.elvano.push.handler.filter.SetUserFilter;

public class SetUserHandler extends BaseHandler<ApolloSetUserS2C> {
    
    private Context mContext;
    
    private SetUserFilter mFilter;

    public SetUserHandler(Context context, SetUserFilter... filter) {
        super(filter);
        mContext = context;
        // At least one filter must be passed, since the first one is kept for reaching the
        // CommandHandler.
        mFilter = filter[0];
    }

    @Override
    public void onHandle(ApolloSetUserS2C packet) {
        if (null != packet) {
            notifyPushReceived(packet);
        }
    }
    
    private void notifyPushReceived(ApolloSetUserS2C setuserPacket) {
        try {
            JsonFormat format = new JsonFormat();
            String info = format.printToString(setuserPacket.getS2CLogin());
            
            LogUtils.print("SetUserHandler:"+info);
            
            if (setuserPacket.getS2CLogin().getRet()!=1) {
                mFilter.getProtocal().getmPushQueue().useReconnectQueue();
                mFilter.getProtocal().getmConnectionManager().disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
