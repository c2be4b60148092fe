/*
 * Walks the pages of the register screen's pager: AppHost.registerPage gives a page's view, fields
 * are set on it directly, and each bttNext click submits that page. Invalid fields come back as
 * one dialog message; valid ones move the pager on and, at the phone page, send a confirmation
 * code that the tests read back from AppHost.outbox(). TranslatedSettings decides whether the code
 * goes by SMS or e-mail, and one test switches it through reflection and restores it in a finally
 * block.
 */
package com.ralvirex.premiumapp3;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.feed.TranslatedSettings;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.RegisterFragment;
import com.ralvirex.premiumapp3.utils.Settings;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends AppTestBase {

    @Test
    public void registerThroughEveryStepLogsInOnTheMainMap() {
        launch();
        AppHost.registerThroughApp(activity, "Rita", "Reg", "rita@example.com", "secret2", "7700900222");
        waitFor("main map", () -> shown(CurrentLocationFragment.class) != null);
        // The last outbox entry is taken as the confirmation SMS; its To is expected to be the
        // typed ten digits with 44 in front.
        JsonObject sms = AppHost.outbox().get(AppHost.outbox().size() - 1).getAsJsonObject();
        assertEquals("447700900222", sms.get("To").getAsString());
        assertEquals("Rita Reg", UserProfile.getInstance().getFullName());
        // Registration is expected to store the e-mail as the auto-login user name.
        assertEquals("rita@example.com", Prefs.getInstance(activity).getAutoLoginUserName());
    }

    @Test
    public void eachStepRefusesInvalidFieldsAndTheCodeGoesWhereTheSettingsSay() throws Exception {
        launch();
        // validationMethod is private, so reflection is used to send the code by e-mail for this
        // test only.
        Field method = TranslatedSettings.class.getDeclaredField("validationMethod");
        method.setAccessible(true);
        method.set(Settings.getInstance().getTranslatedSettings(), TranslatedSettings.ValidationMethod.Email);
        // The finally block puts the setting and the screens back even when an assertion fails,
        // since Settings.getInstance() hands the same object to later tests.
        try {
            RegisterFragment register = openRegister();
            View page = AppHost.registerPage(register, 0);
            ((TextView) page.findViewById(R.id.txtFirstName)).setText("Eve");
            ((TextView) page.findViewById(R.id.txtEmailAddress)).setText("eve@");
            page.findViewById(R.id.bttNext).performClick();
            // Only the first name is valid: last name empty, "eve@" has no domain, password empty,
            // so three lines come back in field order, joined by newlines.
            assertEquals(getString(R.string.registration_invalid_last_name) + "\n" + getString(R.string.registration_invalid_email)
                    + "\n" + getString(R.string.registration_invalid_password), dialogMessage());
            ((TextView) page.findViewById(R.id.txtLastName)).setText("Mail");
            ((TextView) page.findViewById(R.id.txtEmailAddress)).setText("eve@example.com");
            ((TextView) page.findViewById(R.id.txtPassword)).setText("secret3");
            // Page 0 is now valid, so this click moves the pager to page 1.
            page.findViewById(R.id.bttNext).performClick();
            page = AppHost.registerPage(register, 1);
            page.findViewById(R.id.bttNext).performClick();
            // An empty telephone number is refused and the pager stays on page 1.
            assertEquals(getString(R.string.registration_invalid_telephone), dialogMessage());
            assertEquals(1, register.mPager.getCurrentItem());

            ((TextView) page.findViewById(R.id.txtTelephoneNumber)).setText("7700900333");
            page.findViewById(R.id.bttNext).performClick();
            // With the e-mail method the code is sent to the address, so the wait looks for the
            // address in the outbox.
            waitFor("code e-mailed", () -> AppHost.outbox().toString().contains("eve@example.com"));
            page = AppHost.registerPage(register, 2);
            assertEquals(String.format(getString(R.string.registration_screen_confirmation_code_emailed), "eve@example.com"),
                    ((TextView) page.findViewById(R.id.txtConfirmationCodePreamble)).getText().toString());
        } finally {
            // SMS is set back because the other tests read codes from SMS entries keyed by To.
            method.set(Settings.getInstance().getTranslatedSettings(), TranslatedSettings.ValidationMethod.SMS);
            activity.getPresentationController().popAllFragments();
            // Waits until the register screen is gone before the activity is closed.
            waitFor("register closed", () -> shown(RegisterFragment.class) == null);
            AppHost.run(1000);
        }
    }

    @Test
    public void codeNotReceivedSendsTheSameNumberANewCodeThatDoneConfirms() {
        launch();
        RegisterFragment register = openRegister();
        View page = AppHost.registerPage(register, 0);
        ((TextView) page.findViewById(R.id.txtFirstName)).setText("Nora");
        ((TextView) page.findViewById(R.id.txtLastName)).setText("Code");
        ((TextView) page.findViewById(R.id.txtEmailAddress)).setText("nora@example.com");
        ((TextView) page.findViewById(R.id.txtPassword)).setText("secret5");
        page.findViewById(R.id.bttNext).performClick();
        // Pass 1 sends the number and taps code-not-received; pass 2 sends the same number again,
        // so two codes reach it.
        for (int sent = 1; sent <= 2; sent++) {
            page = AppHost.registerPage(register, 1);
            ((TextView) page.findViewById(R.id.txtTelephoneNumber)).setText("7700900555");
            page.findViewById(R.id.bttNext).performClick();
            // A fixed copy of sent for the lambda, since sent itself changes each pass.
            int codes = sent;
            // With sent 1 the wait needs exactly one code to that number, with sent 2 exactly two.
            waitFor("code " + sent, () -> codesTo("447700900555").size() == codes);
            page = AppHost.registerPage(register, 2);
            if (sent == 1) {
                page.findViewById(R.id.bttCodeNotReceived).performClick();
            }
        }
        assertTrue(register.isAdded());
        TextView code = (TextView) page.findViewById(R.id.txtConfirmationCode);
        // Index 1 is the second, newer code, as codesTo keeps the outbox order.
        code.setText(codesTo("447700900555").get(1));
        // The Done editor action submits the code without a button press.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The register screen is removed once the code is accepted.
        waitFor("registration", () -> !register.isAdded());
        assertEquals("Nora Code", UserProfile.getInstance().getFullName());
    }

    /** The register screen, from the landing page or, when a test left the app logged in, from the controller. */
    private RegisterFragment openRegister() {
        if (shown(LandingPageFragment.class) != null) {
            click(R.id.bttRegister);
        } else {
            // When logged in the landing page is not shown, so the screen is opened through the
            // controller instead.
            activity.getPresentationController().showRegistrationScreen();
        }
        waitFor("register", () -> shown(RegisterFragment.class) != null);
        return shown(RegisterFragment.class);
    }

    private static List<String> codesTo(String to) {
        List<String> codes = new ArrayList<>();
        for (JsonElement message : AppHost.outbox()) {
            if (to.equals(message.getAsJsonObject().get("To").getAsString())) {
                // Every non-digit is stripped, so a text "Code 12 ok" yields "12"; the To must
                // match exactly.
                codes.add(message.getAsJsonObject().get("Text").getAsString().replaceAll("\\D", ""));
            }
        }
        return codes;
    }

    private String getString(int id) {
        return activity.getString(id);
    }
}
