package com.elvano.push.apollo.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Reads one whole frame at a time from a stream, then hands out its bytes. Bytes read past the end
 * of a frame are kept for the next one.
 */
public abstract class PacketInputStream extends InputStream {

    /**
     * The bytes read so far; after a complete frame, its readable window is that frame.
     */
    protected ByteBuffer _buffer = ByteBuffer.allocate(1024);

    /**
     * How many bytes _buffer holds.
     */
    protected int _have = 0;

    /**
     * The length of the current frame, or -1 while it is not yet known.
     */
    protected int _length = -1;

    protected abstract int decodeLength();

    public abstract int getHeaderSize();

    protected abstract boolean checkForCompletePacket();

    /**
     * Blocks until a whole frame is buffered.
     */
    public void readPacket(InputStream in) throws IOException {
        if (_length != -1) {
            // drop the frame handed out last time
            _have -= _length;
            // Moves the leftover bytes of the next frame to the front. For example, _have 30 and
            // _length 20 leave 10 bytes at index 0.
            System.arraycopy(_buffer.array(), _length, _buffer.array(), 0, _have);
            _length = -1;
        }
        ((Buffer) _buffer).clear();
        ((Buffer) _buffer).position(_have);
        while (true) {
            if (_length == -1) {
                _length = decodeLength();
                // A frame shorter than its header cannot be parsed, so reading stops here.
                if (_length != -1 && _length < getHeaderSize()) {
                    throw new IOException("frame length " + _length + " is shorter than its header");
                }
                // Grows to exactly the frame length so that one frame always fits. The buffer
                // never shrinks back.
                if (_length > _buffer.capacity()) {
                    ByteBuffer bigger = ByteBuffer.allocate(_length).order(_buffer.order());
                    bigger.put(_buffer.array(), 0, _have);
                    _buffer = bigger;
                }
            }
            if (checkForCompletePacket()) {
                return;
            }
            // Reads into whatever room is left, so it may pull in bytes of the next frame.
            int read = in.read(_buffer.array(), _have, _buffer.capacity() - _have);
            if (read == -1) {
                throw new EOFException();
            }
            _have += read;
            ((Buffer) _buffer).position(_have);
        }
    }

    @Override
    public int available() {
        return _buffer.remaining();
    }

    @Override
    public int read() {
        // Masked to 0..255 so that a 0xFF byte is not mistaken for -1, which means end of stream.
        return _buffer.hasRemaining() ? _buffer.get() & 0xff : -1;
    }

    @Override
    public int read(byte[] bytes, int offset, int length) {
        if (length == 0) {
            return 0;
        }
        if (!_buffer.hasRemaining()) {
            return -1;
        }
        int count = Math.min(length, _buffer.remaining());
        _buffer.get(bytes, offset, count);
        return count;
    }
}
