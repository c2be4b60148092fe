// Stand-in for Google Play services PendingResult: a result made on a background thread and handed to its
// callback on the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class PendingResult<R extends Result> {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private R mResult;
    private ResultCallback<? super R> mCallback;

    /**
     * Runs the call at once on its own thread; the callback gets its answer whichever comes first.
     */
    public PendingResult(final Callable<R> call) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                R result;
                try {
                    result = call.call();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                final R answer = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mResult = answer;
                        deliver();
                    }
                });
            }
        }).start();
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        mCallback = callback;
        deliver();
    }

    private void deliver() {
        if (mResult != null && mCallback != null) {
            ResultCallback<? super R> callback = mCallback;
            mCallback = null;
            callback.onResult(mResult);
        }
    }
}
