/*
 * Base for one-off background jobs: execute() starts a thread running TaskRunnable, which calls
 * doInBackground, then either onCancelled on that thread or onResult on the UI thread.
 */
package com.peldevik.overseas.sdk.common.util;

import android.app.Activity;

public abstract class BackgroundTask {

    private Thread worker = null;

    /**
     * This flag is checked only after doInBackground returns, so setting it does not stop work
     * that is already running.
     */
    boolean cancelled = false;

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * 运行在后台线程中，可直接操作长时间的任务，如文件读写，网络连接等。
     *
     * @return onResult()方法中会接收到该返回值
     */
    protected abstract Object doInBackground();

    /**
     * 运行在UI线程中，可对UI组件进行操作，返回执行结果。
     *
     * @param result doInBackground()方法返回的结果
     */
    protected abstract void onResult(Object result);

    /**
     * 运行在后台线程中，任务被cancel之后在doInBackground()结束时调用
     */
    protected abstract void onCancelled();

    /**
     * 执行
     */
    public void execute() {
        // Each call starts a new thread, so calling execute twice runs doInBackground twice at the
        // same time.
        worker = new Thread(new TaskRunnable(BackgroundTask.this));
        worker.start();
    }

    public abstract Activity getActivity();

}
