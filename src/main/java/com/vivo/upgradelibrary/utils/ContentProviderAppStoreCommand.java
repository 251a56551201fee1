/*
 * Runs a query off the main thread and delivers its result back on it. execute queues
 * doInBackground on ThreadPool's executor. It then posts onPostExecute to a Handler bound to the
 * main looper.
 */
package com.vivo.upgradelibrary.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A query of the app store's provider: {@link #doInBackground()} runs on the SDK's pool and its
 * result goes to {@link #onPostExecute(Object)} on the main thread.
 */
public abstract class ContentProviderAppStoreCommand<T> {
    /**
     * Created once for the class and tied to the main looper, whichever thread loads the class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract T doInBackground();

    /**
     * Does nothing by default, and the result arrives typed as Object.
     */
    public void onPostExecute(Object result) {
    }

    public final void execute() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // If this throws, nothing is posted and onPostExecute never runs.
                final T result = doInBackground();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
