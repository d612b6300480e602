/*
 * Stand-in for the Google Play billing helper's single-consume notifier (outside code): hands the
 * first purchase and its result to the task's listener.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

import java.util.List;

class SingleConsumeNotifyTask implements Runnable {

    final ConsumeTask task;
    final List results;

    SingleConsumeNotifyTask(ConsumeTask task, List results) {
        this.task = task;
        this.results = results;
    }

    public void run() {
        task.consumeListener.onConsumeFinished((Purchase) task.purchases.get(0), (BillingResult) results.get(0));
    }
}
