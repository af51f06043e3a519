/*
 * Shares one lazily built MainThread whose static helpers post, delay and cancel runnables through
 * a handler on the app's main looper, while getLooper exposes a separately started HandlerThread's
 * looper.
 */
package com.ralnotec.gotrack.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class MainThread {

    private static MainThread sThread;

    public HandlerThread mHandlerThread;
    public Handler mHandler;


    private MainThread() {
        mHandlerThread = new HandlerThread("buildwin_main_thread");
        mHandlerThread.start();
        // Posted runnables run on the main looper; the handler thread only backs getLooper()
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static MainThread getThread() {
        return sThread == null ? (sThread = new MainThread()) : sThread;
    }

    public static Looper getLooper() {
        // HandlerThread.getLooper waits until that thread has prepared its looper; code using it
        // runs off the main thread, unlike runnables given to post.
        return getThread().mHandlerThread.getLooper();
    }

    public static void post(Runnable r) {
        getThread().mHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delay) {
        getThread().mHandler.postDelayed(r, delay);
    }

    public static void removeCallbacks(Runnable r) {
        // Cancels only pending posts of this same Runnable instance made through this handler.
        getThread().mHandler.removeCallbacks(r);
    }
}
