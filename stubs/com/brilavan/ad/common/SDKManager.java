// Stand-in for the game SDK's ad-side SDK manager (not served): application and activity from CoreManager.
package com.brilavan.ad.common;

import android.app.Activity;
import android.app.Application;

import com.brilavan.core.kinetic.api.CoreManager;

public class SDKManager {
    private static final SDKManager INSTANCE = new SDKManager();

    public static SDKManager getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return CoreManager.getInstance().getApplication();
    }

    public Activity getCurrentActivity() {
        return CoreManager.getInstance().getActivity();
    }
}
