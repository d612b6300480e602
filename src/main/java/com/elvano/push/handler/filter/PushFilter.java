/*
 * Drops a push packet when it or the CommandHandler given at construction is null; getProtocal
 * returns that CommandHandler.
 */
package com.elvano.push.handler.filter;

import com.elvano.push.apollo.packages.ApolloPushPacketS2C;
import com.elvano.push.command.CommandHandler;

public class PushFilter implements Filter<ApolloPushPacketS2C> {
    
    private CommandHandler mProtocal;

    public PushFilter(CommandHandler mProtocal) {
        this.mProtocal = mProtocal;
    }
    
    public CommandHandler getProtocal() {
        return mProtocal;
    }
    
    @Override
    public boolean onFilter(ApolloPushPacketS2C obj) {
        
        return mProtocal == null || obj == null;
    }
}
