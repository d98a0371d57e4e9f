/*
 * Connects the host payment manager to the vivo union SDK. init registers exit, privilege-game and
 * missed-order handlers with the SDK and PayManagerImpl, starts a 200 ms QueryTask loop whose
 * readiness triggers login, and loads the fee table. pay looks up the fee item, stores the request
 * in payParams, and PrepayTask builds, signs and submits the vivo order, logging in first when no
 * openId is cached in MMKV. Results from payCallback, onActivityResult, the missed-order handler
 * and a resume timeout all end in onPayFinish, which clears paying. When the config flag is 1,
 * onPause starts a watcher that relaunches the game whenever the vivo UnionActivity tops a task.
 */
package com.brilavan.pay.vivo.agents;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pay.vivo.LogUtil;
import com.pay.vivo.QueryTask;
import com.pay.vivo.SignUtils;
import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.core.common.utils.SPUtil;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.core.kinetic.common.param.Utils;
import com.brilavan.core.kinetic.config.ConfigVigame;
import com.brilavan.core.kinetic.jni.MmChnlManager;
import com.brilavan.core.kinetic.jni.UmengNative;
import com.brilavan.pay.manager.BasePayAgent;
import com.brilavan.pay.manager.FeeInfo;
import com.brilavan.pay.manager.PayManagerImpl;
import com.brilavan.pay.manager.PayParams;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoAgent extends BasePayAgent {
    public static final String TAG = "pay-vivo";
    public static final String PAYFILE = "feedata_vivo.xml";
    public static final int PAYTYPE = 107;
    public static final int PAYATTR = 3;
    /**
     * Set by pay and cleared by onPayFinish; onResume treats a true value as a return from the
     * payment screen with no result delivered yet.
     */
    public Boolean paying = false;
    /**
     * The request currently in flight, shared by PrepayTask and every result path; pay assigns it
     * only after a fee item matches.
     */
    public PayParams payParams = null;
    public List<String> permissionsToRequest = new ArrayList<>();
    /**
     * Read by the missed-order handler to choose between finishing the current payParams and
     * delivering a fresh PayParams as inventory.
     */
    public boolean payOrderPending = false;

    /**
     * Single-thread executor that runs UnionActivityWatcher; the game-exit callback shuts it down
     * and replaces it with null.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Static so the static watcher can relaunch the game; startWatcher assigns it.
     */
    public static Activity currentActivity;
    /**
     * Keeps startWatcher from scheduling more than one watcher per agent.
     */
    public boolean watcherStarted = false;

    /**
     * Run every 200 ms by queryScheduler once startQueryLoop starts; mmcListener marks it ready
     * and its callback then attempts login.
     */
    public QueryTask orderQueryHelper = new QueryTask();
    public ScheduledExecutorService queryScheduler = Executors.newScheduledThreadPool(1);

    /**
     * Any CoreManager MMC result marks the query helper ready, whatever the event id.
     */
    public CoreManager.MMCListener mmcListener = new CoreManager.MMCListener() {
        @Override
        public void onResult(int eventId) {
            LogUtil.d(TAG, "mMmcListener onResult");
            getOrderQueryHelper().setReady(true);
        }
    };


    @Override
    public void onResume(Activity paramActivity) {
        super.onResume(paramActivity);
        resumeCount++;
        // Only the first resume schedules the missed-order query, 8 seconds later, so it runs once
        // per agent and after the activity is visible.
        if (resumeCount == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runMissOrderCheck();
                }
            }, 8000);
        }
        // Still paying on resume means no SDK result has arrived. After one second on the UI
        // thread the order is reported as -2 unless a real callback finished it meanwhile, since
        // onPayFinish clears paying and the re-check then skips.
        if (paying) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        CoreManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isPaying() && getPayParams() != null) {
                                    getPayParams().setPayResult(-2);
                                    onPayFinish(getPayParams());
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onPause(Activity paramActivity) {
        super.onPause(paramActivity);
        // Does nothing unless the config flag is 1 and no watcher is running yet.
        startWatcher(paramActivity);
    }

    /**
     * Maps vivo result codes onto the manager's codes: 0 becomes 0 and its transNo is reported
     * complete, -1 becomes 2 (cancel), and any other code becomes 1 (fail). For -100 the order is
     * handed to the missed-order query and nothing is finished, so paying stays set.
     */
    public VivoPayCallback payCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
            LogUtil.d(TAG, "CpOrderNumber: " + orderResultInfo.getCpOrderNumber() + " code = " + resultCode);
            if (resultCode == 0) {
                // 交易成功
                getPayParams().setPayResult(0);
                getPayParams().setReason("支付成功");
                List<String> transNos = new ArrayList<>();
                transNos.add(orderResultInfo.getTransNo());
                VivoUnionSDK.reportOrderComplete(transNos, true);
            } else if (resultCode == -1) {
                LogUtil.d(TAG, "取消支付 -- price:" + (orderResultInfo != null ? orderResultInfo.getProductPrice() : "orderResultInfo为空"));
                getPayParams().setPayResult(2);
                getPayParams().setReason("支付取消");
            } else if (resultCode == -100) {
                // The returned order is expected through the missed-order handler, which then
                // finishes or delivers it.
                runMissOrderCheck();
                return;
            } else {
                LogUtil.d(TAG, "支付失败回调 -- price:" + (orderResultInfo != null ? orderResultInfo.getProductPrice() : "orderResultInfo为空"));
                getPayParams().setPayResult(1);
                getPayParams().setReason("支付失败");
            }
            onPayFinish(getPayParams());
        }
    };

    /**
     * Returns the openId cached by putOpenId, or an empty string if no vivo login has completed.
     */
    private String readOpenId() {
        return getOpenId();
    }

    private void putOpenId(String openId) {
        MMKVUtils.getMMKV().putString("vivo_openid", openId);
    }

    private String getOpenId() {
        return MMKVUtils.getMMKV().getString("vivo_openid", "");
    }

    /**
     * Registers the privilege-game and exit runnables with PayManagerImpl and, when enabled, the
     * missed-order handler. The SDK handler gets the application context passed in by init.
     */
    private void setupSdk(Context context) {
        SPUtil.init(CoreManager.getInstance().getActivity());
        PayManagerImpl.getInstance().setVivoPrivilegeGameAgentCallback(new Runnable() {
            @Override
            public void run() {
                openPrivilegeGame();
            }
        });
        PayManagerImpl.getInstance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                CoreManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // With flag 1 the manager's default exit is used instead of the vivo exit
                        // dialog.
                        int exitFlag = VivoConfig.getInstance().getFlag();
                        if (exitFlag == 1) {
                            PayManagerImpl.getInstance().openDefaultExit();
                            return;
                        }
                        VivoUnionSDK.exit(CoreManager.getInstance().getActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitConfirm() {
                                if (CoreManager.getInstance().getActivity() != null) {
                                    CoreManager.getInstance().getActivity().finish();
                                }
                                PayManagerImpl.getInstance().onConfirmExitGame();
                                System.exit(0);
                            }

                            @Override
                            public void onExitCancel() {

                            }
                        });
                    }
                });
            }
        });

        // Throwable is caught so a failure while registering the handler is only logged and does
        // not abort init.
        if (VivoConfig.getInstance().isMissOrderEnabled()) {
            try {
                VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                    // For each order, the productPrice is parsed as an integer and compared with
                    // every fee item, so an order of 600 matches an item priced 600. Each match
                    // either delivers a new PayParams through onGotInventoryFinish or, when an
                    // order is pending, finishes the current payParams as success. All non-null
                    // transNos are then reported complete in a single call.
                    @Override
                    public void process(List list) {
                        if (list != null && list.size() > 0) {
                            List<String> transNos = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                LogUtil.d(TAG, "process: " + ((OrderResultInfo) list.get(i)).getCpOrderNumber());
                                if (list.get(i) != null) {
                                    if (!TextUtils.isEmpty(((OrderResultInfo) list.get(i)).getProductPrice())) {
                                        for (FeeInfo.FeeItem item : getFeeInfo().getFeeItemList()) {
                                            if (item.getPrice() == Integer.parseInt(((OrderResultInfo) list.get(i)).getProductPrice())) {
                                                if (!isPayOrderPending()) {
                                                    PayParams pp = new PayParams();
                                                    pp.setPayId(item.getID());
                                                    pp.setPayCode(item.getCode());
                                                    pp.setPayPrice(item.getPrice());
                                                    pp.setPayDesc(item.getDesc());
                                                    pp.setPayResult(0);
                                                    PayManagerImpl.getInstance().onGotInventoryFinish(pp);
                                                } else {
                                                    getPayParams().setPayResult(0);
                                                    getPayParams().setReason("支付成功");
                                                    onPayFinish(getPayParams());
                                                }
                                            }
                                        }
                                    }
                                    // Added even when no fee item matched, so that order is still
                                    // reported complete.
                                    transNos.add(((OrderResultInfo) list.get(i)).getTransNo());
                                }
                            }
                            VivoUnionSDK.reportOrderComplete(transNos, true);
                        }
                    }
                });
            } catch (Throwable e) {
                LogUtil.e(TAG, "vivo pay sdk registerMissOrderEventHandler error" + e);
            }
        }
    }

    /**
     * The loop starts with no initial delay and a fixed 200 ms gap between runs, and the future is
     * handed to the QueryTask.
     */
    private void startQueryLoop() {
        CoreManager.getInstance().addMMCListener(mmcListener);
        ScheduledFuture<?> future = queryScheduler.scheduleWithFixedDelay(orderQueryHelper, 0, 200, TimeUnit.MILLISECONDS);
        orderQueryHelper.setFuture(future);

        orderQueryHelper.setCallback(new QueryTask.Callback() {
            @Override
            public void onReady() {
                loginIfAllowed();
            }
        });

    }

    /**
     * Logs in only when the channel login state is 1 or -1. Returns whether login was started.
     */
    private boolean loginIfAllowed() {
        int loginState = getLoginState();
        if (loginState != 1 && loginState != -1) {
            return false;
        }
        LogUtil.i(TAG, "VivoUnionSDK.login");
        VivoUnionSDK.login(CoreManager.getInstance().getActivity());
        return true;
    }

    public int resumeCount = 0;		//防止检查是否未执行的订单在第一次resume前执行

    private void runMissOrderCheck() {
        checkMissOrders();
    }

    @Override
    public boolean init(Context context) {
        if (isInited()) {
            return true;
        }
        mIsInited = true;
        this.setupSdk(CoreManager.getInstance().getApplication());

        startQueryLoop();

        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }
        return false;
    }

    /**
     * The query is issued even with an empty openId; that case is only logged.
     */
    private void checkMissOrders() {
        String openId = readOpenId();
        if (TextUtils.isEmpty(openId)) {
            LogUtil.i(TAG, "openId is empty");
        }
        VivoUnionSDK.queryMissOrderResult(openId);
    }

    @Override
    public int getPayAttribute() {
        return PAYATTR;
    }

    @Override
    public int getPayType() {
        return PAYTYPE;
    }

    @Override
    public String getFeeInfoFileName() {
        return PAYFILE;
    }

    @Override
    public void pay(final Activity paramActivity, PayParams paramPayParams) {
        requestPermissions();
        paying = true;
        int result;

        if (!isInited()) {
            result = -2;
        } else {
            FeeInfo.FeeItem feeItem = mFeeInfo.getFeeItem(paramPayParams.getPayId(), paramPayParams.getPayPrice());

            if (feeItem != null) {
                String payCode = feeItem.getCode();
                String payDesc = feeItem.getDesc();
                paramPayParams.setPayCode(payCode);
                paramPayParams.setPayDesc(payDesc);
                payParams = paramPayParams;

                PrepayTask prepayTask = new PrepayTask();
                prepayTask.requestOrder();
                return;
            } else {
                result = -3;
            }
        }

        paramPayParams.setPayResult(result);
        onPayFinish(paramPayParams);
    }

    /**
     * Holds one order attempt: app id and cp key read from metadata, a generated order number, and
     * the signature computed just before payment.
     */
    public class PrepayTask {
        public String appId;
        public String cpKey;
        public String signature;
        public String cpOrderNo;
        public ProgressDialog progressDialog;

        public PrepayTask() {
            appId = PayManagerImpl.getInstance().modifyMeta("wb_vivo_app_id");
            cpKey = PayManagerImpl.getInstance().modifyMeta("wb_vivo_cp_key");
            cpOrderNo = createOrderNumber();
            // Order numbers of 64 characters or more are cut to their first 60; a 63-character one
            // is kept whole.
            if (cpOrderNo.length() >= 64) {
                cpOrderNo = cpOrderNo.substring(0, 60);
            }
            Double amount = Double.parseDouble(formatPrice(getPayParams().getPayPrice()));
            // 签名在发起支付时计算
            signature = null;
        }

        /**
         * Converts fen to a yuan string from the last two digits and the quotient by 100: 5 gives
         * "0.05", 45 gives "0.45", and 1234 gives 12, 3 and 4, so "12.34". Zero or negative input
         * gives "0".
         */
        private String formatPrice(int payPrice) {
            int oneDigit = payPrice % 10;
            int tenDigit = payPrice % 100 / 10;
            int hundredDigit = payPrice / 100;
            if (payPrice > 0 && payPrice < 10) {
                return "0.0" + oneDigit;
            } else if (payPrice >= 10 && payPrice < 100) {
                return "0." + tenDigit + oneDigit;
            } else if (payPrice >= 100) {
                return hundredDigit + "." + tenDigit + oneDigit;
            }
            return "0";
        }

        /**
         * With no cached openId it registers an account callback and logs in. The login callback
         * stores the openId and calls requestOrder again, which then takes the order branch. With
         * an openId it shows a progress dialog, and 500 ms later dismisses it and submits the
         * order.
         */
        public void requestOrder() {
            LogUtil.i(TAG, "openId=" + readOpenId());
            if (TextUtils.isEmpty(readOpenId())) {
                // 登录获取
                VivoUnionSDK.registerAccountCallback(CoreManager.getInstance().getActivity(), new VivoAccountCallback() {
                    @Override
                    public void onVivoAccountLogin(String userName, String openId, String authToken) {
                        putOpenId(openId);
                        requestOrder();
                    }

                    @Override
                    public void onVivoAccountLogout(int logoutCode) {
                        LogUtil.i(TAG, "登录退出回调->logoutCode= " + logoutCode);
                    }

                    @Override
                    public void onVivoAccountLoginCancel() {
                        LogUtil.i(TAG, "登录取消回调->");
                    }
                });
                LogUtil.i(TAG, "VivoUnionSDK.login");
                VivoUnionSDK.login(CoreManager.getInstance().getActivity());
            } else {
                progressDialog = ProgressDialog.show(CoreManager.getInstance().getContext(), "提示", "正在获取预支付订单...");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // 发起支付
                        String openid = readOpenId();
                        // 构造vivopayinfo
                        HashMap<String, String> params = new HashMap<>();
                        // These values are signed with cpKey and the same values go into the
                        // builder, so the signature covers what is sent. orderAmount is the
                        // integer price in fen.
                        params.put("appId", appId);
                        params.put("cpOrderNumber", cpOrderNo);
                        params.put("orderAmount", "" + getPayParams().getPayPrice());
                        params.put("productDesc", getPayParams().getPayDesc());
                        params.put("productName", getPayParams().getPayDesc());
                        params.put("notifyUrl", "https://callback.example/vivo/pay/v2/callback");
                        // Carries app id, package name and trade id through extInfo; a JSON error
                        // is only printed, leaving the object partly filled.
                        JSONObject extInfoJson = new JSONObject();
                        try {
                            extInfoJson.put("appid", Utils.get_appid());
                            extInfoJson.put("package", Utils.get_package_name());
                            extInfoJson.put("orderid", getPayParams().getTradeId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.put("extInfo", extInfoJson.toString()); //透传参数
                        signature = SignUtils.sign(params, cpKey);
                        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                        builder.setProductName(getPayParams().getPayDesc())      // product name
                                .setProductDesc(getPayParams().getPayDesc())    // product description
                                .setCpOrderNo(cpOrderNo)    // cp order number
                                .setNotifyUrl("https://callback.example/vivo/pay/v2/callback") // notify url that vivo server notify the cp when paying successful
                                .setOrderAmount("" + getPayParams().getPayPrice())   // the unit of amount is fen
                                .setVivoSignature(signature)
                                .setAppId(appId)
                                .setExtInfo(extInfoJson.toString())
                                .setExtUid(openid);
                        VivoPayInfo payInfo = builder.build();
                        LogUtil.e(TAG, payInfo.toMapParams().toString());

                        // The outcome arrives in payCallback.
                        VivoUnionSDK.payV2(CoreManager.getInstance().getActivity(), payInfo, payCallback);
                    }
                }, 500);
            }
        }
    }


    @Override
    public void onActivityResult(Activity paramActivity, int requestCode,
                                 int resultCode, Intent intentResult) {
        LogUtil.d(TAG, "支付 -- onActivityResult");
        if (requestCode == 10086) {
            // 支付回调
            Bundle bundle = intentResult.getBundleExtra("pay_info");
            String transNo = bundle.getString("transNo");
            boolean payResult = bundle.getBoolean("pay_result");
            String code = bundle.getString("result_code");
            if (payResult) {
                getPayParams().setPayResult(0);
                getPayParams().setReason("支付成功");
                onPayFinish(getPayParams());
                LogUtil.d(TAG, "支付成功 -- trans_no:" + transNo);
            } else if ("6001".equals(code)) {
                LogUtil.d(TAG, "取消支付 -- trans_no:" + transNo);
                getPayParams().setPayResult(2);
                getPayParams().setReason("支付取消");
                onPayFinish(getPayParams());
            } else {
                LogUtil.d(TAG, "支付失败 -- trans_no:" + transNo);
                getPayParams().setPayResult(1);
                getPayParams().setReason("支付失败");
                onPayFinish(getPayParams());
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        String fromPackage = intent.getStringExtra("fromPackage");
        // An intent whose fromPackage extra names the vivo game app triggers the manager's
        // privilege-game callback.
        if ("com.vivo.game".equals(fromPackage)) {
            PayManagerImpl.getInstance().doVivoPrivilegeGameCallback();
        }
    }

    /**
     * Opens a vivogame deep link that passes the game's package name as pkgName and in the t_from
     * value.
     */
    private void openPrivilegeGame() {
        Activity activity = CoreManager.getInstance().getActivity();
        Intent intent = new Intent("android.intent.action.VIEW");
        String url = "vivogame://game.vivo.com/openjump?" +
                "j_type=1&pkgName=" + activity.getPackageName() + "&t_from=Privilege_" + activity.getPackageName();
        intent.setData(Uri.parse(url));
        intent.putExtra("privilege_start_uri", "game://fakegame.game.com");
        activity.startActivity(intent);
    }

    /**
     * Run every 1.5 s by the scheduler. If the first check throws, it runs once more; an exception
     * escaping that retry ends run, and ScheduledExecutorService then stops scheduling the task.
     */
    public static class UnionActivityWatcher implements Runnable {
        public Activity activity;
        public int flag;

        public UnionActivityWatcher(Activity activity, int flag) {
            this.activity = activity;
            this.flag = flag;
        }

        @Override
        public void run() {
            try {
                LogUtil.d(TAG, "VivoRunnable looper");
                checkUnionActivity();
            } catch (Exception e) {
                LogUtil.d(TAG, "Exception  e =" + e.getMessage());
                checkUnionActivity();
            }
        }


        /**
         * App tasks are read only on API 21+, and topActivity only on API 23+. Each task topped by
         * the vivo UnionActivity reports s_via_finish with val 1 and relaunches the game from the
         * static currentActivity, not the watcher's own activity field.
         */
        private void checkUnionActivity() {
            final ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> tasks = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tasks = am.getAppTasks();
            }
            if (tasks == null) {
                return;
            }
            ActivityManager.RecentTaskInfo info = null;
            for (ActivityManager.AppTask task : tasks) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    info = task.getTaskInfo();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (info != null && info.topActivity != null && "com.vivo.sdkplugin.core.compunctions.activity.UnionActivity".equals(info.topActivity.getClassName())) {
                        LogUtil.d(TAG, "displa vivo unionactivty = " + info.topActivity.getClassName());
                        reportFinishEvent(true, flag);
                        relaunchGame(getCurrentActivity());
                    }
                }
            }
        }
    }


    /**
     * Acts only when the flag is 1 and no watcher has started. If the scheduler is already shut
     * down it reports val 0 and returns without scheduling.
     */
    private void startWatcher(Activity activity) {
        int flag = VivoConfig.getInstance().getFlag();
        LogUtil.d(TAG, "isStart = " + watcherStarted + "  flag = " + flag);
        if (flag == 1 && !watcherStarted) {
            watcherStarted = true;
            currentActivity = activity;
            if (scheduler.isShutdown()) {
                sendFinishEvent(false, flag);
                return;
            }
            //每1.5秒获取一遍union的activity
            scheduler.scheduleWithFixedDelay(new UnionActivityWatcher(currentActivity, flag), 0L, 1500L, TimeUnit.MILLISECONDS);
            registerExitCallback();
        }
    }

    private static void reportFinishEvent(Boolean finished, Integer flag) {
        sendFinishEvent(finished, flag);
    }

    /**
     * A null finished or flag leaves its key out of the map; pid is always added.
     */
    public static void sendFinishEvent(Boolean finished, Integer flag) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (finished != null) {
            map.put("val", finished ? "1" : "0");
        }
        if (flag != null) {
            map.put("flag", "" + flag);
        }
        map.put("pid", Utils.get_prjid());
        UmengNative.event("s_via_finish", map);
    }

    private static void relaunchGame(Activity activity) {
        launchGameActivity(activity);
    }

    /**
     * The game activity class comes from ConfigVigame by name. CLEAR_TOP with SINGLE_TOP brings an
     * existing instance forward and clears the activities above it in its task. An unknown class
     * name is only printed.
     */
    public static void launchGameActivity(Activity activity) {
        try {
            LogUtil.d(TAG, "topActivity: jump");
            Class launchActClass = Class.forName(ConfigVigame.getInstance().getGameOpenActivity());
            Intent restartIntent = new Intent(activity, launchActClass);
            restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(restartIntent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the manager's game-exit callback. On exit it stops the watcher thread and clears
     * the scheduler, then kills the process and calls System.exit.
     */
    private void registerExitCallback() {
        // 在游戏退出时调用
        PayManagerImpl.getInstance().setOnGameExitCallback(new Runnable() {
            @Override
            public void run() {

                //在退出游戏页面回调中,关闭UnionActivity的检查线程
                if (getScheduler() != null && !getScheduler().isShutdown()) {
                    LogUtil.d(TAG, "pay-vivo shutdown execute");
                    getScheduler().shutdownNow();
                    setScheduler(null);
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }


    /**
     * Builds a 14-digit yyyyMMddHHmmss stamp plus the last 3 millisecond digits. Then come 4
     * random digits, taken as the first four of the unsigned random value (for example -1 gives
     * 4294967295, so "4294"), an underscore, the project id, an underscore and the IMEI. The
     * userdata, if present, is appended after one more underscore.
     */
    private String buildOrderNumber() {
        // 获取系统当前时间戳
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        long timeStamp = System.currentTimeMillis();
        String tsTemp = String.valueOf(timeStamp);
        String str = sdf.format(new Date(timeStamp)) + tsTemp.substring(tsTemp.length() - 3, tsTemp.length());
        Random rand = new Random();
        long randn = rand.nextInt();
        String randstr = String.format("%04d", randn & 0xffffffffL);
        randstr = randstr.substring(0, 4);
        str += randstr + "_";
        str += Utils.get_prjid();
        str += "_";
        str += Utils.get_imei();
        if (getPayParams().getUserdata() != null && getPayParams().getUserdata() != "") {
            str += "_";
            str += getPayParams().getUserdata();
        }
        return str;
    }

    @Override
    public void onPayFinish(PayParams mPayParams) {
        // Cleared before the base class runs, so onResume's delayed check sees no pending payment.
        paying = false;
        super.onPayFinish(mPayParams);
    }

    @Override
    public void reportUserGameInfo(String roleId, String roleName, int level,
                                   String serverName, String serverId, String vipLevel,
                                   int diamond, int generaUpLimit, String unionName) {
        // Only roleId, level as text and roleName are forwarded; the remaining two role fields are
        // empty strings and the other arguments are ignored.
        VivoRoleInfo info = new VivoRoleInfo(roleId, level + "", roleName, "", "");
        VivoUnionSDK.reportRoleInfo(info);
    }

    private boolean isPayOrderPending() {
        return payOrderPending;
    }

    private FeeInfo getFeeInfo() {
        return mFeeInfo;
    }

    private ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    private void setScheduler(ScheduledExecutorService scheduler) {
        this.scheduler = scheduler;
    }

    private Boolean isPaying() {
        return paying;
    }

    private PayParams getPayParams() {
        return payParams;
    }

    private String createOrderNumber() {
        return buildOrderNumber();
    }

    private QueryTask getOrderQueryHelper() {
        return orderQueryHelper;
    }

    private int getLoginState() {
        // Returns -1 when the channel login string is empty or not numeric.
        String iLoginString = MmChnlManager.getCLogin();
        int iLogin = -1;
        try {
            if (!TextUtils.isEmpty(iLoginString)) {
                iLogin = Integer.parseInt(iLoginString);
            }
        } catch (Exception e) {
            // 非数字时保持 -1
        }
        LogUtil.i(TAG, "loginOpen = " + iLogin);
        return iLogin;
    }

    private void requestPermissions() {
        // Runs only on API 23+. Missing permissions are appended to the shared list and requested
        // with code 100, and no result handling happens here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity = CoreManager.getInstance().getActivity();
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionsToRequest.size() > 0) {
                String[] requestArray = new String[permissionsToRequest.size()];
                permissionsToRequest.toArray(requestArray);
                ActivityCompat.requestPermissions(activity, requestArray, 100);
            }
        }
    }
}
