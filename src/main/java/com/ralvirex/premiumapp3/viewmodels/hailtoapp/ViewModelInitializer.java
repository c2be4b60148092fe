/*
 * Wraps a choice among the parameterless confirm and dismiss callbacks of many view models as a
 * Kotlin no-argument function. Only the int kind fixed at construction is held, with no model
 * instance, so each callback reached is a static method and every instance with the same kind
 * behaves the same. Calling invoke dispatches on kind and returns whatever that callback returns,
 * leaving its type to the caller.
 */
package com.ralvirex.premiumapp3.viewmodels.hailtoapp;

import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddAccountViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddCardViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddMyPosCardViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddPayPalAccountViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddStripeCardViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel$onSwipeRemovePayAtEnd$dialogScreenReporter$1;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel$onSwipeValidRemove$dialogScreenReporter$1;
import com.ralvirex.premiumapp3.viewmodels.registration.AddPaymentRegisterCardViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.CaptchaViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.DataUsageViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.EmailViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.LoginPageViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.NameViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.PasswordLoginViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.PreviousLoginPageViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.ProfileImageViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.TelephoneViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.ValidationCodeViewModel;
import com.ralvirex.premiumapp3.viewmodels.tipandrate.RateViewModel;
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateCompleteViewModel;

import kotlin.jvm.functions.Function0;

public final class ViewModelInitializer implements Function0 {
    /**
     * Values 0 through 28 pick the cases listed in invoke, and any other value, negative or above
     * 28, falls to the default. The numbers mean something only through this switch, so reordering
     * or inserting a case silently changes what existing instances call.
     */
    public final int kind;

    public ViewModelInitializer(int kind) {
        this.kind = kind;
    }

    /**
     * Has no side effects of its own; any effect comes from the static method chosen. Example: new
     * ViewModelInitializer(2).invoke() returns ValidateVehicleViewModel.onConfirm().
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return PaymentSummaryViewModel.onConfirm();
            case 1:
                return PaymentSummaryViewModel.onDismiss();
            case 2:
                return ValidateVehicleViewModel.onConfirm();
            case 3:
                return ValidateVehicleViewModel.onDismiss();
            case 4:
                return AddAccountViewModel.onDismiss();
            case 5:
                return AddCardViewModel.onDismiss();
            case 6:
                return AddMyPosCardViewModel.onDismiss();
            case 7:
                return AddPayPalAccountViewModel.onDismiss();
            case 8:
                return AddStripeCardViewModel.onDismiss();
            case 9:
                return SelectPaymentViewModel.onDismiss();
            // Cases 10 and 11 reach the dismiss callbacks of the two dialogScreenReporter classes
            // tied to SelectPaymentViewModel's swipe removal, apart from case 9, which calls
            // SelectPaymentViewModel's own onDismiss.
            case 10:
                return SelectPaymentViewModel$onSwipeRemovePayAtEnd$dialogScreenReporter$1.onDismiss();
            case 11:
                return SelectPaymentViewModel$onSwipeValidRemove$dialogScreenReporter$1.onDismiss();
            case 12:
                return AddPaymentRegisterCardViewModel.onConfirm();
            case 13:
                return AddPaymentRegisterCardViewModel.onDismiss();
            case 14:
                return CaptchaViewModel.onDismiss();
            case 15:
                return DataUsageViewModel.onConfirm();
            case 16:
                return DataUsageViewModel.onDismiss();
            case 17:
                return EmailViewModel.onDismiss();
            case 18:
                return LoginPageViewModel.onDismiss();
            case 19:
                return NameViewModel.onDismiss();
            case 20:
                return PasswordLoginViewModel.onDismiss();
            case 21:
                return PreviousLoginPageViewModel.onDismiss();
            case 22:
                return ProfileImageViewModel.onConfirm();
            case 23:
                return ProfileImageViewModel.onDismiss();
            case 24:
                return TelephoneViewModel.onDismiss();
            case 25:
                return ValidationCodeViewModel.onDismiss();
            case 26:
                return RateViewModel.onConfirm();
            case 27:
                return RateViewModel.onDismiss();
            case 28:
                return TipAndRateCompleteViewModel.onDismiss();
            // The default holds TipAndRateCompleteViewModel.onConfirm, so kind 29 lands here, and
            // so does any unexpected kind such as -1 or 40, instead of failing.
            default:
                return TipAndRateCompleteViewModel.onConfirm();
        }
    }
}
