// Stand-in for vivo's ad SDK (not served): delivers only the ads queued for the position id, synchronously; test hooks at the end.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VivoNativeAd {
    private static final int NO_AD = 1000;
    private static final Map<String, List<NativeResponse>> queued = new HashMap<>();
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        // Takes the ads queued for the position id and delivers them synchronously, so a second
        // load gets onNoAD with code 1000. vivo's SDK instead requests ads over the network and
        // calls back later.
        List<NativeResponse> list = queued.remove(params.getPositionId());
        if (list == null) {
            listener.onNoAD(new AdError(NO_AD, "no ad"));
            return;
        }
        for (NativeResponse r : list) {
            r.setAdListener(listener);
        }
        listener.onADLoaded(list);
    }

    // Test hooks.
    public static void queue(String positionId, NativeResponse response) {
        List<NativeResponse> list = queued.get(positionId);
        if (list == null) {
            queued.put(positionId, list = new ArrayList<>());
        }
        list.add(response);
    }

    public static void reset() {
        queued.clear();
    }
}
