/*
 * Forwards SDK lifecycle, role, payment and notification events by reflection to a class loaded by
 * name at runtime, and does nothing unless the app's manifest meta-data contains the
 * USE_THIRD_COMPONENTS key. init must run first: it reads that flag, loads the class, creates one
 * shared instance of it and passes that instance the channel tag plus every meta-data entry as
 * JSON. Each later call goes through callThirdComponentsMethod. That method finds a public method
 * by name, caches it by that name and invokes it on the shared instance. Role and payment data are
 * flattened into JSONObjects with snake_case keys before being passed on.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdComponentsUtil {

    /**
     * init passes this name to Class.forName. The field is public and non-final, so any new value
     * must be set before init runs.
     */
    public static String FS_THIRD_COMPONENTS_NAME = "com.oblelio.fsthirdcomponents.FsThirdUtils";

    private static ThirdComponentsUtil _instance;
    /**
     * Stays false until init finds the meta-data key. Every forwarding call checks it, so nothing
     * reaches the reflective class before init has run.
     */
    private boolean _isUseThirdComponents;
    /**
     * Set only by init. The field is static, so it belongs to the class rather than to the
     * singleton object.
     */
    private static Object thirdComponentInstance = null;
    private static Class<?> thirdComponentCls = null;
    /**
     * Keyed by method name alone, so overloads sharing a name all resolve to whichever method was
     * cached first.
     */
    private HashMap<String, Method> thirdComponentMethods = new HashMap<>();

    private ThirdComponentsUtil() {
    }

    public static ThirdComponentsUtil getInstance() {
        try{
            if (_instance == null) {
                _instance = new ThirdComponentsUtil();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _instance;
    }

    public void addLocalNotification(Activity activity, String title, String content, String scheme) {
        callThirdComponentsMethod("addLocalNotification", activity, title, content, scheme);
    }

    // Use java reflect to call third components methods.
    protected Object callThirdComponentsMethod(String methodName, Object... params) {

        Object result = null;
        // A disabled call returns null, while a failed call returns an empty string from the catch
        // below.
        if(!_isUseThirdComponents) {
            return result;
        }

        try {
            if (!thirdComponentMethods.containsKey(methodName)) {
                Method[] methodList = thirdComponentCls.getMethods();
                // The array length equals the argument count. For example, addLocalNotification
                // passes four arguments, so the first matching method's four parameter types fill
                // slots 0 to 3.
                Class[] paramTypes = new Class[params.length];
                for(int methodIndex = 0; methodIndex < methodList.length; methodIndex++) {
                    if(!methodName.equals(methodList[methodIndex].getName())) {
                        continue;
                    }
                    Class[] methodParamTypes = methodList[methodIndex].getParameterTypes();
                    for(int paramIndex = 0; paramIndex < methodParamTypes.length; paramIndex++) {
                        paramTypes[paramIndex] = Class.forName(methodParamTypes[paramIndex].getName());
                    }
                    // The loop stops at the first method whose name matches. If no method has the
                    // name, the slots stay null, getMethod below throws, and the catch returns an
                    // empty string.
                    break;
                }
                Method method = thirdComponentCls.getMethod(methodName, paramTypes);
                // The method is cached before it is invoked, so later calls with this name reuse
                // it even if this invocation throws.
                thirdComponentMethods.put(methodName, method);
                result = method.invoke(thirdComponentInstance, params);
            } else {
                result = thirdComponentMethods.get(methodName).invoke(thirdComponentInstance, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure falls here, including an exception thrown inside the invoked method,
            // which reflection wraps. The caller then gets an empty string.
            result = "";
        }
        return result;
    }

    public void init(Activity activity, String channelTag){
        JyLog.i("ThirdComponentsUtil, init");
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            JSONObject jsonObj = new JSONObject();
            // Only the presence of the key matters. Its value is never read.
            _isUseThirdComponents = null != appInfo.metaData && appInfo.metaData.containsKey("USE_THIRD_COMPONENTS");
            JyLog.i("ThirdComponentsUtil, _isUseThirdComponents = " + _isUseThirdComponents);

            if(_isUseThirdComponents) {
                jsonObj.put("channel_tag", channelTag);
                // Meta-data is copied after channel_tag is put, so a meta-data entry named
                // channel_tag would replace the passed-in channel tag.
                for(String key : appInfo.metaData.keySet()) {
                    jsonObj.put(key, appInfo.metaData.get(key));
                }

                thirdComponentCls = Class.forName(FS_THIRD_COMPONENTS_NAME);
                // newInstance requires the loaded class to have an accessible no-argument
                // constructor.
                thirdComponentInstance = thirdComponentCls.newInstance();
                // This runs after the flag has been set to true, so the call passes the gate in
                // callThirdComponentsMethod.
                callThirdComponentsMethod("init", activity, jsonObj);
            }
        } catch (Exception e) {
            // Every failure during setup is logged and swallowed, so init never throws to its
            // caller.
            JyLog.e(e.getMessage(), e);
        }
    }

    public void onStart(Activity activity) {
        callThirdComponentsMethod("onStart", activity);
    }

    public void onStop(Activity activity) {
        callThirdComponentsMethod("onStop", activity);
    }

    public void onPause(Activity activity) {
        callThirdComponentsMethod("onPause", activity);
    }

    public void onResume(Activity activity) {
        callThirdComponentsMethod("onResume", activity);
    }

    public void onDestroy(Activity activity) {
        callThirdComponentsMethod("onDestroy", activity);
    }

    public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        try {
            // The flag is checked before the JSON is built, so no work is done when third
            // components are disabled. Only JSONException is caught here.
            if(_isUseThirdComponents) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("account_name", FsLocalSaveHelper.getInstance().getLoginAccount());
                jsonObj.put("coin_num", gameRoleInfo.getCoinNum());
                jsonObj.put("create_time", gameRoleInfo.getCreateRoleTime());
                jsonObj.put("data_type", gameRoleInfo.getDataType());
                jsonObj.put("family_name", gameRoleInfo.getFamilyName());
                jsonObj.put("role_category", gameRoleInfo.getRoleCategory());
                jsonObj.put("role_id", gameRoleInfo.getRoleID());
                jsonObj.put("role_level", gameRoleInfo.getRoleLevel());
                jsonObj.put("role_name", gameRoleInfo.getRoleName());
                jsonObj.put("server_id", gameRoleInfo.getServerID());
                jsonObj.put("server_name", gameRoleInfo.getServerName());
                jsonObj.put("vip_level", gameRoleInfo.getVipLevel());
                JyLog.i("ThirdComponentsUtil, submitGameRoleInfo, gameRoleInfo = " + jsonObj.toString());
                // Forwarded under the reflective method name submitData.
                callThirdComponentsMethod("submitData", activity, jsonObj);
            }
        } catch (JSONException e) {
            JyLog.e(e.getMessage(), e);
        }
    }

    public void pay(Activity activity, FsPayParams fsPayParams) {
        try {
            if(_isUseThirdComponents) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("account_name", FsLocalSaveHelper.getInstance().getLoginAccount());
                jsonObj.put("pay_money", fsPayParams.getPayMoney());
                jsonObj.put("goods_name", fsPayParams.getGoodsName());
                jsonObj.put("goods_desc", fsPayParams.getGoodsDesc());
                jsonObj.put("goods_id", fsPayParams.getGoodsId());
                jsonObj.put("goods_count", fsPayParams.getGoodsCount());
                jsonObj.put("cp_order_id", fsPayParams.getCpOrderId());
                jsonObj.put("cp_notify_url", fsPayParams.getCpNotifyUrl());
                jsonObj.put("cp_ext", fsPayParams.getCpExt());
                jsonObj.put("is_sandbox", fsPayParams.getIsSandbox());
                jsonObj.put("pay_type", fsPayParams.getPayType());
                // The receiving class sees the key exactly as spelled here.
                jsonObj.put("exchange_good_rate", fsPayParams.getExchangeGoldRate());
                JyLog.i("ThirdComponentsUtil, pay, fsPayParams = " + jsonObj.toString());
                callThirdComponentsMethod("pay", activity, jsonObj);
            }
        } catch (JSONException e) {
            JyLog.e(e.getMessage(), e);
        }
    }

    /**
     * Builds the same payload as pay. Only the log text and the target method name onPaySuccess
     * differ.
     */
    public void onPaySuccess(Activity activity, FsPayParams fsPayParams) {
        try {
            if(_isUseThirdComponents) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("account_name", FsLocalSaveHelper.getInstance().getLoginAccount());
                jsonObj.put("pay_money", fsPayParams.getPayMoney());
                jsonObj.put("goods_name", fsPayParams.getGoodsName());
                jsonObj.put("goods_desc", fsPayParams.getGoodsDesc());
                jsonObj.put("goods_id", fsPayParams.getGoodsId());
                jsonObj.put("goods_count", fsPayParams.getGoodsCount());
                jsonObj.put("cp_order_id", fsPayParams.getCpOrderId());
                jsonObj.put("cp_notify_url", fsPayParams.getCpNotifyUrl());
                jsonObj.put("cp_ext", fsPayParams.getCpExt());
                jsonObj.put("is_sandbox", fsPayParams.getIsSandbox());
                jsonObj.put("pay_type", fsPayParams.getPayType());
                jsonObj.put("exchange_good_rate", fsPayParams.getExchangeGoldRate());
                JyLog.i("ThirdComponentsUtil, onPaySuccess, fsPayParams = " + jsonObj.toString());
                callThirdComponentsMethod("onPaySuccess", activity, jsonObj);
            }
        } catch (JSONException e) {
            JyLog.e(e.getMessage(), e);
        }
    }
}
