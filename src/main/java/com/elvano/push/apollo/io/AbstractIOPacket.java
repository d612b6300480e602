/*
 * Converts packets to and from bytes. Parsing wraps the bytes in a buffer built through a
 * reflected byte[] constructor, then calls initHead, readBody and afterInit in that order.
 * Serialising builds a buffer through a reflected int constructor sized by calculatePacketSize,
 * calls writeHead, writeBody and afterPacketWritten, and returns the buffer's ByteBuffer. The
 * constructors are cached per buffer class in two static maps shared by all subclasses. Checked
 * exceptions are printed or dropped, not thrown to the caller.
 */
package com.elvano.push.apollo.io;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据包抽象基类
 * 每一个数据包在开头都有一个包头，包头后面是包体。
 * 
 * @param <T>
 *            包缓冲区类型
 */
public abstract class AbstractIOPacket<T extends AbstractIOPacketBuffer> implements IOPacket {

    private static final long serialVersionUID = 1L;

    /**
     * Caches the int constructor per buffer class; entries are only added while holding this map's
     * lock.
     */
    private static Map<Class, Constructor> intTypeMap = new HashMap<Class, Constructor>();

    private static Map<Class, Constructor> byteTypeMap = new HashMap<Class, Constructor>();

    /**
     * 用字节数组初始化数据包
     * 
     * @param bytes
     *            要解析的数据
     */
    @Override
    public void init(byte[] bytes) {
        // read metadatabuffer
        T irb = constractorBuffer(bytes);
        // The buffer is initialised before any header read; if constractorBuffer returned null
        // this call throws NullPointerException.
        irb.init();
        init(irb);
    }

    /**
     * 用字节数组初始化数据包
     * 
     * @param buffer
     *            要解析的数据包缓冲区
     */
    public void init(T buffer) {
        // On an encoding or protobuf error the stack trace is printed and the method returns
        // normally, leaving fields read so far set and the rest unchanged.
        try {
            // Read head;
            initHead(buffer); // 读包头
            // Read body;
            readBody(buffer);// 读包体
            // do some post actions
            afterInit(buffer);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据包头
     * 
     * @param buffer
     *            包缓冲区
     * @throws UnsupportedEncodingException
     */
    protected abstract void initHead(T buffer) throws UnsupportedEncodingException;

    /**
     * 读包体内容
     * 
     * @param buffer
     *            数据包缓冲区
     * @throws UnsupportedEncodingException
     *             不支持的编码异常
     */
    protected abstract void readBody(T buffer) throws UnsupportedEncodingException, InvalidProtocolBufferException;

    /**
     * 在包初始化完成后调用
     * 
     * @param buffer
     *            数据包缓冲区
     */
    protected void afterInit(T buffer) {

    }

    /**
     * 返回该数据包的ByteBuffer
     * 
     * @return 字节缓冲区
     */
    @Override
    public ByteBuffer toByteBuffer() {
        // Remains null when writing throws an encoding error, so callers get null in that case.
        ByteBuffer bb = null;
        try {
            int psize = calculatePacketSize();
            T irb = this.constractorBuffer(psize);
            irb.init();
            bb = toBuffer(irb).toByteBuffer();
        } catch (UnsupportedEncodingException e) {
        }
        return bb;
    }

    /**
     * 创建数据包缓冲区
     * 
     * @param psize
     *            包大小
     * @return 数据包缓冲区
     */
    private T constractorBuffer(int psize) {
        T irb = null;
        try {
            // The first lookup avoids locking once a constructor is cached; the second lookup
            // inside the lock stops two threads from both reflecting and storing one.
            Constructor<T> contractor = intTypeMap.get(getPacketBufferClass());
            if (contractor == null) {
                    synchronized (intTypeMap) {
                    	contractor = intTypeMap.get(getPacketBufferClass());
                    	if (contractor == null) {
                            // Requires a public constructor taking an int; if none exists, the
                            // exception is printed and null is returned.
                            contractor = getPacketBufferClass().getConstructor(int.class);
                            intTypeMap.put(getPacketBufferClass(), contractor);
                        }
                    }
            }
            irb = (T) (contractor.newInstance(psize));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return irb;
    }

    /**
     * 将当前数据包写入数据包缓冲区。
     * 
     * @param irb
     *            数据包缓冲区
     * @return 数据包缓冲区
     * @throws UnsupportedEncodingException
     *             不支持的编码异常
     */
    private T toBuffer(T irb) throws UnsupportedEncodingException {
        // Head and body are written before afterPacketWritten, so that hook sees the final
        // position, which the Apollo subclass uses to fill in the size.
        write2Buffer(irb);
        afterPacketWritten(irb);
        return irb;
    }

    /**
     * 写缓冲区
     * 
     * @param buffer
     *            数据包缓冲区
     * @throws UnsupportedEncodingException
     *             不支持的编码异常
     */
    protected void write2Buffer(T buffer) throws UnsupportedEncodingException {
        // The head must precede the body because readers parse them in that order.
        writeHead(buffer);
        writeBody(buffer);
    }

    private T constractorBuffer(byte[] bytes) {
        T irb = null;
        try {
            Constructor<T> contractor =  byteTypeMap.get(getPacketBufferClass());
            if (contractor == null) {
                    synchronized (byteTypeMap) {
                    	contractor = byteTypeMap.get(getPacketBufferClass());
                    	if (contractor == null) {
                            // Requires a public constructor taking a byte[]; on failure the
                            // exception is printed and null is returned.
                            contractor = getPacketBufferClass().getConstructor(byte[].class);
                            byteTypeMap.put(getPacketBufferClass(), contractor);
                        }
                    }
            }
            irb = (T) (contractor.newInstance(new Object[] { bytes }));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return irb;
    }

    /**
     * 写包头
     * 
     * @param buffer
     *            数据包缓冲区
     * @throws UnsupportedEncodingException
     *             不支持的编码异常
     */
    protected abstract void writeHead(T buffer) throws UnsupportedEncodingException;

    /**
     * 写包体
     * 
     * @param buffer
     *            数据包缓冲区
     * @throws UnsupportedEncodingException
     *             不支持的编码异常
     */
    protected abstract void writeBody(T buffer) throws UnsupportedEncodingException;

    /**
     * 在数据包写入缓冲区后调用。派生类负责实现该方法
     * 
     * @param buffer
     *            数据包缓冲区
     */
    protected abstract void afterPacketWritten(T buffer);

    /**
     * 该包的最终大小。派生类负责实现此方法
     * 
     * @return 包大小
     */
    protected abstract int calculatePacketSize();

    /**
     * 获取包缓冲类字节码，派生类必须实现这个方法
     * 
     * @return 缓冲区字节码
     */
    protected abstract Class<T> getPacketBufferClass();
}
