/*
 * Implements a 16-byte packet header over AvaterIOPacketBuffer, made of a 4-byte size, a 4-byte
 * protocol type and 8 reserved bytes. Subclasses supply the body. After the body is written, the
 * size slot is filled in with the final buffer position, so the header states the whole packet
 * length. The mark, version, netType and packageId fields are not read or written by these header
 * methods.
 */
package com.elvano.push.apollo.io;

import java.io.UnsupportedEncodingException;

public abstract class AbstractApolloIOPacket extends AbstractIOPacket<AvaterIOPacketBuffer> {
    private static final long serialVersionUID = 1L;

    public final static byte PROTOCAL_MARKER = (byte) 0x7F;

    /**
     * Copied into version when an instance is created, so changing it only affects packets created
     * afterwards; sPackageId works the same way for packageId.
     */
    public static int sVersion = 1;

    public static int sPackageId = 0;

    public byte mark = PROTOCAL_MARKER;
    public short headerSize = 16;

    public int version = sVersion;

    public byte netType;

    public int packageSize;

    public int packageId = sPackageId;

    public int protocolType;

    @Override
    protected void initHead(AvaterIOPacketBuffer ioPacketBuffer) throws UnsupportedEncodingException {
        // The field order here must mirror writeHead: 4 + 4 + 8 = 16 bytes, matching headerSize.
        packageSize = ioPacketBuffer.readInt();
        protocolType = ioPacketBuffer.readInt();
        // skip the 8 reserved header bytes
        for (int i = 0; i < 8; i++) {
            ioPacketBuffer.readByte();
        }
    }

    @Override
    protected void writeHead(AvaterIOPacketBuffer ioPacketBuffer) throws UnsupportedEncodingException {
        ioPacketBuffer.writeInt(packageSize);
        ioPacketBuffer.writeInt(protocolType);
        // 8 reserved header bytes, zero-filled
        for (int i = 0; i < 8; i++) {
            ioPacketBuffer.writeByte((byte) 0);
        }
    }

    /**
     * 在数据包写入缓冲区后调用。派生类负责实现该方法
     * 
     * @param ioPacketBuffer
     *            数据包缓冲区
     */
    @Override
    protected void afterPacketWritten(AvaterIOPacketBuffer ioPacketBuffer) {
        // The position after writing equals the bytes written, e.g. a 16-byte header plus a
        // 20-byte body gives 36. That value overwrites the first int, and the position is then
        // restored so the buffer still ends at the packet end.
        packageSize = ioPacketBuffer.getPosition();
        ioPacketBuffer.setPosition(0);
        ioPacketBuffer.writeInt(packageSize);
        ioPacketBuffer.setPosition(packageSize);
    }

    /**
     * 计算当前数据包包体大小
     * 
     * @return 包大小
     */
    @Override
    protected int calculatePacketSize() {
        // Passed to the buffer's int constructor in toByteBuffer as the initial size, whatever the
        // body holds.
        return 32;
    }

    /**
     * 获取包缓冲类字节码，派生类必须实现这个方法
     * 
     * @return 缓冲区字节码
     */
    @Override
    protected Class<AvaterIOPacketBuffer> getPacketBufferClass() {
        return AvaterIOPacketBuffer.class;
    }

    @Override
    public String toString() {
        return "Header:{version = " + version + ", protocolType = " + protocolType + ", packageSize = " + packageSize + ", packageId = " + packageId + "}";
    }
}
