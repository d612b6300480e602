package com.peldevik.reflex.tools;

/**
 * Reports the outcome of a third-party login back to the caller.
 */
public interface ILoginCallBack {
    /**
     * @param isSuccess 是否登陆成功
     * @param gameId 游戏 id
     * @param token 字符串唯一 token
     */
    public void loginResult(boolean isSuccess,String gameId,String token);
}
