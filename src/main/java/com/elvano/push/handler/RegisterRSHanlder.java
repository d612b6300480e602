/*
 * Filterless handler whose onHandle does nothing, so packets passed to it are ignored.
 */
package com.elvano.push.handler;

import com.elvano.push.apollo.io.AbstractApolloIOPacket;

public class RegisterRSHanlder
        extends BaseHandler<AbstractApolloIOPacket> {
    
    public RegisterRSHanlder() {
        super();
    }

    @Override
    public void onHandle(AbstractApolloIOPacket packet) {
    }
}
