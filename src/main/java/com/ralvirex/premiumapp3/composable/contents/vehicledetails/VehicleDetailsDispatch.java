/*
 * Routes a single untyped argument to one of thirty targets chosen by the integer fixed at
 * construction. One class can therefore stand in for many Kotlin one-argument lambdas across
 * animation, geocoding, events, booking, profile, routing, UI controls and Koin module setup. Each
 * branch casts the argument to the type its target expects, so the caller must pair each kind with
 * a matching argument, and a non-null argument of the wrong type throws ClassCastException. No
 * state besides kind is held.
 */
package com.ralvirex.premiumapp3.composable.contents.vehicledetails;

import androidx.compose.animation.AnimatedContentTransitionScope;

import com.ralvirex.premiumapp3.feed.AppConfirmOffer;
import com.ralvirex.premiumapp3.feed.GetGoogleRoute;
import com.ralvirex.premiumapp3.feed.GetPointSnapToRoad;
import com.ralvirex.premiumapp3.feed.GetRouteSnapToRoad;
import com.ralvirex.premiumapp3.feed.SaveProfile;
import com.ralvirex.premiumapp3.feed.cache.BaseCheckCacheOld;
import com.ralvirex.premiumapp3.feeddata.AppEvent;
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress;
import com.ralvirex.premiumapp3.feeddata.GeocodeAddress;
import com.ralvirex.premiumapp3.services.AddressController;
import com.ralvirex.premiumapp3.services.AppUpdateController;
import com.ralvirex.premiumapp3.services.EventController;
import com.ralvirex.premiumapp3.services.PlaceBookingController;
import com.ralvirex.premiumapp3.services.PresentationController;
import com.ralvirex.premiumapp3.services.ProfileController;
import com.ralvirex.premiumapp3.services.TrackingController;
import com.ralvirex.premiumapp3.ui.adapters.FavouritesListRecyclerAdapter;
import com.ralvirex.premiumapp3.ui.controls.SwipeLayout;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;
import com.ralvirex.premiumapp3.utils.Bootstrap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Deferred;

import org.koin.dsl.ScopeDSL;

// Single-argument callback shared across the app; kind selects the target handler.
public final class VehicleDetailsDispatch implements Function1 {

    /**
     * kind is final, so an instance always dispatches to the same target; 29, any larger value and
     * negative values all reach the default branch.
     */
    public final int kind;

    public VehicleDetailsDispatch(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return VehicleDetailsComposableKt.contentTransitionSpec((AnimatedContentTransitionScope) obj);
            case 1:
                return ((GetPointSnapToRoad.Companion) null).create((LatLng) obj);
            case 2:
                return ((GetRouteSnapToRoad.Companion) null).create((LatLng) obj);
            case 3:
                return BaseCheckCacheOld.handleDeferred((Deferred) obj);
            case 4:
                return AddressController.onGeocodeCompleted((GeocodeAddress) obj);
            case 5:
                return AppUpdateController.onUpdateInfo((AppUpdateInfo) obj);
            // Kinds 6 to 9 share the AppEvent argument type and differ only in the EventController
            // method they reach, so swapping two of these kinds still passes the cast but sends
            // the event to the wrong handler.
            case 6:
                return EventController.onLocalEventCompleted((AppEvent) obj);
            case 7:
                return EventController.onEventCallCompleted((AppEvent) obj);
            case 8:
                return EventController.onEventBadHttpResponse((AppEvent) obj);
            case 9:
                return EventController.onEventBadServiceResponse((AppEvent) obj);
            case 10:
                return PlaceBookingController.onConfirmOfferCompleted((AppConfirmOffer) obj);
            case 11:
                return PresentationController.onLogoutResult((String) obj);
            case 12:
                return PresentationController.onVerificationErrorResult((String) obj);
            case 13:
                return ProfileController.onDeleteProfileCompleted((SaveProfile) obj);
            // Kinds 14 and 15 both take a GetGoogleRoute, so the cast cannot tell them apart; only
            // kind chooses between the primary and the secondary route handler.
            case 14:
                return TrackingController.onPrimaryRouteCompleted((GetGoogleRoute) obj);
            case 15:
                return TrackingController.onSecondaryRouteCompleted((GetGoogleRoute) obj);
            case 16:
                return TrackingController.onSnapToRoadCompleted((GetPointSnapToRoad) obj);
            case 17:
                return FavouritesListRecyclerAdapter.onFavouriteSelected((FavouriteAddress) obj);
            case 18:
                // Only this kind takes a numeric argument, so a caller that creates kind 18 must
                // pass an Integer.
                return SwipeLayout.applySwipeOffset((Integer) obj);
            // Kinds 19 and 20 both take a String, so only kind decides whether onDateSelected or
            // onTimeSelected receives it.
            case 19:
                return PlaceBookingFragment.onDateSelected((String) obj);
            case 20:
                return PlaceBookingFragment.onTimeSelected((String) obj);
            // Kinds 21 to 29 configure Koin. The ScopeDSL kinds (21, 22, 23 and 27) receive a
            // scope builder, and the Module kinds (24, 25, 26, 28 and the default) receive a
            // module, so passing the other of these two types fails at the cast.
            case 21:
                return Bootstrap.declareActivityScope((ScopeDSL) obj);
            case 22:
                return Bootstrap.declareFragmentScope((ScopeDSL) obj);
            case 23:
                return Bootstrap.declareViewModelScope((ScopeDSL) obj);
            case 24:
                return Bootstrap.declareDataModule((org.koin.core.module.Module) obj);
            case 25:
                return Bootstrap.declareMapsModule((org.koin.core.module.Module) obj);
            case 26:
                return Bootstrap.declarePaymentModule((org.koin.core.module.Module) obj);
            case 27:
                return Bootstrap.declareServiceScope((ScopeDSL) obj);
            case 28:
                return Bootstrap.declareLogModule((org.koin.core.module.Module) obj);
            default:
                return Bootstrap.declareUpdatesModule((org.koin.core.module.Module) obj);
        }
    }
}
