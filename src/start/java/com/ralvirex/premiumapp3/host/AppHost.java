package com.ralvirex.premiumapp3.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, done here by Robolectric in place of a device: the server stand-in on 127.0.0.1 with the
 * setting that points the app at it, the main looper run, and each started service created once and handed
 * its intents through onStartCommand, as Android would.
 */
public final class AppHost {
    public static final String SERVER_SETTING = "premiumapp3.server";

    private static StubServer sServer;
    private static final Map<ComponentName, Service> sServices = new HashMap<>();
    private static int sStartId;

    private AppHost() {
    }

    /** Starts the server stand-in (once per JVM) and points the app at it. */
    public static StubServer startServer() {
        if (sServer == null) {
            try {
                sServer = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(SERVER_SETTING, "http://127.0.0.1:" + sServer.getPort());
        }
        return sServer;
    }

    /** The services of a new application start anew. */
    public static void reset() {
        sServices.clear();
    }

    /**
     * Runs the main looper and delivers started services until the condition holds or the time is up.
     * @return whether the condition held.
     */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            runOnce();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Runs the app for a while (background downloads included). */
    public static void run(long ms) {
        runUntil(() -> false, ms);
    }

    private static void runOnce() {
        // The clock moves on with the time that passed, so delayed messages (on every looper) come due.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            Service service = sServices.get(intent.getComponent());
            if (service == null) {
                service = createService(intent);
                sServices.put(intent.getComponent(), service);
            }
            service.onStartCommand(intent, 0, ++sStartId);
            ShadowLooper.idleMainLooper();
        }
    }

    @SuppressWarnings("unchecked")
    private static Service createService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildService(type, intent).create().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the activity's window into a PNG file (needs Robolectric's native graphics). */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts of the text views that are shown, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
