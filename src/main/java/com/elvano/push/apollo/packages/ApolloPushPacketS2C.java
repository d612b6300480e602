/*
 * Decodes an incoming push: readBody takes every byte left in the buffer and parses it as an
 * S2C_PushMessage, which callers then fetch through getS2CPushMessage.
 */
package com.elvano.push.apollo.packages;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvano.push.Cs;
import com.elvano.push.apollo.io.AbstractApolloIOPacket;
import com.elvano.push.apollo.io.AvaterIOPacketBuffer;

import java.io.UnsupportedEncodingException;

public class ApolloPushPacketS2C extends AbstractApolloIOPacket {

	private Cs.S2C_PushMessage s2CPushMessage = null;
	
	@Override
	protected void readBody(AvaterIOPacketBuffer buf) throws UnsupportedEncodingException,InvalidProtocolBufferException {
		// All remaining bytes are treated as the body; if they are malformed, parseFrom throws
		// InvalidProtocolBufferException before the assignment, so the field keeps its previous
		// value.
		byte[] bt = buf.readBytes(buf.remaining());
		s2CPushMessage = Cs.S2C_PushMessage
				.parseFrom(bt);
	}

	@Override
	protected void writeBody(AvaterIOPacketBuffer buf)
			throws UnsupportedEncodingException {
	}

	
	public Cs.S2C_PushMessage getS2CPushMessage() {
		return s2CPushMessage;
	}

	@Override
	public String toString() {
		return super.toString() + (s2CPushMessage == null ? ""
				: s2CPushMessage.toString());
	}
}
