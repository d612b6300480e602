/*
 * Worker body started by BackgroundTask.execute: it runs doInBackground, then routes the result
 * according to the cancelled flag.
 */
package com.peldevik.overseas.sdk.common.util;

class TaskRunnable implements Runnable {

    final BackgroundTask task;

    TaskRunnable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        final Object ret = task.doInBackground();

        if (task.cancelled) {
            task.onCancelled();
        } else if (task.getActivity() != null) {
            // With no Activity the result is dropped and neither callback runs.
            task.getActivity().runOnUiThread(new ResultPoster(this, ret));
        }
    }
}
