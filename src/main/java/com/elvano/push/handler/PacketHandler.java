/*
 * Dispatches packets by protocol type to the handlers registered in the constructor; packets whose
 * type has no entry are ignored.
 */
package com.elvano.push.handler;

import android.content.Context;

import com.elvano.push.apollo.io.AbstractApolloIOPacket;
import com.elvano.push.command.CommandHandler;
import com.elvano.push.common.utils.LogUtils;
import com.elvano.push.handler.filter.PushFilter;
import com.elvano.push.handler.filter.SetUserFilter;

import java.util.HashMap;

public class PacketHandler {
    
    private HashMap<String, BaseHandler> map = new HashMap<String, BaseHandler>();
    
    public PacketHandler(Context context, CommandHandler protocal) {
        
        map.put("1003", new PushHandler(context, new PushFilter(protocal)));
        map.put("1001", new SetUserHandler(context, new SetUserFilter(protocal)));
    }
    
    @SuppressWarnings("unchecked")
    public void handle(AbstractApolloIOPacket packet) {
        LogUtils.print("PacketHandler:"+packet.protocolType);
        // The numeric type is turned into a string key, so 1003 finds PushHandler; the raw call
        // defers the check of the packet's class to run time.
        BaseHandler handler = map.get(packet.protocolType + "");
        if (null != handler) {
            handler.handle(packet);
        }
    }
}
