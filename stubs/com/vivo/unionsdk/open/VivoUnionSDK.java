// Stand-in for vivo's union SDK (not served): answers on the main looper with stand-in values; test hooks at the end.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VivoUnionSDK {
    private static final String TAG = "vivo-standin";
    private static VivoAccountCallback account;
    private static MissOrderEventHandler missHandler;
    private static final List<OrderResultInfo> missOrders = new ArrayList<>();
    private static int payCode = -1;
    private static int seq;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        account = callback;
    }

    public static void login(Activity activity) {
        final VivoAccountCallback cb = account;
        if (cb == null) {
            Log.i(TAG, "login: no account callback registered");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Gives the registered callback a fixed account without showing any login screen,
                // unlike vivo's SDK, which first shows its own account login.
                cb.onVivoAccountLogin("standin-user", "standin-openid-1", "standin-token");
            }
        });
    }

    public static void payV2(Activity activity, VivoPayInfo info, final VivoPayCallback callback) {
        // Opens no payment screen, unlike vivo's SDK. The reported code is whatever
        // setPayResultCode last set (-1 after reset), and the trade number counts up, so the first
        // pay gets standin-trans-1.
        final int code = payCode;
        final OrderResultInfo r = new OrderResultInfo(info.getCpOrderNo(), "standin-trans-" + (++seq), info.getOrderAmount());
        Log.i(TAG, "payV2 " + info.toMapParams() + " -> " + code);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(code, r);
            }
        });
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missHandler = handler;
    }

    public static void queryMissOrderResult(String openId) {
        Log.i(TAG, "queryMissOrderResult " + openId + ": " + missOrders.size());
        final MissOrderEventHandler h = missHandler;
        if (h == null) {
            return;
        }
        final List<OrderResultInfo> copy = new ArrayList<>(missOrders);
        post(new Runnable() {
            @Override
            public void run() {
                h.process(copy);
            }
        });
    }

    public static void reportOrderComplete(List<String> transNos, boolean auto) {
        Log.i(TAG, "reportOrderComplete " + transNos + " " + auto);
        for (Iterator<OrderResultInfo> it = missOrders.iterator(); it.hasNext(); ) {
            if (transNos.contains(it.next().getTransNo())) {
                it.remove();
            }
        }
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        // Only logs the role here, while vivo's SDK sends it on to vivo.
        Log.i(TAG, "reportRoleInfo " + info);
    }

    // Test hooks.
    public static void setPayResultCode(int code) {
        payCode = code;
    }

    public static void addMissOrder(OrderResultInfo order) {
        missOrders.add(order);
    }

    public static void reset() {
        account = null;
        missHandler = null;
        missOrders.clear();
        payCode = -1;
    }
}
