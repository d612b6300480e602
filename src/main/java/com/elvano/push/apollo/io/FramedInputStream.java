package com.elvano.push.apollo.io;

import java.nio.Buffer;

/**
 * FamedInputStream class.
 */
public class FramedInputStream extends PacketInputStream {

    /**
     * _metaData field.
     */
    private AbstractIOPacketMetaData _metaData;

    /**
     * _readPackedWithHead field.
     */
    private boolean _readPackedWithHead;

    /**
     * Creates a new instance of FramedInputStream.
     * 
     * @param ioPacketMetaData
     *            AbstractIOPacketMetaData定义数据包头大小等信息。
     * @param isReadPackedWithHead
     *            boolean
     */
    public FramedInputStream(AbstractIOPacketMetaData ioPacketMetaData, boolean isReadPackedWithHead) {
        _readPackedWithHead = isReadPackedWithHead;
        _buffer.order(ioPacketMetaData.getByteOrder());
        _metaData = ioPacketMetaData;
    }

    /**
     * 调用子类的方法进行数据包的包长解码.
     * 
     * @return int
     */
    @Override
    protected int decodeLength() {
        int retval = -1;
        // do we know the length yet?
        if (_have < _metaData.getHeaderSize()) {
            return retval;
        }
        // decodeLength rewinds the buffer, so the position is moved back to the end of the
        // buffered data to keep appending.
        retval = _metaData.decodeLength(_buffer);
        ((Buffer) _buffer).position(_have);
        return retval;
    }

    /**
     * Getter method for property <tt>headerSize</tt>.
     * 
     * @return int
     */
    @Override
    public int getHeaderSize() {
        return _metaData.getHeaderSize();
    }

    /**
     * 检查输入缓冲区中是否有足够的数据来进行数据包解码.
     * 
     * @return boolean
     */
    @Override
    protected boolean checkForCompletePacket() {
        boolean retval = false;
        // If we have enough data in our buffer to read a complete message,
        // say so and set limits approriately.
        if ((_length != -1) && (_have >= _length)) {
            // With head the reader gets bytes from 0, otherwise from just after the header; the
            // limit stops reading at the packet end.
            if (_readPackedWithHead) {
                ((Buffer) _buffer).position(0);
            } else {
                ((Buffer) _buffer).position(_metaData.getHeaderSize());
            }
            ((Buffer) _buffer).limit(_length);
            retval = true;
        }
        return retval;
    }
}
