package com.elvano.gserver;

/**
 * 删除角色结果回调
 */
public interface GSDeleteCallBack {

    /**
     * One call reports both outcomes, and success tells which one it was.
     */
    void onComplete(boolean success, int code, String msg);
}
