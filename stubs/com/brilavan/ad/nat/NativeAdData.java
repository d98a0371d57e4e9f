// Stand-in for the game SDK's native ad data (not served): the loaded ad's values for the game.
package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.brilavan.ad.common.ADParam;

import java.util.List;

public class NativeAdData extends NativeData {
    private final Context context;
    private final ADParam param;
    private String tittle;
    private String desc;
    private String buttonText;
    private String iconBitmapUrl;
    private String renderType;
    private Bitmap adLogo;
    private Object data;
    private List<String> imageList;
    private View mediaView;
    private MediaListener mediaListener;

    public NativeAdData(Context context, ADParam param) {
        this.context = context;
        this.param = param;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String s) {
        tittle = s;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String s) {
        desc = s;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String s) {
        buttonText = s;
    }

    public String getIconBitmapUrl() {
        return iconBitmapUrl;
    }

    public void setIconBitmapUrl(String s) {
        iconBitmapUrl = s;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String s) {
        renderType = s;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(Bitmap b) {
        adLogo = b;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object o) {
        data = o;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> l) {
        imageList = l;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void setMediaView(View v) {
        mediaView = v;
    }

    public MediaListener getMediaListener() {
        return mediaListener;
    }

    public void setMediaListener(MediaListener l) {
        mediaListener = l;
    }

    public interface MediaListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoError(int code, String msg);

        void onVideoAdComplete();
    }
}
