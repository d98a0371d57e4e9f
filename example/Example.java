/*
 * Drives the module the way a host game would, under Robolectric. It gives an activity the app
 * meta-data, initialises the core and registers pay and ad listeners that print each answer. It
 * then runs the pay agent through its start-up login and one pay, and then loads and shows a
 * native plaque ad. The listeners and runUntil share the done flag: a listener sets it on a final
 * result, and runUntil stops early on it when asked and clears it before returning.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADDefine;
import com.brilavan.ad.common.ADError;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.pay.manager.PayManagerImpl;
import com.brilavan.pay.manager.PayParams;
import com.brilavan.pay.vivo.agents.VivoAgent;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import unnamed.VivoNativeAgent;

/** The start: does the host's part (the game and the SDK around this module) and prints what the module answers. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Set by onPayFinish and onOpenResult; runUntil reads it and resets it, so each wait starts
     * from false.
     */
    private boolean done;

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle meta = new Bundle();
        meta.putString("wb_vivo_app_id", "105000001");
        meta.putString("wb_vivo_cp_key", "cpkey0001");
        meta.putString("wb_app_id", "game01");
        meta.putString("wb_prj_id", "prj01");
        // The meta-data goes into the package info before CoreManager.init, as Host.start also
        // does, so reads made during and after init find these keys.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;

        CoreManager.getInstance().init(activity);
        PayManagerImpl.getInstance().setPayResultListener(new PayManagerImpl.PayResultListener() {
            @Override
            public void onInitFinish(int payType) {
                System.out.println("pay init finished, pay type " + payType);
            }

            @Override
            public void onPayFinish(PayParams p) {
                System.out.println("pay result " + p.getPayResult() + " (" + p.getReason() + ") for " + p.getPayCode());
                done = true;
            }

            @Override
            public void onGotInventoryFinish(PayParams p) {
                System.out.println("lost order delivered: " + p.getPayCode());
            }
        });
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            @Override
            public void onOpenResult(ADParam param, ADDefine.ADResult result, ADError error) {
                System.out.println("ad " + param.getId() + " open result " + result + (error == null ? "" : " " + error.getCode() + " " + error.getMsg()));
                // Set on every open result, failures included, so the last wait also ends on a
                // failed show.
                done = true;
            }

            @Override
            public void onStatusChanged(ADParam param, int status) {
                System.out.println("ad " + param.getId() + " status " + status);
            }

            @Override
            public void onNativeLoaded(ADParam param) {
                System.out.println("ad " + param.getId() + " loaded: " + param.getNativeData().getTittle() + ", " + param.getNativeData().getRenderType());
            }

            @Override
            public void onClicked(ADParam param) {
            }
        });
        VivoAgent agent = new VivoAgent();
        VivoNativeAgent nativeAgent = new VivoNativeAgent();

        // The agent needs init before pay; VivoAgentTest shows that a pay made first ends at once
        // with -2.
        agent.init(activity);
        agent.onResume(activity);
        // The start-up login (the switch is unset) comes first.
        runUntil(3000, false);
        // Item 2 at price 600 is a pair the tests accept, ending with pay code vivo_002; item 2 at
        // another price gives -3 instead.
        PayParams payParams = new PayParams();
        payParams.setPayId(2);
        payParams.setPayPrice(600);
        agent.pay(activity, payParams);
        runUntil(5000, true);

        // The ad image must be a real file: the tests show that an image URI pointing nowhere
        // makes the plaque fail.
        File image = new File(activity.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Queued under the same code as the param below, with mode 1 and one image, which the
        // tests turn into the SignleImg render type.
        VivoNativeAd.queue("plaque-pos", new NativeResponse("An ad", "Its text", null, null, 0, 1,
                Collections.singletonList(image.toURI().toString())));
        ADParam param = new ADParam(1, "plaque", "plaque-pos", new HashMap<String, String>());
        // A first load answers only after five seconds of looper time, so the wait that follows
        // runs its full 6000 ms instead of stopping on done.
        nativeAgent.loadAD(param);
        runUntil(6000, false);
        done = false;
        nativeAgent.showPlaque(param, new ADContainer(activity));
        runUntil(5000, true);
    }

    /** Runs the main looper (its clock and real time) for up to ms, or until a result when untilDone. */
    private void runUntil(long ms, boolean untilDone) throws InterruptedException {
        // Each pass sleeps 20 ms of real time, letting other threads run, and moves the looper
        // clock 100 ms. So a 5000 ms wait is 50 passes, about one real second plus the work done.
        for (long t = 0; t < ms && !(untilDone && done); t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        done = false;
    }
}
