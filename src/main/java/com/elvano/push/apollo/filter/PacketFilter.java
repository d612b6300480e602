/*
 * Defines one yes-or-no check that accepts or rejects a packet.
 */
package com.elvano.push.apollo.filter;

import com.elvano.push.apollo.io.AbstractApolloIOPacket;

public interface PacketFilter {

	public boolean accept(AbstractApolloIOPacket packet);
}
