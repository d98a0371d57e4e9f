// Replacement for the game SDK's SharedPreferences utility (not served).
package com.brilavan.core.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sp_util", Context.MODE_PRIVATE);
    }
}
