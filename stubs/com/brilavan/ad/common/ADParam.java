// Stand-in for the game SDK's ad param (not served): one ad position, its status and results.
package com.brilavan.ad.common;

import com.brilavan.ad.nat.NativeAdData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ADParam {
    public static final int ADItemStaus_Init = 0;
    public static final int ADItemStaus_LoadSuccess = 1;
    public static final int ADItemStaus_LoadFail = 2;
    public static final int ADItemStaus_Opened = 3;
    public static final int ADItemStaus_Closed = 4;

    private final int id;
    private final String type;
    private final String code;
    private final HashMap<String, String> values;
    private int status = ADItemStaus_Init;
    private NativeAdData nativeData;
    private ADError error;

    public ADParam(int id, String type, String code, HashMap<String, String> values) {
        this.id = id;
        this.type = type;
        this.code = code;
        this.values = values;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getValue(String key) {
        return values == null ? null : values.get(key);
    }

    public int getStatus() {
        return status;
    }

    public NativeAdData getNativeData() {
        return nativeData;
    }

    public ADError getError() {
        return error;
    }

    private List<ADManager.ADParamCallback> callbacks() {
        return new ArrayList<>(ADManager.getInstance().callbacks);
    }

    private void setStatus(int s) {
        status = s;
        for (ADManager.ADParamCallback c : callbacks()) {
            c.onStatusChanged(this, s);
        }
    }

    private void result(ADDefine.ADResult r, ADError e) {
        for (ADManager.ADParamCallback c : callbacks()) {
            c.onOpenResult(this, r, e);
        }
    }

    public void openFail(String code, String msg) {
        error = new ADError(code, msg);
        result(ADDefine.ADResult.FAIL, error);
    }

    public void openSuccess() {
        result(ADDefine.ADResult.SUCCESS, null);
    }

    public void onADShow() {
        setStatus(ADItemStaus_Opened);
        result(ADDefine.ADResult.SHOW, null);
    }

    public void onClicked() {
        for (ADManager.ADParamCallback c : callbacks()) {
            c.onClicked(this);
        }
    }

    public void setStatusClosed() {
        setStatus(ADItemStaus_Closed);
    }

    public void setStatusLoadFail(String code, String msg) {
        setStatusLoadFail(code, msg, null, null);
    }

    public void setStatusLoadFail(String code, String msg, String sdkCode, String sdkMsg) {
        error = new ADError(code, msg, sdkCode, sdkMsg);
        setStatus(ADItemStaus_LoadFail);
    }

    public void setNativeDataLoadSuccess(NativeAdData data) {
        nativeData = data;
        setStatus(ADItemStaus_LoadSuccess);
        for (ADManager.ADParamCallback c : callbacks()) {
            c.onNativeLoaded(this);
        }
    }
}
