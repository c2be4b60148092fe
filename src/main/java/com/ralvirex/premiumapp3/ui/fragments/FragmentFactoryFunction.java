/*
 * Supplies values on demand as a no-argument Kotlin function: each instance carries a selector,
 * and invoke returns whatever the matching static provider yields. The results range from
 * view-model and shared view-model providers for fragments, to heights for the as-directed home
 * screen, shared utility instances, and state and event providers for dialog and hail-to-app view
 * models. Because invoke returns Object, callers must cast the result to the type their selector
 * produces, and a mismatch shows up only as a ClassCastException where they cast.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.utils.RalvirexIcons;
import com.ralvirex.premiumapp3.utils.Bus;
import com.ralvirex.premiumapp3.utils.DrawerManager;
import com.ralvirex.premiumapp3.utils.TaskClientBuilder;
import com.ralvirex.premiumapp3.viewmodels.dialogs.CallBookingDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.dialogs.FavouriteReminderDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.dialogs.MissingCardDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.dialogs.PayAtEndDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.dialogs.ValidateVehicleErrorDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.AllDoneViewModel;
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.InTaxiViewModel;

import kotlin.jvm.functions.Function0;

public final class FragmentFactoryFunction implements Function0 {
    /**
     * Chosen once at construction: 0 to 28 pick a specific provider, and every other value,
     * including negatives, returns the in-taxi events provider.
     */
    public final int kind;

    public FragmentFactoryFunction(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ApplyRewardFragment.viewModelProvider();
            case 1:
                // The three height cases box their int results with Integer.valueOf to fit the
                // Object return type, so a caller wanting an int must unbox; for example, a height
                // of 120 comes back as Integer 120.
                return Integer.valueOf(AsDirectedHomeFragment.getCollapsedHeight());
            case 2:
                return Integer.valueOf(AsDirectedHomeFragment.getExpandedHeight());
            case 3:
                return Integer.valueOf(AsDirectedHomeFragment.getPeekHeight());
            case 4:
                return BookingConfirmationFragment.viewModelProvider();
            case 5:
                return BookingConfirmationFragment.sharedViewModelProvider();
            case 6:
                return PlaceBookingFragment.viewModelProvider();
            case 7:
                return StageLocationPickerFragment.viewModelProvider();
            case 8:
                return UpdateAddressFragment.viewModelProvider();
            case 9:
                return UpdateAddressFragment.sharedViewModelProvider();
            case 10:
                return RalvirexIcons.instanceProvider();
            case 11:
                return RalvirexIcons.Icon.instanceProvider();
            case 12:
                return Bus.instanceProvider();
            case 13:
                return DrawerManager.instanceProvider();
            case 14:
                return DrawerManager.listenersProvider();
            case 15:
                return TaskClientBuilder.clientProvider();
            case 16:
                return TaskClientBuilder.builderProvider();
            case 17:
                return TaskClientBuilder.instanceProvider();
            case 18:
                return CallBookingDialogViewModel.stateProvider();
            case 19:
                return CallBookingDialogViewModel.eventsProvider();
            case 20:
                return FavouriteReminderDialogViewModel.stateProvider();
            case 21:
                return MissingCardDialogViewModel.stateProvider();
            case 22:
                return PayAtEndDialogViewModel.stateProvider();
            case 23:
                return PayAtEndDialogViewModel.eventsProvider();
            case 24:
                return ValidateVehicleErrorDialogViewModel.stateProvider();
            case 25:
                return ValidateVehicleErrorDialogViewModel.eventsProvider();
            case 26:
                return AllDoneViewModel.stateProvider();
            case 27:
                return AllDoneViewModel.eventsProvider();
            case 28:
                return InTaxiViewModel.stateProvider();
            // The default also covers selector 29, so a new provider needs a new case above this,
            // or its selector will silently yield the in-taxi events provider.
            default:
                return InTaxiViewModel.eventsProvider();
        }
    }
}
