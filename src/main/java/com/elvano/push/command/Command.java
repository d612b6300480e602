/*
 * Serializable base type for the push commands that the handler queues.
 */
package com.elvano.push.command;

import java.io.Serializable;

public class Command implements Serializable {

    private static final long serialVersionUID = -219919660767342048L;

    // 重写equals方法表示要排除相同的command

}
