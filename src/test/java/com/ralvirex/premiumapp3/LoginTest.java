/*
 * Each test launches the app and expects the landing page first, then drives the login screen by
 * view id and reads results from the dialog, the stored preferences and the server's outbox.
 * closeScreens pops every fragment after each test; JUnit runs a subclass's @After before
 * AppTestBase's closeActivity, so the activity is still alive when it runs.
 */
package com.ralvirex.premiumapp3;

import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.services.BusinessLogic;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.LoginFragment;
import com.ralvirex.premiumapp3.utils.Settings;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A new install: the start, and what the login screen refuses or sends before anyone logs in. */
public class LoginTest extends AppTestBase {

    @After
    public void closeScreens() {
        activity.getPresentationController().popAllFragments();
        // The pops are given time to finish before the activity is torn down.
        AppHost.run(1000);
    }

    private static void account() throws Exception {
        // The account is made on the server directly, not through the app, before the test
        // launches.
        serverAccount("Len Login", "len@example.com", "secret4", "07700900004");
    }

    @Test
    public void newInstallStartsThroughThePreferencesToTheLandingPage() {
        launch();
        assertNotNull(shown(LandingPageFragment.class));
        // By the time the landing page is shown the preferences are expected to be fully loaded.
        assertEquals(Settings.PreferencesState.PREFERENCES_ALL_LOADED, Settings.getInstance().getPreferenceState());
        assertTrue(activity.findViewById(R.id.bttLogin).isShown() && activity.findViewById(R.id.bttRegister).isShown());
    }

    @Test
    public void wrongPasswordIsRefusedWithItsMessage() throws Exception {
        account();
        launch();
        click(R.id.bttLogin);
        waitFor("login", () -> shown(LoginFragment.class) != null);
        type(R.id.txtEmailAddress, "len@example.com");
        type(R.id.txtPassword, "wrong");
        click(R.id.bttSignInButton);
        // dialogMessage also closes the dialog, so the next assertion sees the login screen again.
        assertEquals(activity.getString(R.string.event_error_dialog_subtext_login_credentials_incorrect), dialogMessage());
        assertNotNull(shown(LoginFragment.class));
        // A refused login must leave no credentials for a later start to log in with.
        assertFalse(Prefs.getInstance(activity).hasAutoLoginCredentials());
    }

    @Test
    public void forgottenPasswordIsMailedToTheAccount() throws Exception {
        account();
        launch();
        click(R.id.bttLogin);
        waitFor("login", () -> shown(LoginFragment.class) != null);
        type(R.id.txtEmailAddress, "len@example.com");
        // Only the e-mail field is filled; the forgotten-password request is sent without a
        // password.
        click(R.id.txtForgottenPassword);
        assertEquals(activity.getString(R.string.event_info_dialog_subtext_forgotten_password), dialogMessage());
        waitFor("mail", () -> AppHost.outbox().toString().contains("len@example.com"));
    }

    @Test
    public void backPopsTheScreensBeforeTheMainMapThenFinishes() {
        launch();
        click(R.id.bttLogin);
        waitFor("login", () -> shown(LoginFragment.class) != null);
        PresentationController controller = activity.getPresentationController();
        // From the login screen back is handled inside the app and returns to the landing page, so
        // the activity must not finish.
        assertEquals(PresentationController.BACK_KEY_NO_ACTION_REQUIRED, controller.onBackPressed(BusinessLogic.UI_STATE.REGISTRATION_OR_LOGIN));
        waitFor("landing page", () -> shown(LandingPageFragment.class) != null && shown(LoginFragment.class) == null);
        // From the landing page, in the BOOTSTRAP state, back has nothing left to pop and the
        // activity is told to finish.
        assertEquals(PresentationController.BACK_KEY_FINISH_ACTIVITY_REQUIRED, controller.onBackPressed(BusinessLogic.UI_STATE.BOOTSTRAP));
    }
}
