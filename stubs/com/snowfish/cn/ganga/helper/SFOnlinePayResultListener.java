// Stand-in for the Yijie channel SDK (com.snowfish.cn.ganga.helper): the payment result listener.
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {
    void onSuccess(String msg);

    void onFailed(String msg);

    /** The channel's own order number. */
    void onOderNo(String orderNo);
}
