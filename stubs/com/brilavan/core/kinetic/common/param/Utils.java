// Replacement for the game SDK's parameter utils (not served): the game's ids and settings come
// from the app's meta-data, the device id from the telephony service.
package com.brilavan.core.kinetic.common.param;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.brilavan.core.kinetic.api.CoreManager;

public class Utils {
    /** A meta-data value of the app as a String, whatever type aapt stored; null when unset. */
    public static String getMetaValue(String name) {
        Application app = CoreManager.getInstance().getApplication();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static String get_appid() {
        return getMetaValue("wb_app_id");
    }

    public static String get_prjid() {
        return getMetaValue("wb_prj_id");
    }

    public static String get_package_name() {
        return CoreManager.getInstance().getApplication().getPackageName();
    }

    public static String get_imei() {
        Application app = CoreManager.getInstance().getApplication();
        try {
            if (app.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String id = ((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                return id == null ? "" : id;
            }
        } catch (SecurityException e) {
            // not allowed on this device
        }
        return "";
    }
}
