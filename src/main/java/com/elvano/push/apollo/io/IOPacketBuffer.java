package com.elvano.push.apollo.io;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 封装的ByteBuffer
 * 
 */
public interface IOPacketBuffer {

    /**
     * 获取输入流
     * 
     * @return 输入流
     */
    public InputStream asInputStream();

    /**
     * 获取输出流
     * 
     * @return 输出流
     */
    public OutputStream asOutputStream();

    /**
     * 获取缓冲区字节序
     * 
     * @return 字节序枚举
     */
    public ByteOrder getByteOrder();

    /**
     * 获取'根'缓冲区
     * 
     * @return ByteBuffer
     */
    public ByteBuffer toByteBuffer();

    /**
     * 获取用于读取或写入的字节数
     * 
     * @return 字节数
     */
    public int remaining();

    /**
     * 重置极限和位置到原来的位置，在执行新的读或写操作前调用
     */
    public void reset();

    /**
     * 获取当前位置
     * 
     * @return 位置
     */
    public int getPosition();

    /**
     * 设定当前位置
     * 
     * @param pos
     *            位置
     */
    public void setPosition(int pos);

    /**
     * 读取字节
     * 
     * @return 字节值
     */
    public byte readByte();

    /**
     * 读字节
     * 
     * @param index
     *            索引值
     * @return 字节值
     */
    public byte readByte(int index);

    /**
     * 读取字节数组
     * 
     * @param bytes
     *            字节数组
     * @param offset
     *            偏移量
     * @param length
     *            读取的长度
     * @return 读取的字节数
     */
    public int readBytes(byte[] bytes, int offset, int length);

    /**
     * 写字节
     * 
     * @param b
     *            字节值
     */
    public void writeByte(byte b);

    /**
     * 写字节数组
     * 
     * @param bytes
     *            字节数组
     * @return 写入的字节数
     */
    public int writeBytes(byte[] bytes);

    /**
     * 获取当前数据包大小
     * 
     * @return 当前数据包大小
     */
    int getPacketLength();

}
