/*
 * Decodes the server's keep-alive reply: readBody consumes none of the buffer and stores an empty
 * S2C_KeepAlive, and writeBody emits nothing, so the reported size is the header alone.
 */
package com.elvano.push.apollo.packages;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvano.push.Cs;
import com.elvano.push.apollo.io.AbstractApolloIOPacket;
import com.elvano.push.apollo.io.AvaterIOPacketBuffer;

import java.io.UnsupportedEncodingException;

public class ApolloPingS2C extends AbstractApolloIOPacket {

    private static final long serialVersionUID = -7846246636382460585L;

    private Cs.S2C_KeepAlive s2CKeepAlive;

    @Override
    protected void readBody(AvaterIOPacketBuffer buf) throws UnsupportedEncodingException, InvalidProtocolBufferException {
        // An empty message is built instead of being parsed from buf, so any body bytes stay
        // unread.
        s2CKeepAlive = Cs.S2C_KeepAlive.newBuilder().build();
    }

    @Override
    protected void writeBody(AvaterIOPacketBuffer buf) throws UnsupportedEncodingException {
    }

    @Override
    protected int calculatePacketSize() {
        return IOPackageConstant.HEADER_SIZE;
    }

}
