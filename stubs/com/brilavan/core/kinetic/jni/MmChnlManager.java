// Replacement for the game SDK's channel manager (not served): the channel's login switch from the
// app's meta-data.
package com.brilavan.core.kinetic.jni;

import com.brilavan.core.kinetic.common.param.Utils;

public class MmChnlManager {
    public static String getCLogin() {
        return Utils.getMetaValue("wb_login");
    }
}
