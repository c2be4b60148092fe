/*
 * Stands in for thirty no-argument callbacks used by service controllers, the registration and
 * profile flows, the main activity splash screen, a highlight overlay and the reward screen. Each
 * call runs the static action chosen by the kind fixed at construction and returns its result
 * unchanged. Nothing besides kind is stored.
 */
package com.ralvirex.premiumapp3.services;

import com.ralvirex.premiumapp3.services.registration.EmailController;
import com.ralvirex.premiumapp3.services.registration.LoginController;
import com.ralvirex.premiumapp3.services.registration.PhoneController;
import com.ralvirex.premiumapp3.services.userprofile.UpdateProfileController;
import com.ralvirex.premiumapp3.services.userprofile.UserProfileController;
import com.ralvirex.premiumapp3.ui.activities.MainActivity;
import com.ralvirex.premiumapp3.ui.controls.HighlightView;
import com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment;

import kotlin.jvm.functions.Function0;

// No-argument callback shared across the services and UI; kind selects the action to run.
public final class ServiceCallDispatch implements Function0 {

    /**
     * Any kind outside 0 to 28, including negative values, runs the last reward analytics action,
     * so a mistyped kind falls through there rather than failing.
     */
    public final int kind;

    public ServiceCallDispatch(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Kinds 1 to 3 reach dialog reporter actions: show and dismiss for the account-deleted
            // dialog, and show only for the default-payment dialog.
            case 0:
                return PresentationController.userVerificationErrorAction();
            case 1:
                return PresentationController$showAccountDeletedDialog$dialogScreenReporter$1.onShowAction();
            case 2:
                return PresentationController$showAccountDeletedDialog$dialogScreenReporter$1.onDismissAction();
            case 3:
                return PresentationController$showDefaultPaymentDialog$dialogScreenReporter$1.onShowAction();
            case 4:
                return ProfileController.invalidateEmailAction();
            case 5:
                return ProfileController.invalidatePaymentCardAction();
            case 6:
                return RebookController.rebookAction();
            case 7:
                return SettingsController.onSaveSucceeded();
            case 8:
                return SettingsController.onSaveFailed();
            case 9:
                return StagesController.stageAction();
            case 10:
                return TipAndRateController.saveTipAction();
            case 11:
                return TrackingController.startAction();
            case 12:
                return VehicleController.vehicleHasInAction();
            // Kinds 13 to 18 cover the registration controllers, and 14 to 17 all reach
            // LoginController, so these numbers must stay in step with the call sites that create
            // them.
            case 13:
                return EmailController.checkRegistrationAction();
            case 14:
                return LoginController.checkRegistrationAction();
            case 15:
                return LoginController.registerWithUpdatedEmailAction();
            case 16:
                return LoginController.registerWithUpdatedPhoneAction();
            case 17:
                return LoginController.checkRegistrationAfterRestoreAction();
            case 18:
                return PhoneController.updatePhonesAction();
            // Kinds 19 to 22 each post or update one part of the profile through
            // UpdateProfileController.
            case 19:
                return UpdateProfileController.postPersonalDetailsAction();
            case 20:
                return UpdateProfileController.updateEmailAction();
            case 21:
                return UpdateProfileController.updateImageAction();
            case 22:
                return UpdateProfileController.updateNameAction();
            case 23:
                return UserProfileController.profileImageCheckFailedAction();
            // Kinds 24 and 25 are the default splash exit actions of MainActivity: one schedules
            // the exit and the other animates it.
            case 24:
                return MainActivity.defaultScheduleSplashExitAction();
            case 25:
                return MainActivity.defaultAnimateSplashExitAction();
            case 26:
                return HighlightView.Builder.onOverlayAnimationStart();
            case 27:
                return HighlightView.Builder.onOverlayAnimationEnd();
            case 28:
                return ApplyRewardFragment.onAnalyticsSent();
            default:
                return ApplyRewardFragment.onAnalyticsFailed();
        }
    }
}
