/*
 * Checks the pay agent under Robolectric against the union SDK classes on the test classpath. It
 * covers init, the start-up login, pay and its result codes, lost-order delivery, activity
 * results, the exit dialog, the privilege link, relaunch when the SDK's activity is left on top,
 * and role reports. setUp resets the SDK's settings and installs a listener that records every
 * init, pay result and delivered lost order into lists the tests read. Each test starts an
 * activity through Host and drives time with Host.run, which advances the main looper.
 */
package com.brilavan.pay.vivo.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import com.ad.vivo.Host;
import com.brilavan.pay.manager.PayManagerImpl;
import com.brilavan.pay.manager.PayParams;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VivoAgentTest {
    /**
     * Every PayParams passed to onPayFinish, in order; resultCount waits on its size.
     */
    private final List<PayParams> results = new ArrayList<>();
    /**
     * Lost orders passed to onGotInventoryFinish, in order.
     */
    private final List<PayParams> delivered = new ArrayList<>();
    private final List<Integer> inits = new ArrayList<>();
    private final VivoAgent agent = new VivoAgent();
    private Activity activity;
    /**
     * Counted by the account callback that countLogins registers.
     */
    private int logins;

    @Before
    public void setUp() {
        // The SDK is set up through static calls such as setPayResultCode and addMissOrder, so
        // those settings are cleared before each test.
        VivoUnionSDK.reset();
        // The shared PayManagerImpl would otherwise still hold an exit callback left by an earlier
        // test.
        PayManagerImpl.getInstance().setOnGameExitCallback(null);
        PayManagerImpl.getInstance().setPayResultListener(new PayManagerImpl.PayResultListener() {
            @Override
            public void onInitFinish(int payType) {
                inits.add(payType);
            }

            @Override
            public void onPayFinish(PayParams payParams) {
                results.add(payParams);
            }

            @Override
            public void onGotInventoryFinish(PayParams payParams) {
                delivered.add(payParams);
            }
        });
    }

    /** Without the start-up login, whose answer would order a pay again. */
    private void startWithoutLogin() {
        start("wb_login", "0");
    }

    private void start(String... meta) {
        activity = Host.start(meta).get();
    }

    /**
     * The agent writes its result into this same PayParams. Callers read getPayResult on the
     * returned object, right away for failures found at once and after Host.run for answers that
     * come later.
     */
    private PayParams pay(int id, int price) {
        PayParams params = new PayParams();
        params.setPayId(id);
        params.setPayPrice(price);
        agent.pay(activity, params);
        return params;
    }

    private Callable<Boolean> resultCount(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() >= count;
            }
        };
    }

    private void countLogins() {
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                logins++;
            }

            @Override
            public void onVivoAccountLogout(int logoutCode) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
            }
        });
    }

    private boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initLoadsFeeFileAndReportsFinishOnce() {
        start();
        // A second init still returns true but does not report onInitFinish again, so inits holds
        // PAYTYPE only once.
        assertTrue(agent.init(activity));
        assertTrue(agent.init(activity));
        assertEquals(Collections.singletonList(VivoAgent.PAYTYPE), inits);
    }

    @Test
    public void startUpLoginRunsWhenTheSwitchIsUnsetAndNotWhenZero() throws Exception {
        start();
        countLogins();
        agent.init(activity);
        // Waits until a login arrives or 3000 ms pass; exactly one login is expected.
        Host.run(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logins > 0;
            }
        });
        assertEquals(1, logins);

        // wb_login set to 0 turns the login off; a fresh VivoAgent is used because the first one
        // is already initialised.
        start("wb_login", "0");
        logins = 0;
        countLogins();
        new VivoAgent().init(activity);
        Host.run(3000, null);
        assertEquals(0, logins);
    }

    @Test
    public void payLogsInThenOrdersAndTheUnpaidAnswerGivesTwo() throws Exception {
        startWithoutLogin();
        agent.init(activity);
        PayParams params = pay(2, 600);
        // With no result code set after reset, the answer is the unpaid one: result 2 with the
        // reason shown. Item 2 gives the code vivo_002, and its price appears as orderAmount=600.
        assertTrue(Host.run(3000, resultCount(1)));
        assertEquals(2, params.getPayResult());
        assertEquals("支付取消", params.getReason());
        assertEquals("vivo_002", params.getPayCode());
        assertTrue(logged("vivo-standin", "orderAmount=600"));
    }

    @Test
    public void payFailsBeforeInitAndForAnUnknownItem() {
        start();
        // Before init the pay ends at once with -2, with no looper run needed.
        assertEquals(-2, pay(2, 600).getPayResult());
        agent.init(activity);
        // -3 is given both for an id with no fee entry and for a known id at a price other than
        // its own, 600 for item 2.
        assertEquals(-3, pay(99, 600).getPayResult());
        assertEquals(-3, pay(2, 100).getPayResult());
    }

    @Test
    public void payResultCodesBecomePayResults() throws Exception {
        startWithoutLogin();
        agent.init(activity);
        // Code 0 means paid: result 0, and the order is reported complete with its transaction
        // number.
        VivoUnionSDK.setPayResultCode(0);
        PayParams paid = pay(1, 100);
        assertTrue(Host.run(3000, resultCount(1)));
        assertEquals(0, paid.getPayResult());
        assertTrue(logged("vivo-standin", "reportOrderComplete [standin-trans-"));

        // -2000 maps to result 1.
        VivoUnionSDK.setPayResultCode(-2000);
        PayParams failed = pay(1, 100);
        assertTrue(Host.run(3000, resultCount(2)));
        assertEquals(1, failed.getPayResult());

        // -100: no result; the lost orders are checked instead.
        VivoUnionSDK.setPayResultCode(-100);
        VivoUnionSDK.addMissOrder(new OrderResultInfo("cp-lost", "trans-lost", "3000"));
        pay(1, 100);
        Host.run(2000, null);
        // There are still two results: the -100 pay gave none, while the lost order of amount 3000
        // was delivered as vivo_003.
        assertEquals(2, results.size());
        assertEquals("vivo_003", delivered.get(0).getPayCode());
    }

    @Test
    public void resumingWhilePayingEndsThePayWithMinusTwo() throws Exception {
        startWithoutLogin();
        agent.init(activity);
        PayParams params = pay(2, 600);
        // onResume during an open pay closes that pay with -2.
        agent.onResume(activity);
        // The login's answer is queued first, but its order waits 500 ms: the -2 comes before.
        Thread.sleep(1500);
        // With 0 ms, Host.run still makes one pass: it sleeps 10 ms and moves the looper 50 ms, so
        // the queued work runs once.
        Host.run(0, null);
        assertEquals(-2, params.getPayResult());
    }

    @Test
    public void lostOrdersOfAFeePriceAreDeliveredEightSecondsAfterTheFirstResume() throws Exception {
        start();
        agent.init(activity);
        // Only the 600 order matches a fee price, so the 12345 order is not delivered, yet both
        // transaction numbers are reported complete.
        VivoUnionSDK.addMissOrder(new OrderResultInfo("cp-1", "trans-1", "600"));
        VivoUnionSDK.addMissOrder(new OrderResultInfo("cp-2", "trans-2", "12345"));
        agent.onResume(activity);
        // Nothing has arrived at 7500 ms after the resume, and one delivery has arrived by 8500
        // ms, so the check runs about eight seconds after the first resume.
        Host.run(7500, null);
        assertTrue(delivered.isEmpty());
        Host.run(1000, null);
        assertEquals(1, delivered.size());
        assertEquals("vivo_002", delivered.get(0).getPayCode());
        assertEquals(0, delivered.get(0).getPayResult());
        assertTrue(logged("vivo-standin", "reportOrderComplete [trans-1, trans-2]"));
    }

    @Test
    public void lostOrdersAreLeftWhenDisabled() throws Exception {
        // VivoConfig.isMissOrderEnabled is false for 0, so nothing is delivered even after 9000
        // ms.
        start("wb_vivo_miss_order", "0");
        agent.init(activity);
        VivoUnionSDK.addMissOrder(new OrderResultInfo("cp-1", "trans-1", "600"));
        agent.onResume(activity);
        Host.run(9000, null);
        assertTrue(delivered.isEmpty());
    }

    @Test
    public void activityResultBundleBecomesThePayResult() {
        start();
        agent.init(activity);
        PayParams params = pay(2, 600);
        int[] expected = {0, 2, 1};
        String[] codes = {"0", "6001", "4006"};
        for (int i = 0; i < expected.length; i++) {
            Bundle bundle = new Bundle();
            // Only the first bundle has pay_result true; result codes 0, 6001 and 4006 give
            // results 0, 2 and 1 in turn.
            bundle.putBoolean("pay_result", i == 0);
            bundle.putString("result_code", codes[i]);
            agent.onActivityResult(activity, 10086, 0, new Intent().putExtra("pay_info", bundle));
            assertEquals(expected[i], params.getPayResult());
        }
        // Each call finishes the same pay again, so the listener sees three results.
        assertEquals(3, results.size());
    }

    @Test
    public void exitOpensVivosDialogOrTheDefaultOneForFlagOne() throws Exception {
        start();
        agent.init(activity);
        // With wb_vivo_flag unset, openExitGame shows a dialog with the message Exit the game?,
        // and its negative button leaves the activity running.
        PayManagerImpl.getInstance().openExitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit the game?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.run(0, null);
        assertFalse(activity.isFinishing());

        // The second start sets the flag to 1 with no new init. The dialog then shows another
        // message, and its positive button finishes the activity.
        start("wb_vivo_flag", "1");
        PayManagerImpl.getInstance().openExitGame();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(0, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privilegeLinkOpensOnAnIntentFromVivoGame() {
        start();
        agent.init(activity);
        // Only an intent whose fromPackage is com.vivo.game starts an activity, using the openjump
        // link built from the package name.
        agent.onNewIntent(new Intent().putExtra("fromPackage", "com.other"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        agent.onNewIntent(new Intent().putExtra("fromPackage", "com.vivo.game"));
        String link = shadowOf(activity).getNextStartedActivity().getDataString();
        assertEquals("vivogame://game.vivo.com/openjump?j_type=1&pkgName=" + activity.getPackageName()
                + "&t_from=Privilege_" + activity.getPackageName(), link);
    }

    @Test
    public void unionActivityOnTopSendsTheFinishEventAndRelaunchesTheGame() throws Exception {
        start("wb_vivo_flag", "1");
        // A launcher entry for this package lets the agent resolve the game's launch activity so
        // it can start that activity again.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = activity.getPackageName();
        launcher.activityInfo.name = Activity.class.getName();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName()), launcher);
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        // The app's only task reports the SDK's UnionActivity on top, the state the agent acts on
        // after onPause.
        info.topActivity = new ComponentName("com.vivo.sdkplugin", "com.vivo.sdkplugin.core.compunctions.activity.UnionActivity");
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(task).setTaskInfo(info);
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setAppTasks(Collections.singletonList(task));
        agent.init(activity);
        agent.onPause(activity);
        assertTrue(Host.run(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        }));
        // Stops the agent's scheduler so its polling does not keep running after the test.
        agent.scheduler.shutdownNow();
        // The UmengNative log line carries val=1 and the flag 1 set in the meta-data.
        assertTrue(logged("UmengNative", "s_via_finish {val=1, flag=1"));
        assertEquals(Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roleInfoIsReported() {
        start();
        // The log shows role id, level and name in that order.
        agent.reportUserGameInfo("role-7", "Hero", 12, "s1", "1", "0", 0, 0, "");
        assertTrue(logged("vivo-standin", "role-7, 12, Hero"));
    }
}
