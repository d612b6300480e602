/*
 * Ties the packet buffer to IOPackageConstant's byte order and reads a packet's protocol type
 * without parsing.
 */
package com.elvano.push.apollo.io;

import com.elvano.push.apollo.packages.IOPackageConstant;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AvaterIOPacketBuffer extends AbstractIOPacketBuffer {

    @Override
    public ByteOrder getByteOrder() {
        return IOPackageConstant.BYTE_ORDER;
    }

    public AvaterIOPacketBuffer(byte[] b) {
        super(b);
    }

    public AvaterIOPacketBuffer(int psize) {
        super(psize);
    }

    public static int getProtocolType(byte[] bytes) {
        // Offset 4 holds protocolType, after the 4-byte size; wrap always reads big-endian.
        return ByteBuffer.wrap(bytes).getInt(4);
    }

}
