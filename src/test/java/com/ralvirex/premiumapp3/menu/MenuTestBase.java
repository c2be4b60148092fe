package com.ralvirex.premiumapp3.menu;

import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvirex.premiumapp3.AppTestBase;
import com.ralvirex.premiumapp3.BuildConfig;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.ui.datatype.MenuItem;
import com.ralvirex.premiumapp3.ui.fragments.CustomDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;
import com.ralvirex.premiumapp3.utils.Utility;


import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;

/** A logged-in user, the side menu, the app's dialog, and the server's API as a second client. */
abstract class MenuTestBase extends AppTestBase {

    /** The app's bus outlives a test: the activity of one test must not answer the next test's events. */
    /** Launches; logs in through the app unless the stored login already did. */
    protected void launchLoggedIn(String email, String password) {
        launch();
        if (shown(LandingPageFragment.class) != null) {
            logInThroughApp(email, password);
        }
    }

    /** Taps the side menu's row of that text. */
    protected void menu(String item) {
        ListView list = activity.findViewById(R.id.lstLeftDrawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemText().equals(item)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppHost.run(50);
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    protected AlertDialog dialog() {
        CustomDialogFragment fragment = (CustomDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CustomDialogFragment.FRAGMENT_TAG);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    /** Waits for the app's dialog, returns its message and taps its button (positive if there is one). */
    protected String answerDialog() {
        waitFor("dialog", () -> dialog() != null && dialog().isShowing());
        AlertDialog dialog = dialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        boolean positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE).isShown();
        dialog.getButton(positive ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("dialog closed", () -> dialog() == null);
        return message;
    }

    /** The Content of a server answer (an ERROR fails). */
    protected static JsonElement api(String name, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Utility.getUri(name)).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"appVersion\":\"" + BuildConfig.VERSION_NAME + "\"" + (json.length() > 2 ? "," : "") + json.substring(1)).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject result = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject(name + "Result");
        assertTrue(name + ": " + result, result.getAsJsonObject("Info").get("Status").getAsString().equals("SUCCESS"));
        return result.get("Content");
    }

    protected static String token(String email, String password) throws Exception {
        return api("AppLogin", "{\"userName\":\"" + email + "\",\"password\":\""
                + UserProfile.getPasswordHashFromClearTextPassword(password) + "\"}").getAsJsonObject().get("Token").getAsString();
    }
}
