/*
 * Decodes the server's login reply by parsing every byte left in the buffer as an S2C_Login
 * protobuf, which getS2CLogin exposes; writeBody emits nothing.
 */
package com.elvano.push.apollo.packages;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvano.push.Cs;
import com.elvano.push.apollo.io.AbstractApolloIOPacket;
import com.elvano.push.apollo.io.AvaterIOPacketBuffer;

import java.io.UnsupportedEncodingException;

public class ApolloSetUserS2C extends AbstractApolloIOPacket {

	private static final long serialVersionUID = -2075241942723562486L;

	private Cs.S2C_Login s2CLogin = null;
	
	@Override
	protected void readBody(AvaterIOPacketBuffer buf)
			throws UnsupportedEncodingException,InvalidProtocolBufferException {
		// Malformed bytes make parseFrom throw InvalidProtocolBufferException, and s2CLogin keeps
		// its previous value.
		byte[] bt = buf.readBytes(buf.remaining());
		s2CLogin = Cs.S2C_Login.parseFrom(bt);
	}

	@Override
	protected void writeBody(AvaterIOPacketBuffer buf)
			throws UnsupportedEncodingException {
	}

	public Cs.S2C_Login getS2CLogin() {
		return s2CLogin;
	}
	
	@Override
	public String toString() {
		// Shows "null" as the body until a readBody call has succeeded.
		return super.toString()+"  Body:"+(s2CLogin == null ? "null" : s2CLogin.toString());
	}

}
