/*
 * Exposes the game-facing SDK as a lazily created singleton whose real work goes to a core
 * SDKInterface loaded at run time through DexLoader. init checks the RECORD_AUDIO permission,
 * stores the activity and application contexts, registers actionReceiver for update, init and
 * logout actions, and prepares files. It then either starts an SDK update check or loads the core
 * at once. login, pay, exit, logout, submitRoleInfo and extend each check core first and fall back
 * to their own behaviour without it. Exceptions thrown by the core are caught and either reported
 * to the listener or printed.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Process;

import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.DexLoader;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.SdkConfig;
import com.c3733.sdk.utils.SdkHelper;
import com.c3733.sdk.utils.ToastUtil;

import java.io.File;

/**
 * Game SDK类<p/>
 * 请使用此类的方法来暴露GameSDK的使用接口
 *
 */
public final class GameSDK {

    /**
     * Created on first use by defaultSDK and kept for the life of the process.
     */
    private static GameSDK instance = null;

    /**
     * Game的Embed数据
     */
    private MetaData metaData;

    /**
     * 游戏的上下文（APK启动Activity）
     */
    private Context activityContext;

    /**
     * 游戏的上下文
     */
    private Context context;

    /**
     * 广播接收器
     */
    private BroadcastReceiver actionReceiver = new ActionReceiver(this);

    /**
     * 登陆监听器
     */
    OnLoginListener loginListener;

    /**
     * 登出通知器
     */
    OnLogoutNotifyListener logoutNotifyListener;

    /**
     * 初始化监听器
     */
    OnInitListener initListener;

    /**
     * Set together with loginListener by login when no core is loaded yet; init resets it to
     * false.
     */
    boolean loginPending;

    /**
     * 初始化是否完成？
     */
    boolean initialized = false;


    /**
     * 核心SDK接口
     */
    SDKInterface core = null;

    private GameSDK() {

    }

    /**
     * 获取Game SDK对象实例
     *
     * @return 返回Game SDK的对象实例
     */
    public static synchronized GameSDK defaultSDK() {
        // Synchronized so that concurrent first calls create only one instance; the constructor is
        // private, so this is the only way to obtain the SDK.
        if (instance == null) {
            instance = new GameSDK();
        }
        return instance;
    }

