/*
 * Describes a frame header. Subclasses give its size, and the defaults take the frame length from
 * the first int in big-endian order.
 */
package com.elvano.push.apollo.io;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 数据包元数据
 */
public abstract class AbstractIOPacketMetaData {

    private static byte[] HEAD_PAD = null;

    /**
     * 获取数据包头字节
     * 
     * @return 字节
     */
    public byte[] getHeadPad() {
        // Allocated once into a static field shared by every subclass, so the first caller's
        // header size sets the length for all.
        if (HEAD_PAD == null) {
            HEAD_PAD = new byte[getHeaderSize()];
        }
        return HEAD_PAD;
    }

    /**
     * 解码当前缓冲区的长度，子类可重写该方法
     * 
     * @param buffer
     *            缓冲区对象
     * @return 缓冲区长度
     */
    protected int decodeLength(ByteBuffer buffer) {
        ((Buffer) buffer).rewind();
        // Rewinding means the int at offset 0 is read, e.g. bytes 00 00 00 24 give 36.
        return buffer.getInt();
    }

    /**
     * 获取包头大小
     * 
     * @return 包头大小
     */
    public abstract int getHeaderSize();

    /**
     * 获取字节缓存的字节顺序
     * 
     * @return 字节顺序
     */
    public ByteOrder getByteOrder() {
        return ByteOrder.BIG_ENDIAN;
    }
}
