/*
 * Signs in against a server started with version "99.0" and expects the update prompt instead of
 * the main screen. The update button must start a VIEW intent for the server's /app/update
 * address, and dismissing the prompt must leave the log-in screen showing.
 */
package com.ralvirex.premiumapp3;

import android.content.Intent;

import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.ui.fragments.LoginFragment;
import com.ralvirex.premiumapp3.ui.fragments.VersionUpdate;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VersionUpdateTest extends AppTestBase {

    @BeforeClass
    public static void startServer() {
        // Runs once before the class's tests, so the server already reports this version when the
        // app launches.
        AppHost.startServer("99.0");
    }

    @Test
    public void outOfDateLoginPromptsUpdateThatOpensTheAddressOrIsDismissed() throws Exception {
        serverAccount("Olga Old", "olga@example.com", "secret5", "07700900005");
        launch();
        click(R.id.bttLogin);
        waitFor("login", () -> shown(LoginFragment.class) != null);
        type(R.id.txtEmailAddress, "olga@example.com");
        type(R.id.txtPassword, "secret5");
        click(R.id.bttSignInButton);
        waitFor("update prompt", () -> shown(VersionUpdate.class) != null);
        click(R.id.bttVersionUpdate);
        // Robolectric records the started intent instead of opening it, so only its action and
        // data address are checked.
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(System.getProperty(AppHost.SERVER_SETTING) + "/app/update", update.getDataString());
        click(R.id.bttVersionDismiss);
        waitFor("prompt closed", () -> shown(VersionUpdate.class) == null && shown(LoginFragment.class) != null);
    }
}
