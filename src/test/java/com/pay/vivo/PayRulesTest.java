/*
 * Plain JUnit checks of SignUtils.sign and QueryTask, with no Android runtime needed.
 */
package com.pay.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PayRulesTest {
    private int calls;

    @Test
    public void signatureLeavesOutEmptyAndSignValuesAndSortsTheRest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderAmount", "600");
        params.put("appId", "105");
        params.put("cpOrderNumber", "A1");
        // The empty extInfo is dropped, and so are signature and signMethod whatever their values;
        // the other keys are sorted.
        params.put("extInfo", "");
        params.put("signature", "old");
        params.put("signMethod", "MD5");
        // md5("appId=105&cpOrderNumber=A1&orderAmount=600&" + md5("cpkey")), worked out apart from the code.
        assertEquals("fed51cc716ecacafb22d0f4157820ca7", SignUtils.sign(params, "cpkey"));
    }

    @Test
    public void queryTaskCallsBackOnceWhenReadyAndCancelsItsSchedule() {
        QueryTask task = new QueryTask();
        // Scheduled an hour ahead so it never fires during the test; the future is there only so
        // the task can cancel it.
        ScheduledFuture<?> future = Executors.newSingleThreadScheduledExecutor().schedule(task, 1, TimeUnit.HOURS);
        task.setFuture(future);
        task.setReady(true);
        // No callback is set yet, so this run returns without marking done or cancelling.
        task.run();
        task.setCallback(new QueryTask.Callback() {
            @Override
            public void onReady() {
                calls++;
            }
        });
        // The first run with a callback calls it once and cancels the future; the next run stops
        // on done, so calls stays 1.
        task.run();
        task.run();
        assertEquals(1, calls);
        assertTrue(future.isCancelled());
    }
}
