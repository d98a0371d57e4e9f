// Stand-in for the game SDK's ad error (not served): local code/msg and the ad SDK's own.
package com.brilavan.ad.common;

public class ADError {
    private final String code;
    private final String msg;
    private final String sdkCode;
    private final String sdkMsg;

    public ADError(String code, String msg) {
        this(code, msg, null, null);
    }

    public ADError(String code, String msg, String sdkCode, String sdkMsg) {
        this.code = code;
        this.msg = msg;
        this.sdkCode = sdkCode;
        this.sdkMsg = sdkMsg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSdkCode() {
        return sdkCode;
    }

    public String getSdkMsg() {
        return sdkMsg;
    }
}
