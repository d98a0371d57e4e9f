// Replacement for the game SDK's core manager (not served): holds the game's activity and
// application, and tells MMC listeners that the channel configuration (local here) is ready.
package com.brilavan.core.kinetic.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CoreManager {
    public static final int EVENT_CONFIG_READY = 1;
    private static final CoreManager INSTANCE = new CoreManager();
    private final List<MMCListener> pending = new ArrayList<>();
    private Activity activity;
    private Application application;

    public interface MMCListener {
        void onResult(int eventId);
    }

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    /** The start: the game calls this with its activity; the local configuration is then ready. */
    public void init(Activity activity) {
        this.activity = activity;
        this.application = activity.getApplication();
        for (MMCListener listener : pending) {
            notifyReady(listener);
        }
        pending.clear();
    }

    public void addMMCListener(MMCListener listener) {
        if (application == null) {
            pending.add(listener);
        } else {
            notifyReady(listener);
        }
    }

    private void notifyReady(final MMCListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(EVENT_CONFIG_READY);
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return activity;
    }
}
