/*
 * Defines a callback handed a packet to act on, returning nothing.
 */
package com.elvano.push.apollo.filter;

import com.elvano.push.apollo.io.AbstractApolloIOPacket;

public interface PacketInterceptor {
	
	public void interceptPacket(AbstractApolloIOPacket packet);
}
