// Replacement for the game SDK's pay manager (not served): the app's settings, the callbacks a
// channel agent sets, the default exit dialog, and the results handed to the game's listener.
package com.brilavan.pay.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.core.kinetic.common.param.Utils;

public class PayManagerImpl {
    private static final PayManagerImpl INSTANCE = new PayManagerImpl();
    private Runnable privilegeGameCallback;
    private Runnable openExitGameCallback;
    private Runnable gameExitCallback;
    private PayResultListener resultListener;

    public interface PayResultListener {
        void onInitFinish(int payType);

        void onPayFinish(PayParams payParams);

        void onGotInventoryFinish(PayParams payParams);
    }

    public static PayManagerImpl getInstance() {
        return INSTANCE;
    }

    public String modifyMeta(String name) {
        return Utils.getMetaValue(name);
    }

    public void setPayResultListener(PayResultListener listener) {
        resultListener = listener;
    }

    public void setVivoPrivilegeGameAgentCallback(Runnable callback) {
        privilegeGameCallback = callback;
    }

    public void doVivoPrivilegeGameCallback() {
        if (privilegeGameCallback != null) {
            privilegeGameCallback.run();
        }
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    /** The game opens its exit: the channel's exit when one is set, else the default one. */
    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        } else {
            openDefaultExit();
        }
    }

    public void setOnGameExitCallback(Runnable callback) {
        gameExitCallback = callback;
    }

    public void onConfirmExitGame() {
        if (gameExitCallback != null) {
            gameExitCallback.run();
        }
    }

    public void openDefaultExit() {
        final Activity activity = CoreManager.getInstance().getActivity();
        new AlertDialog.Builder(activity).setMessage("退出游戏?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                        onConfirmExitGame();
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    public void onInitFinish(int payType) {
        if (resultListener != null) {
            resultListener.onInitFinish(payType);
        }
    }

    public void onPayFinish(PayParams payParams) {
        if (resultListener != null) {
            resultListener.onPayFinish(payParams);
        }
    }

    public void onGotInventoryFinish(PayParams payParams) {
        if (resultListener != null) {
            resultListener.onGotInventoryFinish(payParams);
        }
    }
}
