package com.c3733.sdk.listener;

/**
 * 登陆监听器
 */
public interface OnLoginListener {

    /**
     * @param uid 用户标识
     * @param token 登陆令牌，供游戏服务器校验
     */
    void loginSuccess(String uid, String token);

    void loginError(String msg);
}