    /**
     * 完成GameSDK的初始化工作
     *
     * @param context 游戏传递进来的上下文
     * @param listener 初始化回调监听器，初始化结果回调到此处
     */
    public final void init(Activity context, OnInitListener listener) {
        // A repeated init after success reports success again only when a core is present.
        // Otherwise it retries loadCore, and because the new listener is not stored, failures go
        // to the listener from the earlier call.
        if(initialized) {
            if(core != null) {
                if(listener != null)
                    listener.initSuccess();
            } else
                loadCore();
            return;
        }

        // 检查权限
        if(SdkHelper.hasPermission(context, "android.permission.RECORD_AUDIO") == false) {
            if(listener != null)
                listener.initFailure("请在AndroidManifest.xml中配置android.permission.RECORD_AUDIO权限");
            return;
        }

        this.activityContext = context;
        this.context = context.getApplicationContext();
        this.initListener = listener;
        this.loginPending = false;
        // Clears the pending login and any earlier core so that this run starts fresh.
        this.core = null;

        SdkConfig.getInstance().init(this.context);

        // 注册广播接收器
        LightBroadcastManager.getInstance().init(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.update.done");
        filter.addAction("action.init.success");
        filter.addAction("action.init.failure");
        filter.addAction("action.logout");
        // Registration happens each time init gets past the permission check while initialized is
        // false.
        LightBroadcastManager.getInstance().registerReceiver(actionReceiver, filter);

        // 准备文件
        SdkHelper.prepareFiles(context);

        // 检查是否需要更新SDK
        if(SdkHelper.shouldCheckUpdate(context))
            DexLoader.getInstance().init(context).checkSDKUpdate(context);
        else {
            // Without an update check, the SDK is marked initialized and the core is loaded
            // synchronously. On the update path above, init neither sets initialized nor calls
            // loadCore.
            DexLoader.getInstance().init(context);
            initialized = true;
            loadCore();
        }
    }

    /**
     * 更新SDK完成后，载入核心SDK
     */
    final void loadCore() {
        // On success this method only runs core.init() and never calls initSuccess itself.
        core = DexLoader.getInstance().initCore().loadCoreApi(context);

        // A null core means the jars could not be loaded. Both update.jar and core.jar are removed
        // and prepareFiles runs again before the failure is reported; initialized is left as it
        // was.
        if(core == null) {
            // 加载失败，删除jar包
            File updateJar = new File(DexLoader.getLibsDir(context) + File.separator + "update.jar");
            File coreJar = new File(DexLoader.getLibsDir(context) + File.separator + "core.jar");

            if(updateJar.exists())
                updateJar.delete();
            if(coreJar.exists())
                coreJar.delete();

            SdkHelper.prepareFiles(context);
            if(initListener != null)
                initListener.initFailure("动态库加载失败");
            return;
        }

        try {
            core.init();
        } catch (Exception e) {
            e.printStackTrace();
            // A core whose init failed is dropped, so later calls see the SDK as not initialised
            // and a repeated init loads the core again.
            core = null;
            if(initListener != null)
                initListener.initFailure("动态库加载失败");
        }
    }

    /**
     * 执行游戏的登陆操作
     *
     * @param context 游戏的上下文
     * @param listener 登陆监听器，登陆结果回调到此处
     */
    public final void login(Activity context, OnLoginListener listener) {
        // The latest activity passed to login replaces the stored one, so getActivityContext
        // returns it afterwards.
        if(this.activityContext == null || this.activityContext != context)
            this.activityContext = context;

        // Without a core, the call is only remembered and nothing is reported to the listener. A
        // second call before the core loads overwrites the first listener.
        if(core == null) {
            // 设置登陆挂起标志
            loginPending = true;
            loginListener = listener;
            return;
        }

        try {
            core.login(context, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if(listener != null)
                listener.loginError("动态库加载失败");
        }
    }

    /**
     * 执行游戏的支付操作
     *
     * @param context 游戏的上下文
     * @param orderId 游戏订单号
     * @param price 支付价格
     * @param productID 商品标识
     * @param productName 产品名称
     * @param productDesc 产品描述
     * @param extra 附加参数
     * @param listener 支付监听器
     */
    public final void pay(Activity context, String orderId, double price, String productID, String productName, String productDesc, String extra, OnPaymentListener listener) {
        // Wraps the six fields in PayParams and defers to the other overload.
        pay(context, new PayParams(orderId, price, productID, productName, productDesc, extra), listener);
    }

    /**
     * 执行游戏的支付操作
     *
     * @param context 游戏的上下文
     * @param params 支付参数封装类
     * @param listener 支付监听器
     */
    public final void pay(Activity context, PayParams params, OnPaymentListener listener) {
        // An unloaded core is reported through payError rather than queued the way login is.
        if(core == null && listener != null) {
            listener.payError("SDK尚未初始化完成");
            return;
        }

        try {
            core.pay(context, params, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if(listener != null)
                listener.payError("动态库加载失败");
        }
    }

    /**
     * 执行游戏的推出操作
     *
     * @param context 游戏的上下文
     * @param listener 退出通知器
     */
    public final void exit(Activity context, OnExitListener listener) {
        if(core == null) {
            // 若核心SDK尚未成功载入，直接回调退出通知器
            if(listener != null)
                listener.onExit();

            // For example, if the activity is already finishing, onExit is still called but finish
            // and killProcess are skipped.
            if(!context.isFinishing()) {
                context.finish();
                Process.killProcess(Process.myPid());
            }
        } else {
            // With a core loaded, closing is left to core.exit. Only if it throws does this fall
            // back to the same callback, finish and kill sequence.
            try {
                core.exit(context, listener);
            } catch (Exception e) {
                e.printStackTrace();
                if(listener != null)
                    listener.onExit();

                if(!context.isFinishing()) {
                    context.finish();
                    Process.killProcess(Process.myPid());
                }
            }
        }
    }

    public final void logout() {
        if(core != null) {
            try {
                core.logout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void submitRoleInfo(RoleInfo info) {
        if(core != null) {
            // A null info is rejected with a toast only when a core is loaded; without a core the
            // call does nothing at all.
            if(info == null) {
                ToastUtil.showShortToast("游戏角色信息不能为空");
                return;
            }

            try {
                core.submitRoleInfo(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 方法拓展
     *
     * @param action 操作指示字符串
     * @param params 操作参数数组
     * @return 返回指定操作之后的Object类型数据对象
     */
    public final Object extend(String action, Object... params) {
        // Returns null when no core is loaded or the core throws, so callers cannot tell those
        // cases apart from a core that returned null.
        Object obj = null;

        if(core != null) {
            try {
                obj = core.extend(action, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    /**
     * 获取游戏设置的MetaData
     *
     * @return MetaData对象信息
     */
    public final MetaData getMetaData() {
        return metaData;
    }

    /**
     * 将游戏的MetaData设置到GameSDK中来
     *
     * @param metaData 游戏的MetaData对象信息
     */
    public final void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    /**
     * 获取游戏的Application的上下文
     *
     * @return 游戏的Application的上下文
     */
    public final Context getContext() {
        return context;
    }

    /**
     * 获取游戏的Activity的上下文
     *
     * @return 游戏的Activity的上下文
     */
    public final Context getActivityContext() {
        return activityContext;
    }

    /**
     * 注册登出通知器
     */
    public final void registerOnLogoutNotifyListener(OnLogoutNotifyListener listener) {
        // Only one logout listener is kept, and a new registration replaces the previous one.
        this.logoutNotifyListener = listener;
    }
}
