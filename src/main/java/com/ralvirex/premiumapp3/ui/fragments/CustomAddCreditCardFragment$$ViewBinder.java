/*
 * Wires the add-card fragment to its layout and resources. bind reads Resources from the finder's
 * context and builds an InnerUnbinder. Its constructor finds each required view by id, stores it
 * in the fragment's fields, attaches focus, editor-action, text-change and click listeners that
 * forward to the fragment's handler methods, and then loads the fragment's string fields. It keeps
 * every view that received a listener, plus the CVV watcher, so that unbind can detach exactly
 * those listeners, null the fragment's view fields and drop the target.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class CustomAddCreditCardFragment$$ViewBinder<T extends CustomAddCreditCardFragment> implements ViewBinder<T> {
    /**
     * Resources are taken from the finder's context for this source, so the string lookups at the
     * end of the constructor come from the same context as the views.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        Resources res = finder.getContext(source).getResources();
        return new InnerUnbinder<>(target, finder, source, res);
    }

    /**
     * Owns the bindings made for one fragment instance. The target field doubles as the "still
     * bound" marker that unbind checks.
     */
    protected static class InnerUnbinder<T extends CustomAddCreditCardFragment> implements Unbinder {
        protected T target;

        /**
         * Kept because a TextWatcher can only be removed by passing the same instance back to
         * removeTextChangedListener, unlike the set-style listeners, which are cleared by setting
         * null.
         */
        private TextWatcher cvvTextWatcher;
        /**
         * Only views that got a listener are remembered here. Plain fields such as the name,
         * address lines, spinner, card image and root view need nothing detached, so they are only
         * nulled on the target.
         */
        private View cardNumberView;
        private View expiryMonthYearView;
        private View cvvView;
        private View idNumberView;
        private View addressCityView;
        private View postcodeView;
        private View addCardButtonView;

        /**
         * Every lookup is a required one, so the binding fails with the quoted description text if
         * the layout lacks any of these ids. Each listener calls back through the captured target,
         * which is why unbind must detach them.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source, Resources res) {
            this.target = target;

            View view;
            target.mRootView = finder.findRequiredViewAsType(source, R.id.rlCustomCreditCardDetails, "field 'mRootView'", RelativeLayout.class);
            // findRequiredView followed by castView is used instead of findRequiredViewAsType so
            // that the raw View is still at hand for attaching the listener and for saving it for
            // unbind.
            view = finder.findRequiredView(source, R.id.add_cc_card_number, "field 'mCC_Card_Number' and method 'onFocusChange'");
            target.mCC_Card_Number = (EditText) finder.castView(view, R.id.add_cc_card_number, "field 'mCC_Card_Number'");
            cardNumberView = view;
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override public void onFocusChange(View p0, boolean p1) {
                    target.onFocusChange(p0, p1);
                }
            });
            view = finder.findRequiredView(source, R.id.add_cc_expiry_month_year, "field 'mCC_Expiry_Month_Year' and method 'onFocusChange'");
            target.mCC_Expiry_Month_Year = (EditText) finder.castView(view, R.id.add_cc_expiry_month_year, "field 'mCC_Expiry_Month_Year'");
            expiryMonthYearView = view;
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override public void onFocusChange(View p0, boolean p1) {
                    target.onFocusChange(p0, p1);
                }
            });
            // The CVV field is the only view with three listeners: editor action, focus change and
            // text change. Each one is undone separately in unbind.
            view = finder.findRequiredView(source, R.id.add_cc_cvv, "field 'mCC_CVV', method 'onEditorAction', method 'onFocusChange', and method 'onCVVTextChanged'");
            target.mCC_CVV = (EditText) finder.castView(view, R.id.add_cc_cvv, "field 'mCC_CVV'");
            cvvView = view;
            ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                    return target.onEditorAction(p0, p1, p2);
                }
            });
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override public void onFocusChange(View p0, boolean p1) {
                    target.onFocusChange(p0, p1);
                }
            });
            // Only onTextChanged forwards to the fragment. The before and after callbacks stay
            // empty, so onCVVTextChanged sees each edit once, after the new text is in place.
            cvvTextWatcher = new TextWatcher() {
                @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                    target.onCVVTextChanged(p0, p1, p2, p3);
                }

                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override public void afterTextChanged(Editable s) {
                }
            };
            ((TextView) view).addTextChangedListener(cvvTextWatcher);
            target.mCC_Name = finder.findRequiredViewAsType(source, R.id.add_cc_name, "field 'mCC_Name'", EditText.class);
            view = finder.findRequiredView(source, R.id.add_cc_id_number, "field 'mCC_Id_Number' and method 'onEditorAction'");
            target.mCC_Id_Number = (EditText) finder.castView(view, R.id.add_cc_id_number, "field 'mCC_Id_Number'");
            idNumberView = view;
            ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                    return target.onEditorAction(p0, p1, p2);
                }
            });
            target.mCC_Address1 = finder.findRequiredViewAsType(source, R.id.add_cc_address_line1, "field 'mCC_Address1'", EditText.class);
            target.mCC_Address2 = finder.findRequiredViewAsType(source, R.id.add_cc_address_line2, "field 'mCC_Address2'", EditText.class);
            view = finder.findRequiredView(source, R.id.add_cc_address_city, "field 'mCC_AddressCity' and method 'onEditorAction'");
            target.mCC_AddressCity = (EditText) finder.castView(view, R.id.add_cc_address_city, "field 'mCC_AddressCity'");
            addressCityView = view;
            ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                    return target.onEditorAction(p0, p1, p2);
                }
            });
            view = finder.findRequiredView(source, R.id.add_cc_address_postal_code, "field 'mCC_Address_Postcode' and method 'onEditorAction'");
            target.mCC_Address_Postcode = (EditText) finder.castView(view, R.id.add_cc_address_postal_code, "field 'mCC_Address_Postcode'");
            postcodeView = view;
            ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                    return target.onEditorAction(p0, p1, p2);
                }
            });
            target.mCC_Countries = finder.findRequiredViewAsType(source, R.id.add_cc_countries, "field 'mCC_Countries'", Spinner.class);
            target.mCC_Card_Image = finder.findRequiredViewAsType(source, R.id.add_cc_card_img, "field 'mCC_Card_Image'", CustomTextView.class);
            view = finder.findRequiredView(source, R.id.add_cc_add_card_btn, "field 'mCC_Add_Card_Btn' and method 'onClick'");
            target.mCC_Add_Card_Btn = (CustomButton) finder.castView(view, R.id.add_cc_add_card_btn, "field 'mCC_Add_Card_Btn'");
            addCardButtonView = view;
            // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a
            // rapid double tap reaches onClick, and therefore the submit path, only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // These strings are read from Resources once, at bind time. unbind leaves them set on
            // the target, unlike the view fields.
            target.SCREEN_TITLE = res.getString(R.string.custom_credit_card_screen_title);
            target.VISA_ICON = res.getString(R.string.icon_visa);
            target.MASTERCARD_ICON = res.getString(R.string.icon_mastercard);
            target.DINERS_ICON = res.getString(R.string.icon_diners_club);
            target.AMEX_ICON = res.getString(R.string.icon_amex);
            target.JCB_ICON = res.getString(R.string.icon_jcb);
            target.UNKNOWN_ICON = res.getString(R.string.icon_ic_fa_credit_card);
            target.INVALID_EXPIRY_FORMAT = res.getString(R.string.custom_credit_card_date_format_invalid);
            target.CARD_EXPIRED = res.getString(R.string.custom_credit_card_expired);
            target.INVALID_CREDIT_CARD_NUMBER = res.getString(R.string.custom_credit_card_invalid_number);
            target.UNSUPPORTED_CARD_TYPE = res.getString(R.string.custom_credit_card_unsupported_card_type);
            target.INVALID_CVV = res.getString(R.string.custom_credit_card_invalid_cvv);
            target.INVALID_CVV_AMEX = res.getString(R.string.custom_credit_card_invalid_cvv_amex);
            target.DEFAULT_ADD_ERROR = res.getString(R.string.custom_credit_card_failed_to_add);
        }

        /**
         * Must be called at most once per bind. The views saved above are assumed non-null here,
         * which holds for any unbinder built by the constructor.
         */
        @Override public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws instead of touching views that
            // have been released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mRootView = null;
            target.mCC_Card_Number = null;
            target.mCC_Expiry_Month_Year = null;
            target.mCC_CVV = null;
            target.mCC_Name = null;
            target.mCC_Id_Number = null;
            target.mCC_Address1 = null;
            target.mCC_Address2 = null;
            target.mCC_AddressCity = null;
            target.mCC_Address_Postcode = null;
            target.mCC_Countries = null;
            target.mCC_Card_Image = null;
            target.mCC_Add_Card_Btn = null;

            // Clearing the listeners stops the views from holding the anonymous classes, and
            // through them the fragment, after unbinding.
            cardNumberView.setOnFocusChangeListener(null);
            cardNumberView = null;
            expiryMonthYearView.setOnFocusChangeListener(null);
            expiryMonthYearView = null;
            ((TextView) cvvView).setOnEditorActionListener(null);
            cvvView.setOnFocusChangeListener(null);
            ((TextView) cvvView).removeTextChangedListener(cvvTextWatcher);
            cvvTextWatcher = null;
            cvvView = null;
            ((TextView) idNumberView).setOnEditorActionListener(null);
            idNumberView = null;
            ((TextView) addressCityView).setOnEditorActionListener(null);
            addressCityView = null;
            ((TextView) postcodeView).setOnEditorActionListener(null);
            postcodeView = null;
            addCardButtonView.setOnClickListener(null);
            addCardButtonView = null;

            // Cleared last so that a repeated call trips the check at the top.
            this.target = null;
        }
    }
}
