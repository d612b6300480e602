/*
 * Callback through which a connection hands each received packet onward.
 */
package com.elvano.push.apollo;

import com.elvano.push.apollo.io.AbstractApolloIOPacket;

public interface PacketListener {

	void processPacket(AbstractApolloIOPacket packet);
}
