/*
 * Exercises the wallet screen against the stub server. It adds an account and a card through the
 * add screens, marks a default and deletes methods, and sends card registration to an external
 * activity whose declined result must be shown. It also checks the static card-number rules in
 * Utility. All tests share one server account, so wallet contents carry from one test to the next.
 * For that reason the later tests take their expected rows from the server's in-use entries
 * instead of a fixed list. Rows are found by their description text rather than by fixed
 * positions.
 */
package com.ralvirex.premiumapp3.menu;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feed.TranslatedSettings;
import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.ui.adapters.PaymentMethodListAdapter;
import com.ralvirex.premiumapp3.ui.fragments.AddAccountFragment;
import com.ralvirex.premiumapp3.ui.fragments.CustomAddCreditCardFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectAddPaymentFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentMethod;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.talrono.RegisterCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ralvirex.premiumapp3.utils.Utility.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends MenuTestBase {
    private static final String EMAIL = "wes@example.com";
    /**
     * Static so the account is created once per run, not once per test instance.
     */
    private static boolean sAccount;

    @Before
    public void account() throws Exception {
        if (!sAccount) {
            AppHost.startServer();
            serverAccount("Wes Hall", EMAIL, "secret1", "07700900003");
            sAccount = true;
        }
    }

    private ListView list() {
        // Looked up anew on every call, so no view from an earlier screen is ever held.
        return activity.findViewById(R.id.lstPaymentMethodsList);
    }

    /**
     * The description of each adapter row, in display order.
     */
    private List<String> listed() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            rows.add(((GetPaymentMethodsContent) list().getAdapter().getItem(i)).description);
        }
        return rows;
    }

    /**
     * Fails with the full row list in the message when the description is absent. Otherwise it
     * builds a fresh view for that row with no view to recycle.
     */
    private View row(String description) {
        int position = listed().indexOf(description);
        assertTrue(description + " not in " + listed(), position >= 0);
        return list().getAdapter().getView(position, null, list());
    }

    private void openWallet(String... rows) {
        launchLoggedIn(EMAIL, "secret1");
        menu("Wallet");
        // Waits until the row count matches the expectation, because the list loads after the
        // screen appears, then compares the rows in order. With no expected rows it waits for an
        // empty list.
        waitFor("wallet " + String.join(",", rows), () -> shown(SelectPaymentMethod.class) != null && listed().size() == rows.length);
        assertEquals(String.join(",", rows), String.join(",", listed()));
    }

    private void addPayment(int button) {
        waitFor("add button", () -> activity.findViewById(R.id.bttAddPaymentButton).isShown());
        click(R.id.bttAddPaymentButton);
        // The add button leads to a chooser screen, and the given button is then pressed on that
        // chooser.
        waitFor("add payment", () -> shown(SelectAddPaymentFragment.class) != null);
        click(button);
    }

    /**
     * Fills every field of the card form, using a four-digit CVV for numbers starting with 3 and a
     * three-digit one otherwise, then submits. It returns the error set on the number field; null
     * means the card was accepted.
     */
    private CharSequence cardError(String number) {
        EditText field = activity.findViewById(R.id.add_cc_card_number);
        type(R.id.add_cc_card_number, number);
        type(R.id.add_cc_expiry_month_year, "12/39");
        type(R.id.add_cc_cvv, number.startsWith("3") ? "1234" : "123");
        type(R.id.add_cc_name, "Wes Hall");
        click(R.id.add_cc_add_card_btn);
        return field.getError();
    }

    @Test
    public void accountAndCardAreAddedThroughTheAddScreens() throws Exception {
        // Expects the wallet to hold only Cash at this point.
        openWallet("Cash");
        addPayment(R.id.bttAddAccount);
        waitFor("add account", () -> shown(AddAccountFragment.class) != null);
        type(R.id.txtAccountNumber, "ACC1001");
        type(R.id.txtAccountPassword, "wrong");
        click(R.id.bttAddAccountSave);
        // A wrong account password is refused with a dialog. The form keeps the account number, so
        // only the password is retyped.
        answerDialog();
        type(R.id.txtAccountPassword, "account1001");
        click(R.id.bttAddAccountSave);
        waitFor("wallet with the account", () -> shown(SelectPaymentMethod.class) != null && listed().contains("Riverside Consulting Ltd"));

        addPayment(R.id.bttAddCreditCard);
        waitFor("card screen", () -> shown(CustomAddCreditCardFragment.class) != null);
        // One number fails the check-digit test. The other passes it (see the last test) but is
        // refused for its card type, with a literal message rather than a string resource.
        assertEquals(activity.getString(R.string.custom_credit_card_invalid_number), cardError("4111 1111 1111 1112"));
        assertEquals("This card type is not accepted", cardError("3530 1113 3330 0000"));
        // The form is left and reopened before the valid attempt.
        activity.onBackPressed();
        waitFor("add payment again", () -> shown(SelectAddPaymentFragment.class) != null);
        click(R.id.bttAddCreditCard);
        waitFor("card screen again", () -> shown(CustomAddCreditCardFragment.class) != null);
        type(R.id.add_cc_card_number, "4111 ");     // filled in whole, as autofill does: the trailing space is dropped
        assertEquals("4111", ((EditText) activity.findViewById(R.id.add_cc_card_number)).getText().toString());
        // A null error means the form accepted the card. The new row must then appear in the
        // wallet, and the server must hold the same last four digits.
        assertNull(cardError("4111 1111 1111 1111"));
        waitFor("wallet with the card", () -> shown(SelectPaymentMethod.class) != null && listed().contains("VISA ending 1111"));
        assertTrue(api("AppGetPaymentMethods", "{\"token\":\"" + token(EMAIL, "secret1") + "\"}").toString().contains("\"CreditCardLastFour\":\"1111\""));
    }

    @Test
    public void defaultIsSetAndAMethodDeleted() throws Exception {
        String token = token(EMAIL, "secret1");
        // A second account is added straight on the server, so the wallet opens with it already
        // present.
        api("AppSaveAccount", "{\"token\":\"" + token + "\",\"cabExchangeIdentifier\":\"ACC1002\",\"password\":\"account1002\"}");
        openWallet(onServer(token, "IsInUse").toArray(new String[0]));
        // the account drawn on a recycled cash row: its second line shows and its code is the account's
        PaymentMethodListAdapter.ViewHolderItem account = (PaymentMethodListAdapter.ViewHolderItem) list().getAdapter()
                .getView(listed().indexOf("Harbour Events Ltd"), row("Cash"), list()).getTag();
        assertEquals(View.VISIBLE, account.textViewItem2.getVisibility());
        assertEquals(4, account.paymentMethodSelected);

        // Tapping the row makes it the default. The server flag, the stored last payment method
        // and the row markers are each checked, and each is waited for where it changes
        // asynchronously.
        list().performItemClick(row("Harbour Events Ltd"), listed().indexOf("Harbour Events Ltd"), 0);
        waitFor("default on the server", () -> onServer(token, "IsDefault").equals(Arrays.asList("Harbour Events Ltd")));
        assertEquals("Harbour Events Ltd", Prefs.getInstance(ApplicationInstance.getContext()).getLastPaymentMethodType().description);
        waitFor("default marked", () -> row("Harbour Events Ltd").findViewById(R.id.row_selected).getVisibility() == View.VISIBLE
                && row("Cash").findViewById(R.id.row_selected).getVisibility() != View.VISIBLE);

        // The long press on Cash passes position 0 and its dialog is answered. Cash must still be
        // listed afterwards, and the default moves back to Cash once the account is deleted.
        list().getOnItemLongClickListener().onItemLongClick(list(), row("Cash"), 0, 0);
        answerDialog();
        list().getOnItemLongClickListener().onItemLongClick(list(), row("Harbour Events Ltd"), listed().indexOf("Harbour Events Ltd"), 0);
        answerDialog();
        waitFor("account gone", () -> !listed().contains("Harbour Events Ltd"));
        assertTrue(listed().contains("Cash"));
        assertEquals(Arrays.asList("Cash"), onServer(token, "IsDefault"));
    }

    /** The descriptions of the server's wallet entries whose flag (IsInUse, IsDefault) is set. */
    private static List<String> onServer(String token, String flag) {
        // Wraps api's checked exceptions as unchecked, so the call can be made inside waitFor
        // lambdas.
        List<String> rows = new ArrayList<>();
        try {
            for (JsonElement method : api("AppGetPaymentMethods", "{\"token\":\"" + token + "\"}").getAsJsonArray()) {
                if (method.getAsJsonObject().get(flag).getAsBoolean()) {
                    rows.add(method.getAsJsonObject().get("Description").getAsString());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    @Test
    public void judoCardRegistrationAnswersDeclined() throws Exception {
        openWallet(onServer(token(EMAIL, "secret1"), "IsInUse").toArray(new String[0]));
        // The private provider setting is switched by reflection, so the add-card button starts
        // the external registration activity instead of the custom form. It is set back to Custom
        // in finally, so later tests get the form even if the click fails.
        Field provider = TranslatedSettings.class.getDeclaredField("creditCardProvider");
        provider.setAccessible(true);
        provider.set(Settings.getInstance().getTranslatedSettings(), Utility.CreditCardProvider.TalroNo);
        try {
            addPayment(R.id.bttAddCreditCard);
        } finally {
            provider.set(Settings.getInstance().getTranslatedSettings(), Utility.CreditCardProvider.Custom);
        }
        // The recorded intent is used to build and set up the registration activity. Its result
        // code and result intent are then fed back to the wallet activity, as if the user had
        // returned from it.
        Intent registration = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RegisterCardActivity.class.getName(), registration.getComponent().getClassName());
        ShadowActivity judo = shadowOf(Robolectric.buildActivity(RegisterCardActivity.class, registration).setup().get());
        shadowOf(activity).receiveResult(registration, judo.getResultCode(), judo.getResultIntent());
        assertEquals(activity.getString(R.string.credit_card_declined_default_message), answerDialog());
        waitFor("wallet", () -> shown(SelectPaymentMethod.class) != null);
    }

    @Test
    public void cardNumbersAreTypedAndLuhnChecked() {
        assertEquals(CUSTOM_CREDIT_CARD_TYPE_VISA | CUSTOM_CREDIT_CARD_VALID_NUMBER, luhnCheck("4111111111111111"));
        assertEquals(CUSTOM_CREDIT_CARD_TYPE_VISA | CUSTOM_CREDIT_CARD_INVALID_NUMBER, luhnCheck("4111111111111112"));
        assertEquals(CUSTOM_CREDIT_CARD_TYPE_VISA, luhnCheck("411111111111116"));
        assertEquals(CUSTOM_CREDIT_CARD_TYPE_MASTERCARD | CUSTOM_CREDIT_CARD_VALID_NUMBER, luhnCheck("5500000000000004"));
        assertEquals(CUSTOM_CREDIT_CARD_TYPE_MASTERCARD | CUSTOM_CREDIT_CARD_VALID_NUMBER, luhnCheck("2221000000000009"));
        assertEquals(CUSTOM_CREDIT_CARD_TYPE_AMEX | CUSTOM_CREDIT_CARD_VALID_NUMBER, luhnCheck("378282246310005"));
        assertEquals(CUSTOM_CREDIT_CARD_TYPE_JCB | CUSTOM_CREDIT_CARD_VALID_NUMBER, luhnCheck("3530111333300000"));
        assertEquals(CUSTOM_CREDIT_CARD_TYPE_DINERS | CUSTOM_CREDIT_CARD_VALID_NUMBER, luhnCheck("30569309025904"));
        assertEquals(CUSTOM_CREDIT_CARD_INVALID_NUMBER, luhnCheck("9999999999999995"));
        assertEquals("VISA", getCustomCreditCardTypeCode(luhnCheck("4111111111111111")));
        assertEquals("MC", getCustomCreditCardTypeCode(luhnCheck("5500000000000004")));
        assertEquals("AMEX", getCustomCreditCardTypeCode(luhnCheck("378282246310005")));
    }
}
