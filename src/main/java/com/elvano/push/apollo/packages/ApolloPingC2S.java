/*
 * Builds the client keep-alive packet with protocol type 1004; readBody and writeBody do nothing,
 * so only the header goes on the wire.
 */
package com.elvano.push.apollo.packages;

import com.elvano.push.Cs;
import com.elvano.push.apollo.io.AbstractApolloIOPacket;
import com.elvano.push.apollo.io.AvaterIOPacketBuffer;

import java.io.UnsupportedEncodingException;

public class ApolloPingC2S extends AbstractApolloIOPacket {

	private static final long serialVersionUID = -7846246636382460585L;

	private Cs.C2S_KeepAlive c2SKeepAlive = Cs.C2S_KeepAlive
			.newBuilder().build();

	public ApolloPingC2S() {
		this.protocolType = 1004;
	}

	@Override
	protected void readBody(AvaterIOPacketBuffer buf)
			throws UnsupportedEncodingException {
	}

	@Override
	protected void writeBody(AvaterIOPacketBuffer buf)
			throws UnsupportedEncodingException {
	}

	@Override
	protected int calculatePacketSize() {
		// Ping carries no body, so its size is just HEADER_SIZE (16).
		return IOPackageConstant.HEADER_SIZE;
	}

}
