package com.pay.vivo;

import java.util.concurrent.ScheduledFuture;

/**
 * Polled on a schedule: once the channel config is ready and a callback is set, it cancels its
 * own schedule and calls the callback once.
 */
public class QueryTask implements Runnable {
    private volatile boolean ready;
    private volatile boolean done;
    private volatile ScheduledFuture<?> future;
    private volatile Callback callback;

    public interface Callback {
        void onReady();
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Read once, so the check and the call use the same callback even if setCallback runs
        // meanwhile.
        Callback callback = this.callback;
        // Until it is ready and has a callback, each run does nothing and the schedule keeps
        // firing.
        if (done || !ready || callback == null) {
            return;
        }
        // Set before calling back, so any later run returns early.
        done = true;
        if (future != null) {
            // Passing false doesn't interrupt this run, which is still running.
            future.cancel(false);
        }
        callback.onReady();
    }
}
