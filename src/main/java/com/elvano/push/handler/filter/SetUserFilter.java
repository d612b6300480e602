/*
 * Never drops a set-user packet, since onFilter returns false; it carries the CommandHandler that
 * SetUserHandler reaches through getProtocal to reconnect and disconnect.
 */
package com.elvano.push.handler.filter;

import com.elvano.push.apollo.packages.ApolloSetUserS2C;
import com.elvano.push.command.CommandHandler;

public class SetUserFilter implements Filter<ApolloSetUserS2C> {
    
    private CommandHandler mProtocal;

    public SetUserFilter(CommandHandler mProtocal) {
        this.mProtocal = mProtocal;
    }
    
    public CommandHandler getProtocal() {
        return mProtocal;
    }
    
    @Override
    public boolean onFilter(ApolloSetUserS2C obj) {
        
        return false;
    }
}
