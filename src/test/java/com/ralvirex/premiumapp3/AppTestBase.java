package com.ralvirex.premiumapp3;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.ui.activities.MapViewActivity;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.CustomDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.LoginFragment;
import com.ralvirex.premiumapp3.utils.Utility;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * The app launched as the host launches it, against the server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MapViewActivity activity;
    protected ActivityController<MapViewActivity> controller;

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    /** Each test's activity is closed after it: stopped, its event loop gives back the download thread it holds. */
    @After
    public void closeActivity() {
        if (controller != null) {
            controller.pause().stop().destroy();
            AppHost.run(500);
        }
    }

    /** Launches the launcher activity and waits for its start to end on the landing page or the main map. */
    protected MapViewActivity launch() {
        controller = Robolectric.buildActivity(MapViewActivity.class).setup();
        activity = controller.get();
        waitFor("start", () -> shown(LandingPageFragment.class) != null || shown(CurrentLocationFragment.class) != null);
        return activity;
    }

    protected void waitFor(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, AppHost.runUntil(condition, 30000));
    }

    /** The fragment of that type that is added and visible, at any depth, or null. */
    protected <T extends Fragment> T shown(Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    protected void click(int id) {
        View view = activity.findViewById(id);
        assertTrue("no view to click", view != null && view.isShown());
        view.performClick();
        AppHost.run(50);
    }

    protected void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The message of the dialog shown (EVENT_UI_SHOW_DIALOG), closed through its first button. */
    protected String dialogMessage() {
        waitFor("dialog", () -> activity.getSupportFragmentManager().findFragmentByTag(CustomDialogFragment.FRAGMENT_TAG) != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CustomDialogFragment.FRAGMENT_TAG)).getDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("dialog closed", () -> activity.getSupportFragmentManager().findFragmentByTag(CustomDialogFragment.FRAGMENT_TAG) == null);
        return message;
    }

    /** An account made on the server, as the registration request makes it. */
    protected static void serverAccount(String fullName, String email, String password, String phone) throws Exception {
        String json = "{\"fullName\":\"" + fullName + "\",\"email\":\"" + email + "\",\"password\":\""
                + UserProfile.getPasswordHashFromClearTextPassword(password) + "\",\"phoneNo\":\"" + phone + "\"}";
        HttpURLConnection connection = (HttpURLConnection) new URL(Utility.getUri("AppRegister")).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(connection.getResponseCode() == 200);
        connection.getInputStream().close();
    }

    /** Logs in through the landing page and the login screen, and waits for the main map. */
    protected void logInThroughApp(String email, String password) {
        click(R.id.bttLogin);
        waitFor("login screen", () -> shown(LoginFragment.class) != null);
        type(R.id.txtEmailAddress, email);
        type(R.id.txtPassword, password);
        click(R.id.bttSignInButton);
        waitFor("main map", () -> shown(CurrentLocationFragment.class) != null);
    }
}
