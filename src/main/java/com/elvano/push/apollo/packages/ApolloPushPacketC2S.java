/*
 * Wraps a protobuf C2S_PushMessage as an outgoing packet of protocol type 1002; writeBody puts the
 * message's serialized bytes into the buffer as the whole body, and toString appends the message
 * to the base text.
 */
package com.elvano.push.apollo.packages;

import com.elvano.push.Cs;
import com.elvano.push.apollo.io.AbstractApolloIOPacket;
import com.elvano.push.apollo.io.AvaterIOPacketBuffer;

import java.io.UnsupportedEncodingException;

public class ApolloPushPacketC2S extends AbstractApolloIOPacket {
    private static final long serialVersionUID = -1624912675403899323L;

    private Cs.C2S_PushMessage c2SPushMessage = null;

    public ApolloPushPacketC2S(Cs.C2S_PushMessage c2SPushMessage) {
        // The message must be non-null before writeBody or toString runs, since both dereference
        // it.
        this.c2SPushMessage = c2SPushMessage;
        this.protocolType = 1002;
    }

    @Override
    protected void readBody(AvaterIOPacketBuffer buf) throws UnsupportedEncodingException {
    }

    @Override
    protected void writeBody(AvaterIOPacketBuffer buf) throws UnsupportedEncodingException {
        buf.writeBytes(c2SPushMessage.toByteArray());
    }

    @Override
    public String toString() {
        return super.toString() + "  Body:" + c2SPushMessage.toString();
    }
}
