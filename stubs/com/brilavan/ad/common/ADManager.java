// Stand-in for the game SDK's ad manager (not served): holds the ADParam callbacks.
package com.brilavan.ad.common;

import java.util.ArrayList;
import java.util.List;

public class ADManager {
    private static final ADManager INSTANCE = new ADManager();
    final List<ADParamCallback> callbacks = new ArrayList<>();

    public static ADManager getInstance() {
        return INSTANCE;
    }

    public void addADParamCallback(ADParamCallback callback) {
        callbacks.add(callback);
    }

    public interface ADParamCallback {
        void onOpenResult(ADParam param, ADDefine.ADResult result, ADError error);

        void onStatusChanged(ADParam param, int status);

        void onNativeLoaded(ADParam param);

        void onClicked(ADParam param);
    }
}
