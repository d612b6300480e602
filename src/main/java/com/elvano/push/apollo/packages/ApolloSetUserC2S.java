/*
 * Builds the client login packet with protocol type 1000 from a C2S_Login protobuf; writeBody
 * emits the message's serialized bytes as the body, and toString appends the message after the
 * base text.
 */
package com.elvano.push.apollo.packages;

import com.elvano.push.Cs;
import com.elvano.push.apollo.io.AbstractApolloIOPacket;
import com.elvano.push.apollo.io.AvaterIOPacketBuffer;

import java.io.UnsupportedEncodingException;

public class ApolloSetUserC2S extends AbstractApolloIOPacket {

	private static final long serialVersionUID = -2075241942723562486L;

	private Cs.C2S_Login c2SLogin;
	
	/**
	 * c2SLogin must not be null, since writeBody and toString both call methods on it.
	 */
	public ApolloSetUserC2S(Cs.C2S_Login c2SLogin){
		this.c2SLogin = c2SLogin;
		this.protocolType = 1000;
	}
	
	@Override
	protected void readBody(AvaterIOPacketBuffer buf)
			throws UnsupportedEncodingException {
	}

	@Override
	protected void writeBody(AvaterIOPacketBuffer buf)
			throws UnsupportedEncodingException {
		buf.writeBytes(this.c2SLogin.toByteArray());
	}
	
	@Override
	public String toString() {
		return super.toString()+"  Body:"+c2SLogin.toString();
	}

}
