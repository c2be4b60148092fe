/*
 * Packs many no-argument callbacks, each needing one receiver or argument, into a single Kotlin
 * Function0 type. The constructor stores an untyped target and an int kind; invoke later casts
 * target to the type that kind requires and passes it to one static method, returning that
 * method's result. Nothing checks the pairing at construction, so a mismatched target fails with
 * ClassCastException only when invoke runs.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod;

import com.ralvirex.premiumapp3.viewmodels.registration.CaptchaViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.EmailViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.LoginPageViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.NameViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.PasswordLoginViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.PreviousLoginPageViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.TelephoneViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.ValidationCodeViewModel;
import com.ralvirex.premiumapp3.viewmodels.userprofile.UserVerifyViewModel;
import com.talrono.judokit.android.db.JudoRoomDatabase_Impl;
import com.talrono.judokit.android.service.RecommendationService;
import com.talrono.judokit.android.ui.cardentry.components.CardEntryFormView;
import com.talrono.judokit.android.ui.common.ProgressButton;
import com.stripe.android.cards.DefaultCardAccountRangeRepositoryFactory;
import com.stripe.android.cards.DefaultCardAccountRangeStore;
import com.stripe.android.core.storage.SharedPreferencesStorage;
import com.stripe.android.customersheet.injection.CustomerSheetViewModelModule;
import com.stripe.android.googlepaylauncher.DefaultGooglePayRepository;
import com.stripe.android.payments.bankaccount.di.CollectBankAccountModule;
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountContract;
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionContract;
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionViewModelFactory;
import com.stripe.android.paymentsheet.injection.PaymentSheetViewModelModule;
import com.stripe.android.paymentsheet.navigation.NavigationHandler;
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;
import com.stripe.android.ui.core.cardscan.CardScanActivity;

import kotlin.jvm.functions.Function0;

public final class ViewModelSupplier implements Function0 {
    public final int kind;
    /**
     * Usually the receiver whose method is called, but not always: kind 20 expects a boxed
     * Integer, and kinds 22 and 23 expect a contract's Args object. A null target passes every
     * cast and reaches the called method as null.
     */
    public final Object target;

    public ViewModelSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Example: new ViewModelSupplier(emailViewModel, 5).invoke() casts the target to
     * EmailViewModel and returns EmailViewModel.onRetry(emailViewModel); with kind 6 the same
     * target would be cast to LoginPageViewModel instead, and fails unless it is one.
     */
    @Override
    public final Object invoke() {
        // Cases 0 to 12 call onRetry on app view models; 13 onward call into the Talrono and
        // Stripe libraries. Renumbering a case changes the call every existing instance makes.
        switch (this.kind) {
            // Each case in this group passes the cast target straight to a static onRetry of that
            // same class, the pattern AddCardProvider follows for its own model, but here the
            // receiver is chosen per instance.
            case 0:
                return AddMyPosCardViewModel.onRetry((AddMyPosCardViewModel) target);
            case 1:
                return AddPayPalAccountViewModel.onRetry((AddPayPalAccountViewModel) target);
            case 2:
                return AddStripeCardViewModel.onRetry((AddStripeCardViewModel) target);
            case 3:
                return SelectPaymentViewModel.onRetry((SelectPaymentViewModel) target);
            case 4:
                return CaptchaViewModel.onRetry((CaptchaViewModel) target);
            case 5:
                return EmailViewModel.onRetry((EmailViewModel) target);
            case 6:
                return LoginPageViewModel.onRetry((LoginPageViewModel) target);
            case 7:
                return NameViewModel.onRetry((NameViewModel) target);
            case 8:
                return PasswordLoginViewModel.onRetry((PasswordLoginViewModel) target);
            case 9:
                return PreviousLoginPageViewModel.onRetry((PreviousLoginPageViewModel) target);
            case 10:
                return TelephoneViewModel.onRetry((TelephoneViewModel) target);
            case 11:
                return ValidationCodeViewModel.onRetry((ValidationCodeViewModel) target);
            case 12:
                return UserVerifyViewModel.onRetry((UserVerifyViewModel) target);
            // From here on each method called has a one- or two-letter name; it receives only the
            // target cast to the named type, and its result is returned unchanged.
            case 13:
                return JudoRoomDatabase_Impl.g((JudoRoomDatabase_Impl) target);
            case 14:
                return RecommendationService.a((RecommendationService) target);
            case 15:
                return CardEntryFormView.b((CardEntryFormView) target);
            case 16:
                return ProgressButton.a((ProgressButton) target);
            case 17:
                return DefaultCardAccountRangeRepositoryFactory.b((DefaultCardAccountRangeRepositoryFactory) target);
            case 18:
                return DefaultCardAccountRangeStore.a((DefaultCardAccountRangeStore) target);
            case 19:
                return SharedPreferencesStorage.a((SharedPreferencesStorage) target);
            // The only case whose target is a boxed number; passing an int to the constructor
            // autoboxes it to Integer, and anything else fails this cast.
            case 20:
                return CustomerSheetViewModelModule.Companion.b((Integer) target);
            case 21:
                return DefaultGooglePayRepository.a((DefaultGooglePayRepository) target);
            // Cases 22 and 23 cast to a nested Args type rather than to the class whose method is
            // called, so the target here holds arguments and is not a receiver.
            case 22:
                return CollectBankAccountModule.a((CollectBankAccountContract.Args) target);
            case 23:
                return Stripe3ds2TransactionViewModelFactory.a((Stripe3ds2TransactionContract.Args) target);
            case 24:
                return PaymentSheetViewModelModule.a((PaymentSheetViewModelModule) target);
            case 25:
                return NavigationHandler.c((NavigationHandler) target);
            case 26:
                return PaymentSheetScreen.ManageSavedPaymentMethods.b((PaymentSheetScreen.ManageSavedPaymentMethods) target);
            case 27:
                return PaymentSheetScreen.SelectSavedPaymentMethods.b((PaymentSheetScreen.SelectSavedPaymentMethods) target);
            case 28:
                return BaseSheetViewModel.c((BaseSheetViewModel) target);
            // Kind 29 and any value not listed above, negatives included, land here and cast the
            // target to CardScanActivity.
            default:
                return CardScanActivity.k((CardScanActivity) target);
        }
    }
}
