package com.elvano.push.apollo.io;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * 数据包接口
 * 
 */
public interface IOPacket extends Cloneable, Serializable {

    /**
     * 用字节数组初始化数据包
     * 
     * @param bytes
     *            字节数组
     */
    public void init(byte[] bytes);

    /**
     * 返回该数据包的ByteBuffer
     * 
     * @return 字节缓冲区对象
     */
    public ByteBuffer toByteBuffer();

}
