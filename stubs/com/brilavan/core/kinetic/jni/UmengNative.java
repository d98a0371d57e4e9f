// Stand-in for the game SDK's analytics bridge (an outside service): logs each event and its values.
package com.brilavan.core.kinetic.jni;

import android.util.Log;

import java.util.HashMap;

public class UmengNative {
    public static void event(String eventId, HashMap<String, String> values) {
        Log.i("UmengNative", eventId + " " + values);
    }
}
