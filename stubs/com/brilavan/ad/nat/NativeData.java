// Stand-in for the game SDK's native ad data base (not served): hands registerView on to its listener.
package com.brilavan.ad.nat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class NativeData {
    private RegisterListener registerListener;

    public void setRegisterListener(RegisterListener listener) {
        registerListener = listener;
    }

    public void registerView(ViewGroup group, List<View> clickViews, FrameLayout.LayoutParams params) {
        if (registerListener != null) {
            registerListener.registerAd(group, clickViews, params);
        }
    }

    public interface RegisterListener {
        void registerAd(ViewGroup group, List<View> clickViews, FrameLayout.LayoutParams params);
    }
}
