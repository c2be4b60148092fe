/*
 * Subclasses Otto's Bus so that register, unregister and post are queued on a main-looper Handler.
 * Queued operations run there in queue order, whatever thread calls them. registerNow and
 * unregisterNow instead act at once on the calling thread.
 */
package com.ralvirex.premiumapp3.utils;

import android.os.Handler;
import android.os.Looper;

import com.ralvirex.premiumapp3.debug.Debug;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Otto bus whose registration, unregistration and posting are moved onto the main thread.
 */
public class MainThreadBus extends Bus {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadBus(ThreadEnforcer enforcer) {
        super(enforcer);
    }

    /**
     * Acts immediately and bypasses the queue, so it can run ahead of registrations or posts still
     * waiting on the main looper.
     */
    public void registerNow(final Object object){
        Debug.info("registering -> " + object.getClass().getName());
        super.register(object);
    }

    public void unregisterNow(final Object object){
        Debug.info("unregistering -> " + object.getClass().getName());
        super.unregister(object);
    }

    /**
     * afterRegister runs on the main thread directly after the registration, once Otto has
     * delivered any produced events to the new subscriber.
     */
    public void register(final Object object, final Runnable afterRegister){
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainThreadBus.super.register(object);
                if(afterRegister != null) {
                    afterRegister.run();
                }
            }
        });
    }

    @Override
    public void register(final Object object) {
        register(object, null);
    }

    /**
     * Queued to the main looper like register, so it runs after a registration queued before it.
     */
    @Override
    public void unregister(final Object object) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainThreadBus.super.unregister(object);
            }
        });
    }

    /**
     * Returns before any subscriber runs, because delivery happens later on the main thread;
     * callers cannot assume the event has been handled.
     */
    @Override
    public void post(final Object event) {
        Debug.info("Bus Broadcast EVENT Received Type : "+event.getClass().getSimpleName());
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainThreadBus.super.post(event);
            }
        });
    }
}
