/*
 * Single callback the game supplies to exit, invoked for the exit event.
 */
package com.c3733.sdk.listener;

/**
 * 退出通知器
 */
public interface OnExitListener {

    void onExit();
}
