package com.elvano.push.apollo.io;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * A packet's bytes: read from a received frame, or written into a buffer that grows as needed.
 */
public abstract class AbstractIOPacketBuffer {

    private ByteBuffer buffer;

    /**
     * Reads the given bytes from the start.
     */
    public AbstractIOPacketBuffer(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes);
    }

    /**
     * An empty buffer to write into; it grows past the capacity.
     */
    public AbstractIOPacketBuffer(int capacity) {
        buffer = ByteBuffer.allocate(capacity);
    }

    /**
     * Sets the byte order; keeps the contents.
     */
    public void init() {
        // Call this before reading or writing multi-byte values, because a ByteBuffer starts
        // big-endian.
        buffer.order(getByteOrder());
    }

    public abstract ByteOrder getByteOrder();

    public int readInt() {
        return buffer.getInt();
    }

    public byte readByte() {
        return buffer.get();
    }

    public byte[] readBytes(int length) {
        // If length is more than remaining, BufferUnderflowException is thrown. A negative length
        // throws NegativeArraySizeException.
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return bytes;
    }

    public String readString(int length) {
        return new String(readBytes(length), Charset.forName("UTF-8"));
    }

    public int remaining() {
        return buffer.remaining();
    }

    public void writeInt(int value) {
        ensureRoom(4);
        buffer.putInt(value);
    }

    public void writeByte(byte value) {
        ensureRoom(1);
        buffer.put(value);
    }

    public int writeBytes(byte[] bytes) {
        ensureRoom(bytes.length);
        buffer.put(bytes);
        return bytes.length;
    }

    public int getPosition() {
        return buffer.position();
    }

    public void setPosition(int position) {
        ((Buffer) buffer).position(position);
    }

    /**
     * What has been written: a buffer whose array() holds exactly the bytes before the position.
     */
    public ByteBuffer toByteBuffer() {
        // Copies, so later writes do not change the result. For example, capacity 16 with 6 bytes
        // written gives a 6-byte array.
        return ByteBuffer.wrap(Arrays.copyOf(buffer.array(), buffer.position())).order(buffer.order());
    }

    private void ensureRoom(int count) {
        if (buffer.remaining() < count) {
            // Doubles, or grows to fit exactly when doubling is not enough: capacity 8, position 6
            // and count 20 gives 26.
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + count));
            bigger.order(buffer.order());
            // Only the bytes before the position are carried over.
            bigger.put(buffer.array(), 0, buffer.position());
            buffer = bigger;
        }
    }
}
