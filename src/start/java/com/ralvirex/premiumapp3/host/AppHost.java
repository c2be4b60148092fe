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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.RegisterFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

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
    private static Application sApplication;

    private AppHost() {
    }

    /** Starts the server stand-in (once per JVM) and points the app at it. */
    public static StubServer startServer() {
        return startServer(null);
    }

    /** As startServer(), a login from an app version below minimumAppVersion (null: none) answered as out of date. */
    public static StubServer startServer(String minimumAppVersion) {
        if (sServer == null) {
            try {
                sServer = (minimumAppVersion == null) ? StubServer.start(0) : StubServer.start(0, minimumAppVersion);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(SERVER_SETTING, "http://127.0.0.1:" + sServer.getPort());
            java.net.ProxySelector.setDefault(new HostNetwork());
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
        if (sApplication != RuntimeEnvironment.getApplication()) {
            // A new application (each test under Robolectric) starts its services anew.
            sApplication = RuntimeEnvironment.getApplication();
            reset();
        }
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            Service service = sServices.get(intent.getComponent());
            if (service != null && shadowOf(service).isStoppedBySelf()) {
                // a service that stopped itself is destroyed; the next start makes a new one, as Android does
                service.onDestroy();
                service = null;
            }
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

    /**
     * Acting as the user, from the landing page: register, then the register screens (name, e-mail and password;
     * telephone; the code the server texted or e-mailed, read from its outbox), until the account is made.
     */
    public static void registerThroughApp(FragmentActivity activity, String firstName, String lastName, String email,
                                          String password, String telephone) {
        activity.findViewById(R.id.bttRegister).performClick();
        RegisterFragment register = await("register screen", () -> (RegisterFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(RegisterFragment.FRAGMENT_TAG));
        View page = registerPage(register, 0);
        ((TextView) page.findViewById(R.id.txtFirstName)).setText(firstName);
        ((TextView) page.findViewById(R.id.txtLastName)).setText(lastName);
        ((TextView) page.findViewById(R.id.txtEmailAddress)).setText(email);
        ((TextView) page.findViewById(R.id.txtPassword)).setText(password);
        page.findViewById(R.id.bttNext).performClick();
        page = registerPage(register, 1);
        ((TextView) page.findViewById(R.id.txtTelephoneNumber)).setText(telephone);
        int sent = outbox().size();
        page.findViewById(R.id.bttNext).performClick();
        page = registerPage(register, 2);
        String code = await("validation code", () -> outbox().size() > sent
                ? outbox().get(outbox().size() - 1).getAsJsonObject().get("Text").getAsString().replaceAll("\\D", "") : null);
        ((TextView) page.findViewById(R.id.txtConfirmationCode)).setText(code);
        page.findViewById(R.id.bttConfirm).performClick();
        await("registration", () -> register.isAdded() ? null : register);
    }

    /** The register step at that position once the pager shows it. */
    public static View registerPage(RegisterFragment register, int position) {
        return await("register step " + position, () -> {
            Fragment step = register.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
            return (register.mPager.getCurrentItem() == position && step != null) ? step.getView() : null;
        });
    }

    /** The texts and e-mails the server stand-in sent. */
    public static JsonArray outbox() {
        try (InputStreamReader in = new InputStreamReader(new URL("http://127.0.0.1:" + sServer.getPort() + "/stub/outbox").openStream(),
                StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T await(String what, Supplier<T> value) {
        Object[] found = new Object[1];
        if (!runUntil(() -> (found[0] = value.get()) != null, 30000)) {
            throw new IllegalStateException("timed out waiting for " + what);
        }
        @SuppressWarnings("unchecked") T retVal = (T) found[0];
        return retVal;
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
