/*
 * Static helpers: a lowercase hex MD5 digest, a login verify key built from it, and a check for
 * whether a package is installed.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import java.security.MessageDigest;

public class JyGameHelper {

    /**
     * Joins the parts with no separator before hashing. Example: ("ab", "c", 12) and ("a", "bc",
     * 12) both hash "abc12" and give the same key.
     */
    public static String getJyLoginVerifyKey(String account,String uid,int tspan)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(account);
        sb.append(uid);
        sb.append(tspan);
        return "jyvrf_"+stringToMD5(sb.toString());
    }

    /**
     * Returns true when PackageManager finds the package, and false for an empty name or
     * NameNotFoundException. Any other exception is rethrown as Resources.NotFoundException.
     */
    public static boolean hasInstallApk(Context context, String packageName) throws Resources.NotFoundException {
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
            final PackageManager packageManager = context.getPackageManager();
            boolean result = false;
            try {
                packageManager.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                result = true;
            } catch (final PackageManager.NameNotFoundException e) {
            } catch (final Exception e) {
                throw new Resources.NotFoundException();
            }
            return result;
    }

    public static String stringToMD5(String string) {
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);

            for (byte b : hash) {
                // Pads bytes below 0x10 to two digits. Example: 0x0A gives "0a", so the result is
                // always 32 characters.
                if ((b & 0xFF) < 0x10) hex.append("0");
                hex.append(Integer.toHexString(b & 0xFF));
            }

            return hex.toString();
        } catch (Exception e) {
            // 计算失败时返回原字符串（最多32位）
            if(string.length()>32)
            {
                return string.substring(0,32);
            }
        }

        // Reached only when hashing failed and the input is 32 characters or fewer, so it is
        // returned unchanged.
        return string;
    }


}
