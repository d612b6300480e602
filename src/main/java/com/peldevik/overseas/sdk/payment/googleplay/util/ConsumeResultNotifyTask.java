/*
 * Runnable posted by ConsumeTask that hands the task's full purchase list, and the result list in
 * the same order, to its multi-consume listener.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

import java.util.List;

class ConsumeResultNotifyTask implements Runnable {
    final ConsumeTask task;
    final List results;

    ConsumeResultNotifyTask(ConsumeTask task, List results) {
        this.task = task;
        this.results = results;
    }

    public void run() {
        this.task.multiConsumeListener.onMultiConsumeFinished(this.task.purchases, this.results);
    }
}
