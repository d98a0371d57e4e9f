// Replacement for the game SDK's MMKV store (MMKV's native library does not load off a device): a
// key-value store kept in the application's SharedPreferences, so it lasts across restarts.
package com.brilavan.core.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilavan.core.kinetic.api.CoreManager;

public class MMKVUtils {
    public static Store getMMKV() {
        return new Store(CoreManager.getInstance().getApplication().getSharedPreferences("mmkv", Context.MODE_PRIVATE));
    }

    public static class Store {
        private final SharedPreferences prefs;

        Store(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public void putString(String key, String value) {
            prefs.edit().putString(key, value).apply();
        }

        public String getString(String key, String defaultValue) {
            return prefs.getString(key, defaultValue);
        }
    }
}
