/*
 * Loads SDK settings from the asset "fssdk_config" and serves them by key. setSdkConfig reads the
 * asset's bytes and decrypts them with AzDG. It parses the result as JSON and caches the first
 * top-level object's entries as string pairs in _keyValues. Every getter reads that cache and
 * returns null until a load succeeds, except getPlatformTag, which loads on demand. Two helpers
 * read assets as bytes or as text.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;
import android.content.res.AssetManager;

import com.oblelio.fusionsdk.util.AzDG;
import com.oblelio.fusionsdk.util.JyLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 融合SDK配置文件处理类 为单例模式
 * <p>
 * 统一为 fssdk_config 配置文件
 * </p>
 * 
 */
public class FusionConfigHelper {
	private static FusionConfigHelper _instance;
	/**
	 * Null until setSdkConfig succeeds; once set it is never reloaded, and setSdkParam can only
	 * add to it.
	 */
	private HashMap<String, String> _keyValues;

	private FusionConfigHelper() {

	}

	public static FusionConfigHelper getInstance() {
		if (_instance == null) {
			_instance = new FusionConfigHelper();
		}
		return _instance;
	}

	/**
	 * 获得指定Assets路径文件字节码
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public byte[] getBytesFromAssets(Context context, String fileName) {
		// Copies the asset in 1024-byte chunks. Any failure, such as a missing asset, is logged
		// and returns null.
		byte[] res = null;
		try {
			AssetManager am = context.getResources().getAssets();
			BufferedInputStream bis = new BufferedInputStream(am.open(fileName));

			ByteArrayOutputStream buf = new ByteArrayOutputStream();

			byte[] arry = new byte[1024];
			int n;
			while ((n = bis.read(arry)) != -1) {
				buf.write(arry, 0, n);
			}
			res = buf.toByteArray();

			bis.close();
			buf.close();
		} catch (Exception e) {
			JyLog.e(e.getMessage(), e);
			JyLog.e("getBytesFromAssets error!!!!!! fileName = " + fileName);
			res = null;
		}
		return res;
	}

	/**
	 * 获得指定Assets路径文件字符串
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public String getFromAssets(Context context, String fileName) {
		// Lines are joined without separators, so "a\nb" becomes "ab". Returns null on failure.
		String re = null;
		try {
			AssetManager am = context.getResources().getAssets();
			InputStreamReader fReader = new InputStreamReader(am.open(fileName));
			BufferedReader br = new BufferedReader(fReader);

			String line = "";
			String result = "";
			while ((line = br.readLine()) != null) {
				result = result + line;
			}
			br.close();
			re = result;
		} catch (Exception e) {
			JyLog.e(e.getMessage(), e);
		}

		return re;
	}

	/**
	 * 获取fs appid 所用的方法
	 * 
	 * @return
	 */
	public int getFsAppID() {
		// Integer.valueOf throws NumberFormatException when the value is null (no config loaded)
		// or not numeric.
		return Integer.valueOf(this.getSdkParam("fs_app_id"));
	}

	/**
	 * 获取fs appkey 所用的方法
	 * 
	 * @return
	 */
	public String getFsAppKey() {
		return this.getSdkParam("fs_app_key");
	}

	public String getPlatformTag(Context context) {
		if (_keyValues == null) {
			setSdkConfig(context);
		}

		return this.getSdkParam("platform_tag");
	}

	/**
	 * 获得SDK的Name
	 * 
	 * @return
	 */
	public String getSdkName() {
		return this.getSdkParam("sdk_name");
	}

	/**
	 * 获得配置文件中的指定Key的参数
	 * 
	 * @param key
	 * @return
	 */
	public String getSdkParam(String key) {
		if (_instance == null || _keyValues == null)
			return null;
		// The key is lowercased for lookup, but stored keys keep the file's case, so only entries
		// whose names are lowercase can be found this way.
		return _keyValues.get(key.toLowerCase());
	}

	/**
	 * 设置SDK配置文件,使用之前需要调用
	 * 
	 * @param act
	 * @return
	 */
	public boolean setSdkConfig(Context act) {
		String configKey = "YOUR_CONFIG_DECRYPT_KEY";
		// The asset is read even when the config is already cached; the early return comes after
		// the read.
		byte[] configFile = this.getBytesFromAssets(act, "fssdk_config");
		if (_keyValues != null)
			return true;

		if (configFile == null)
			return false;

		byte[] strRes = AzDG.decrypt(configFile, configKey.getBytes());

		HashMap<String, String> keyValues = new HashMap<String, String>();
		try {
			JSONObject akJson = new JSONObject(new String(strRes));

			// Only the first name is used, so any other top-level entries are ignored. For an
			// empty object, org.json's names() returns null, and the resulting exception leads to
			// false.
			JSONArray arr = akJson.names();
			if (arr.length() == 0) {
				JyLog.e("SDK配置文件错误！内容为空！");
				return false;
			}
			JSONObject sdkItem = akJson.getJSONObject(arr.getString(0));
			if (sdkItem != null) {
				Iterator<String> it = sdkItem.keys();
				while (it.hasNext()) {
					String key = it.next();
					// optString gives each value as text; nested objects or arrays become their
					// JSON text.
					keyValues.put(key, sdkItem.optString(key));
				}
			} else {
				JyLog.e("SDK配置文件错误！配置项为空！");
				return false;
			}
		} catch (Exception exx) {

			JyLog.e(exx.getMessage(), exx);
			return false;
		}
		// Assigned only after parsing finishes, so a failed load leaves the cache null and the
		// next call tries again.
		_keyValues = keyValues;
		return true;
	}

	/**
	 * 弃用，该方法用于更新或者添加协议中指定key 与 value值
	 * 
	 * @param key
	 * @param value
	 */
	@Deprecated
	public void setSdkParam(String key, String value) {
		// Stores the key without lowercasing, unlike the lookup in getSdkParam.
		if (_instance == null || _keyValues == null)
			return;
		_keyValues.put(key, value);
	}

}
