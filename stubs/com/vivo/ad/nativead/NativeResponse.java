// Stand-in for vivo's ad SDK (not served): one native ad, its values given to the constructor.
package com.vivo.ad.nativead;

import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

public class NativeResponse {
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final String adMarkUrl;
    private final int appStatus;
    private final int materialMode;
    private final List<String> imgUrl;
    private NativeAdListener listener;

    public NativeResponse(String title, String desc, String iconUrl, String adMarkUrl, int appStatus, int materialMode, List<String> imgUrl) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.adMarkUrl = adMarkUrl;
        this.appStatus = appStatus;
        this.materialMode = materialMode;
        this.imgUrl = imgUrl;
    }

    /** Stand-in plumbing: VivoNativeAd sets the load's listener on delivery. */
    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAdMarkUrl() {
        return adMarkUrl;
    }

    public int getAPPStatus() {
        return appStatus;
    }

    public int getMaterialMode() {
        return materialMode;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams params, View clickView) {
        if (listener != null) {
            // onAdShow fires as soon as the view is registered, whether or not it is on screen.
            // vivo's SDK reports a show only when the ad is displayed.
            listener.onAdShow(this);
        }
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(NativeResponse.this);
                    }
                }
            });
        }
    }

    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams params, View clickView, NativeVideoView video) {
        registerView(container, params, clickView);
        if (video != null) {
            video.start();
        }
    }
}
