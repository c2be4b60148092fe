package com.ralvirex.premiumapp3.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The executor the downloads (and the event checker, which keeps one thread) run on.
 */
public class ThreadPoolManager
{
    private static final int POOL_SIZE = Math.max(4, Runtime.getRuntime().availableProcessors() * 2);

    private static final ThreadPoolExecutor mInternetDownloadThreadPoolExecutor =
            new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static ThreadPoolExecutor getInternetDownloadThreadPoolExecutor()
    {
        return mInternetDownloadThreadPoolExecutor;
    }
}
