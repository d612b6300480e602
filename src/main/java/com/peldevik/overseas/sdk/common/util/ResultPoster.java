/*
 * A Runnable that TaskRunnable posts to the UI thread to pass a finished result to the task's
 * onResult.
 */
package com.peldevik.overseas.sdk.common.util;

class ResultPoster implements Runnable {

    final TaskRunnable runner;

    final Object result;

    ResultPoster(TaskRunnable runner, Object result) {
        this.runner = runner;
        this.result = result;
    }

    @Override
    public void run() {
        runner.task.onResult(result);
    }
}
