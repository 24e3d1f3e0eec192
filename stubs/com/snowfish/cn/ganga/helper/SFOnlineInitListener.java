// Stand-in for the Yijie channel SDK (com.snowfish.cn.ganga.helper): the init result listener.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineInitListener {
    /** status is "success" or "fail". */
    void onResponse(String status, String msg);
}
