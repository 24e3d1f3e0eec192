// Stand-in for the Yijie channel SDK (com.snowfish.cn.ganga.helper): the exit listener.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineExitListener {
    /** The channel has no exit panel: the game shows its own. */
    void onNoExiterProvide();

    /** The channel's own exit panel closed. */
    void onSDKExit(boolean isSuccess);
}
