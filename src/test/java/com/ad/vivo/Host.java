package com.ad.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.brilavan.core.kinetic.api.CoreManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The host's part for tests: an activity with the app's meta-data, and the main looper run. */
public class Host {
    /** Starts the game's activity with meta-data given as key, value pairs. */
    public static ActivityController<Activity> start(String... meta) {
        // setup() takes the activity through create, start and resume.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        Bundle bundle = new Bundle();
        // Always set; later pairs with the same key replace them.
        bundle.putString("wb_vivo_app_id", "105000001");
        bundle.putString("wb_vivo_cp_key", "cpkey0001");
        // meta must come in key, value pairs; an odd length throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < meta.length; i += 2) {
            bundle.putString(meta[i], meta[i + 1]);
        }
        // Set before CoreManager init, so the meta-data is in place when init runs.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = bundle;
        CoreManager.getInstance().init(activity);
        return controller;
    }

    /** Runs the main looper for up to ms of its clock (a fifth of that in real time, for other threads), or until done. */
    public static boolean run(long ms, Callable<Boolean> done) throws Exception {
        // Uses <= so ms of 0 still idles one step; tests rely on that to run queued main-thread
        // work.
        for (long t = 0; t <= ms; t += 50) {
            // Checked before each step, so a condition that is already true returns without
            // idling.
            if (done != null && done.call()) {
                return true;
            }
            // 10 ms of real time per 50 ms of clock, which is the fifth.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return false;
    }
}
