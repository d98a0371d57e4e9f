// Replacement for the game SDK's pay agent base (not served): a channel's agent reads its fee file
// and hands its results to PayManagerImpl.
package com.brilavan.pay.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.InputStream;

public abstract class BasePayAgent {
    protected boolean mIsInited = false;
    protected FeeInfo mFeeInfo;

    public abstract boolean init(Context context);

    public abstract int getPayAttribute();

    public abstract int getPayType();

    public abstract String getFeeInfoFileName();

    public abstract void pay(Activity activity, PayParams payParams);

    public boolean isInited() {
        return mIsInited;
    }

    public boolean initFeeInfo(Context context) {
        try (InputStream in = context.getAssets().open(getFeeInfoFileName())) {
            mFeeInfo = FeeInfo.parse(in);
            return true;
        } catch (Exception e) {
            Log.e("pay-manager", "fee file " + getFeeInfoFileName() + ": " + e);
            return false;
        }
    }

    public void onInitFinish() {
        PayManagerImpl.getInstance().onInitFinish(getPayType());
    }

    public void onPayFinish(PayParams payParams) {
        PayManagerImpl.getInstance().onPayFinish(payParams);
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void reportUserGameInfo(String roleId, String roleName, int level, String serverName, String serverId,
                                   String vipLevel, int diamond, int generaUpLimit, String unionName) {
    }
}
