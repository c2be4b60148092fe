package com.ralvirex.premiumapp3.services;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOADED;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_FAILURE;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_TIMEOUT;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION_TIMEOUT;
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE;
import com.ralvirex.premiumapp3.feed.AcknowledgementInterface;
import com.ralvirex.premiumapp3.feed.AppEvent;
import com.ralvirex.premiumapp3.feed.AppPreferences;
import com.ralvirex.premiumapp3.feed.CancelBooking;
import com.ralvirex.premiumapp3.feed.ChangePassword;
import com.ralvirex.premiumapp3.feed.CompleteInterface;
import com.ralvirex.premiumapp3.feed.DeletePaymentMethod;
import com.ralvirex.premiumapp3.feed.GCMFetchToken;
import com.ralvirex.premiumapp3.feed.GetAddressByQuery;
import com.ralvirex.premiumapp3.feed.GetAirlines;
import com.ralvirex.premiumapp3.feed.GetAppBestOfferConfirm;
import com.ralvirex.premiumapp3.feed.GetAppEventsForUser;
import com.ralvirex.premiumapp3.feed.GetBookingListForUser;
import com.ralvirex.premiumapp3.feed.GetCabXOperatorCoverage;
import com.ralvirex.premiumapp3.feed.GetCarDetails;
import com.ralvirex.premiumapp3.feed.GetCarLocation;
import com.ralvirex.premiumapp3.feed.GetFlightsByAirportAndAirline;
import com.ralvirex.premiumapp3.feed.GetGoogleRoute;
import com.ralvirex.premiumapp3.feed.GetNearestAddresses;
import com.ralvirex.premiumapp3.feed.GetPaymentMethods;
import com.ralvirex.premiumapp3.feed.GetPopularAddresses;
import com.ralvirex.premiumapp3.feed.GetSearchBestOfferPapp3;
import com.ralvirex.premiumapp3.feed.GetVehicleMarkers;
import com.ralvirex.premiumapp3.feed.ImagePreference;
import com.ralvirex.premiumapp3.feed.Login;
import com.ralvirex.premiumapp3.feed.RateJourney;
import com.ralvirex.premiumapp3.feed.RefreshBookingDetails;
import com.ralvirex.premiumapp3.feed.Register;
import com.ralvirex.premiumapp3.feed.RegisterDeviceForNotifications;
import com.ralvirex.premiumapp3.feed.ReleaseBooking;
import com.ralvirex.premiumapp3.feed.SaveAccount;
import com.ralvirex.premiumapp3.feed.SaveCreditCard;
import com.ralvirex.premiumapp3.feed.SaveProfile;
import com.ralvirex.premiumapp3.feed.SaveTalroNoCreditCard;
import com.ralvirex.premiumapp3.feed.SendPassword;
import com.ralvirex.premiumapp3.feed.SetDefaultPaymentMethod;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.feed.ValidateAccount;
import com.ralvirex.premiumapp3.feed.ValidateEmail;
import com.ralvirex.premiumapp3.feed.ValidatePhoneNumber;
import com.ralvirex.premiumapp3.services.MessageTypes.InternalMessages;
import com.ralvirex.premiumapp3.utils.LocationAddress;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The work behind each request ProcessingService takes off its queue: starts the matching feed
 * class's download and, when it completes, posts the result's event and sends its
 * acknowledgement (with the result under RESULT_BUNDLE when it is Parcelable), and keeps Prefs and
 * UserProfile up to date.
 */
public class BusinessLogic {

    /**
     * BOOTSTRAP = splash screen while the preferences load (or a stored login runs),
     * REGISTRATION_OR_LOGIN = landing screen, MAIN = map.
     */
    public enum UI_STATE { BOOTSTRAP, REGISTRATION_OR_LOGIN, MAIN }

    public static final String RESULT_BUNDLE = "resultBundle";

    /**
     * Downloads still running, cancelled by shutdownCleanup.
     */
    private List<AsyncTask> mTasks = new ArrayList<>();
    private AsyncTask mSearchBestOfferTask;
    private AsyncTask mConfirmBestOfferTask;
    private AsyncTask mCancelBookingTask;
    /**
     * Raised by shutdownCleanup so that stage 2 callbacks still on their way are dropped.
     */
    private boolean mShutdown = false;

    private static Context getContext() {
        return ApplicationInstance.getContext();
    }

    private static Prefs getPrefs() {
        return Prefs.getInstance(getContext());
    }

    private AsyncTask track(AsyncTask task) {
        for (Iterator<AsyncTask> iterator = mTasks.iterator(); iterator.hasNext(); ) {
            if (iterator.next().getStatus() == AsyncTask.Status.FINISHED) {
                iterator.remove();
            }
        }
        mTasks.add(task);
        return task;
    }

    /**
     * The completion of a request: a result posts its success event and sends its acknowledgement;
     * a cancelled download sends the cancellation message, a timed-out one the timeout message
     * given here. Requests with more to do on success override onSuccess.
     */
    private class Acknowledge implements CompleteInterface {
        private final InternalMessages mTimeoutMessage;

        Acknowledge() {
            this(null);
        }

        Acknowledge(InternalMessages timeoutMessage) {
            mTimeoutMessage = timeoutMessage;
        }

        void onSuccess(Object result) {
        }

        @Override
        public <T> void complete(T result) {
            onSuccess(result);
            if (result instanceof AcknowledgementInterface) {
                AcknowledgementInterface acknowledgement = (AcknowledgementInterface) result;
                // the event posts itself when it is made
                acknowledgement.getEventTypeSuccess();
                if (acknowledgement.getAcknowledgement() != null) {
                    Bundle data = new Bundle();
                    if (result instanceof Parcelable) {
                        data.putParcelable(RESULT_BUNDLE, (Parcelable) result);
                    }
                    ProcessingService.sendMessage(acknowledgement.getAcknowledgement(), data);
                }
            }
        }

        @Override
        public <T> void cancelled(InternalMessages cancelledMessage) {
            if (cancelledMessage != null) {
                ProcessingService.sendMessage(cancelledMessage);
            }
        }

        @Override
        public <T> void error(T result) {
            Debug.info("request failed");
        }

        @Override
        public <T> void timeout(T result) {
            Debug.info("request timed out");
            if (mTimeoutMessage != null) {
                ProcessingService.sendMessage(mTimeoutMessage);
            }
        }
    }

    private final Acknowledge mAcknowledgement = new Acknowledge();

    //------------------------------------------------------------------------------------------ state

    /**
     * BOOTSTRAP until every preference stage has loaded; then MAIN for a logged-in user, a login
     * with the stored credentials (staying on BOOTSTRAP until it answers) when there are some,
     * else REGISTRATION_OR_LOGIN.
     */
    public void performUIStateRequest() {
        UI_STATE uiState = UI_STATE.BOOTSTRAP;
        if (Settings.getInstance().getPreferenceState() == Settings.PreferencesState.PREFERENCES_ALL_LOADED) {
            Prefs prefs = getPrefs();
            if (prefs.isLoggedIn()) {
                uiState = UI_STATE.MAIN;
            } else if (prefs.hasAutoLoginCredentials()) {
                Bundle data = new Bundle();
                data.putString(Login.MetaData.USER_NAME, prefs.getAutoLoginUserName());
                data.putString(Login.MetaData.PASSWORD, prefs.getAutoLoginPassword());
                performLoginRequest(data);
            } else {
                uiState = UI_STATE.REGISTRATION_OR_LOGIN;
            }
        }
        Debug.info("ui state = " + uiState);
        new EVENT_UI_STATE_RESPONSE(uiState);
    }

    public boolean isSystemReady() {
        return (Settings.getInstance().getPreferenceState() == Settings.PreferencesState.PREFERENCES_ALL_LOADED)
                && getPrefs().isLoggedIn();
    }

    public void shutdownCleanup() {
        Debug.info();
        mShutdown = true;
        for (AsyncTask task : mTasks) {
            task.cancel(true);
        }
        mTasks.clear();
    }

    //------------------------------------------------------------------------------------------ preferences

    /**
     * Stage 1: the preferences themselves, stored by Prefs from their event. Their
     * acknowledgement says how many binaries stage 2 has to load (all of them already once every
     * stage has loaded). A failure counts as a preferences timeout, which ProcessingService retries.
     */
    public void performDownloadGetAppPreferences() {
        Bundle parameters = new Bundle();
        parameters.putString(AppPreferences.MetaData.LAST_MODIFIED, getPrefs().getSettingsLastModified());
        track(AppPreferences.performDownload(parameters, new Acknowledge(InternalMessages.GET_APP_PREFERENCES_TIMEOUT) {
            @Override
            public <T> void complete(T result) {
                AppPreferences appPreferences = (AppPreferences) result;
                appPreferences.getEventTypeSuccess();
                getPrefs().setSettingsLastModified(appPreferences.payload.content.lastModified);
                List<ImagePreference> binaries = appPreferences.payload.content.binaries;
                int total = (binaries == null) ? 0 : binaries.size();
                boolean allLoaded = Settings.getInstance().getPreferenceState() == Settings.PreferencesState.PREFERENCES_ALL_LOADED;
                ProcessingService.sendMessage(appPreferences.getAcknowledgement(), getPreferencesProgress(total, allLoaded ? total : 0));
            }

            @Override
            public <T> void error(T result) {
                timeout(result);
            }
        }));
    }

    private static Bundle getPreferencesProgress(int total, int progress) {
        Bundle data = new Bundle();
        data.putInt(EVENT_APP_PREFERENCES_DOWNLOADED.TOTAL_DOWNLOAD_ITEMS, total);
        data.putInt(EVENT_APP_PREFERENCES_DOWNLOADED.DOWNLOAD_PROGRESS, progress);
        return data;
    }

    /**
     * The CDN addresses of the images the stored preferences name as binaries.
     */
    private static List<String> getStage2Binaries() {
        List<String> retVal = new ArrayList<>();
        AppPreferences.Content preferences = getPrefs().getDynamicSettingsPreferences();
        if ((preferences != null) && (preferences.binaries != null)) {
            int size = (int) Utility.getDPToPixels(100);
            for (ImagePreference image : preferences.binaries) {
                retVal.add(Utility.getCDNUri(image, size, size, size, Utility.Gravity.CENTRE, Integer.toHexString(Color.WHITE)));
            }
        }
        return retVal;
    }

    /**
     * Stage 2: loads each binary into Picasso's cache, posting the progress after each one. When
     * all have loaded, the full count is posted for Prefs and the splash screen and then
     * acknowledged to the handler (in that order, so Prefs has it when the acknowledgement moves
     * the preferences state on). A failed binary is reported as a preferences timeout, whose retry
     * runs this stage again.
     */
    public void performDownloadStage2BinariesPicassoVersion(final IncommingMessageHandler handler) {
        final List<String> binaries = getStage2Binaries();
        final int total = binaries.size();
        final int[] progress = { 0 };
        Debug.info("binaries to load = " + total);
        if (total == 0) {
            acknowledgeStage2(handler, 0);
        }
        for (String uri : binaries) {
            Utility.getPicasso(getContext()).load(uri).fetch(new Callback() {
                @Override
                public void onSuccess() {
                    if (!mShutdown) {
                        progress[0]++;
                        new EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS(total, progress[0]);
                        if (progress[0] == total) {
                            acknowledgeStage2(handler, total);
                        }
                    }
                }

                @Override
                public void onError() {
                    if (!mShutdown) {
                        ServiceAPI.sendAppPreferencesTimeout();
                    }
                }
            });
        }
    }

    private static void acknowledgeStage2(IncommingMessageHandler handler, int total) {
        new EVENT_APP_PREFERENCES_DOWNLOADED(getPreferencesProgress(total, total));
        handler.sendMessage(InternalMessages.GET_APP_PREFERENCES_ACKNOWLEDGE, getPreferencesProgress(total, total));
    }

    //------------------------------------------------------------------------------------------ account

    /**
     * A successful login stores the profile and the credentials for the next automatic login, and
     * the UI state follows; a refused one forgets the stored password.
     */
    public void performLoginRequest(final Bundle data) {
        track(Login.performDownload(data, new Acknowledge() {
            @Override
            void onSuccess(Object result) {
                Login login = (Login) result;
                if (!login.isVersionOutOfDate()) {
                    login.payload.content.saveUserProfile();
                    getPrefs().setAutoLoginUserName(data.getString(Login.MetaData.USER_NAME));
                    getPrefs().setAutoLoginPassword(data.getString(Login.MetaData.PASSWORD));
                }
            }

            @Override
            public <T> void complete(T result) {
                super.complete(result);
                // out of date: the update prompt shows; asking the state again would log in again with the stored credentials
                if (!((Login) result).isVersionOutOfDate()) {
                    performUIStateRequest();
                }
            }

            @Override
            public <T> void error(T result) {
                if (result != null) {
                    getPrefs().setAutoLoginPassword("");
                }
            }
        }));
    }

    /**
     * A successful registration keeps the e-mail and password for the automatic login; the
     * profile is stored by Prefs from the registration event.
     */
    public void performRegister(final Bundle data) {
        track(Register.performDownload(data, new Acknowledge() {
            @Override
            void onSuccess(Object result) {
                getPrefs().setAutoLoginUserName(data.getString("email"));
                getPrefs().setAutoLoginPassword(data.getString("password"));
            }
        }));
    }

    public void performValidateEmail(Bundle data) {
        track(ValidateEmail.performDownload(data, mAcknowledgement));
    }

    public void performValidatePhoneNumber(Bundle data) {
        track(ValidatePhoneNumber.performDownload(data, mAcknowledgement));
    }

    public void performValidateAccount(Bundle data) {
        track(ValidateAccount.performDownload(data, mAcknowledgement));
    }

    public void performSaveAccount(Bundle data) {
        track(SaveAccount.performDownload(data, mAcknowledgement));
    }

    public void performSendPasswordEmail(Bundle data) {
        track(SendPassword.performDownload(data, mAcknowledgement));
    }

    /**
     * The profile the server answers replaces the names, telephone and user name of the stored
     * one, which keeps its token and bookings; the user name is also the automatic login's.
     */
    public void performSaveProfile(Bundle data) {
        track(SaveProfile.performDownload(data, new Acknowledge() {
            @Override
            void onSuccess(Object result) {
                UserProfile saved = ((SaveProfile) result).payload.content;
                if (saved != null) {
                    UserProfile.loadUserProfile()
                            .setFirstName(saved.getFirstName())
                            .setLastName(saved.getLastName())
                            .setTelephone(saved.getTelephoneNumber())
                            .setUserName(saved.getUserName())
                            .saveUserProfile();
                    getPrefs().setAutoLoginUserName(saved.getUserName());
                }
            }
        }));
    }

    /**
     * A changed password replaces the stored one for the automatic login.
     */
    public void performChangePassword(final Bundle data) {
        track(ChangePassword.performDownload(data, new Acknowledge() {
            @Override
            void onSuccess(Object result) {
                if (getPrefs().hasAutoLoginCredentials()) {
                    getPrefs().setAutoLoginPassword(data.getString(ChangePassword.MetaData.NEW_PASSWORD));
                }
            }
        }));
    }

    //------------------------------------------------------------------------------------------ notifications and events

    public void performGCMFetchToken() {
        track(GCMFetchToken.performDownload(mAcknowledgement));
    }

    public void registerForNotifications(Bundle data) {
        GCMFetchToken token = data.getParcelable(RESULT_BUNDLE);
        if ((token != null) && (token.getDeviceToken() != null)) {
            ServiceAPI.sendRegisterForNotications(token.getDeviceToken());
        }
    }

    public void performRegisterDeviceForNotifications(Bundle data) {
        track(RegisterDeviceForNotifications.performDownload(data, mAcknowledgement));
    }

    /**
     * A dismissed notification's event counts as the last event seen.
     */
    public void performLastEventUpdate(Bundle data) {
        getPrefs().saveLastUpdateEvent(data.getInt("event_id"));
    }

    public void performGetAppEventsForUser(Bundle data) {
        Bundle parameters = new Bundle(data);
        parameters.putLong(GetAppEventsForUser.MetaData.LAST_EVENT, UserProfile.getLastEventUpdate());
        track(GetAppEventsForUser.performDownload(parameters, mAcknowledgement));
    }

    /**
     * Hands new events to the UI and moves the last event seen forward.
     */
    public void distributeIncommingAppUserEvents(Bundle data) {
        GetAppEventsForUser appEvents = data.getParcelable(RESULT_BUNDLE);
        if (appEvents != null) {
            List<AppEvent> events = appEvents.getEvents();
            if (events.size() > 0) {
                new EVENT_UI_USER_EVENT_MESSAGE(events);
            }
            UserProfile.loadUserProfile().setLatestEvent(appEvents.getLastEvent()).saveUserProfile();
        }
    }

    //------------------------------------------------------------------------------------------ bookings

    public void performGetBookingListRequestForUser(Bundle data) {
        track(GetBookingListForUser.performDownload(data, mAcknowledgement));
    }

    public void performRefreshBooking(Bundle data) {
        track(RefreshBookingDetails.performDownload(data, mAcknowledgement));
    }

    public void performDownloadSearchBestOffer(Bundle data) {
        mSearchBestOfferTask = track(GetSearchBestOfferPapp3.performDownload(data, mAcknowledgement));
    }

    /**
     * Confirms the offer the payload names: either the offer fields ServiceAPI puts, or the best
     * offer itself when the confirmation follows its acknowledgement.
     */
    public void performConfirmBestOffer(Bundle data) {
        Bundle parameters = new Bundle(data);
        GetSearchBestOfferPapp3 bestOffer = data.getParcelable(RESULT_BUNDLE);
        if (bestOffer != null) {
            parameters.remove(RESULT_BUNDLE);
            parameters.putInt(GetAppBestOfferConfirm.MetaData.OFFER_ID, bestOffer.getOfferId());
            parameters.putDouble(GetAppBestOfferConfirm.MetaData.PREAUTH_PRICE, bestOffer.getPreAuthPrice());
            parameters.putDouble(GetAppBestOfferConfirm.MetaData.PRICE, bestOffer.getPrice());
        }
        mConfirmBestOfferTask = track(GetAppBestOfferConfirm.performDownload(parameters, mAcknowledgement));
    }

    public void performBookingCancellationRequest(Bundle data) {
        mCancelBookingTask = track(CancelBooking.performDownload(data, mAcknowledgement));
    }

    public void performBookingCancellationCacheUpdate(Bundle data) {
        CancelBooking cancelBooking = data.getParcelable(RESULT_BUNDLE);
        if ((cancelBooking != null) && (cancelBooking.payload != null)) {
            cancelBooking.payload.updateBookingListCache();
        }
    }

    /**
     * The screen stopped waiting for the cancellation: the request is dropped and reported as
     * failed.
     */
    public void performBookingCancellationRequestTimeout(Bundle data) {
        if (mCancelBookingTask != null) {
            mCancelBookingTask.cancel(true);
        }
        new EVENT_BOOKING_CANCELLATION_FAILURE(null);
    }

    /**
     * The booking screen stopped waiting: the best offer and its confirmation are dropped.
     */
    public void performBookingProcessCancellationRequest() {
        if (mSearchBestOfferTask != null) {
            mSearchBestOfferTask.cancel(true);
        }
        if (mConfirmBestOfferTask != null) {
            mConfirmBestOfferTask.cancel(true);
        }
        ProcessingService.sendMessage(InternalMessages.BOOKING_PROCESS_CANCELLATION_ACKNOWLEDGEMENT);
    }

    public void performBookingReleaseRequest(Bundle data) {
        track(ReleaseBooking.performDownload(data, mAcknowledgement));
    }

    public void performRatingJourney(Bundle data) {
        track(RateJourney.performDownload(data, mAcknowledgement));
    }

    //------------------------------------------------------------------------------------------ tracking and map

    public void performGetCarDetails(Bundle data) {
        track(GetCarDetails.performDownload(data, mAcknowledgement));
    }

    public void performGetCarDetailsError(Bundle data) {
        new EVENT_GET_CAR_DETAILS_ERROR();
    }

    public void performGetCarDetailsTimeout(Bundle data) {
        new EVENT_GET_CAR_DETAILS_TIMEOUT();
    }

    public void performGetCarLocation(Bundle data) {
        track(GetCarLocation.performDownload(data, mAcknowledgement));
    }

    public void performGetCarLocationTimeout(Bundle data) {
        new EVENT_GET_CAR_LOCATION_TIMEOUT();
    }

    /**
     * The time the markers took is kept in Prefs' running average.
     */
    public void performGetVehicleMarkers(Bundle data) {
        final long start = System.currentTimeMillis();
        track(GetVehicleMarkers.performDownload(data, new Acknowledge() {
            @Override
            void onSuccess(Object result) {
                getPrefs().updateGetMapMarkers(System.currentTimeMillis() - start);
            }
        }));
    }

    public void performGetGoogleRoute(Bundle data) {
        track(GetGoogleRoute.performDownload(data, mAcknowledgement));
    }

    public void performCabXCoverageRequest(Bundle data) {
        track(GetCabXOperatorCoverage.performDownload(data, new Acknowledge(InternalMessages.GET_CAB_X_OPERATOR_COVERAGE_TIMEOUT)));
    }

    public void handleCabXCoverageUpdate(Bundle data) {
        GetCabXOperatorCoverage coverage = data.getParcelable(RESULT_BUNDLE);
        if (coverage != null) {
            getPrefs().saveCabXOperatorCoverage(coverage);
        }
    }

    //------------------------------------------------------------------------------------------ addresses and flights

    public void performGetAddressesByQuery(Bundle data) {
        track(GetAddressByQuery.performDownload(data, mAcknowledgement));
    }

    public void performGetNearestAddresses(Bundle data) {
        track(GetNearestAddresses.performDownload(data, mAcknowledgement));
    }

    /**
     * Looks the current address up on the device, by position or by name as the payload says.
     */
    public void performDoAddresses(Bundle data) {
        track(new LocationAddress(data).performLocalLocationAddressDownload(data, mAcknowledgement));
    }

    public void performGetRecentDestinationAddresses(Bundle data) {
        track(new LocationAddress(data).performGetRecentDestinationAddresses(data, mAcknowledgement));
    }

    public void performGetPopularAddresses(Bundle data) {
        track(GetPopularAddresses.performDownload(data, mAcknowledgement));
    }

    public void performGetFlightsByAirportAndAirline(Bundle data) {
        track(GetFlightsByAirportAndAirline.performDownload(data, mAcknowledgement));
    }

    public void performGetAirlines(Bundle data) {
        track(GetAirlines.performDownload(data, mAcknowledgement));
    }

    //------------------------------------------------------------------------------------------ payment

    public void performGetPaymentMethods(Bundle data) {
        track(GetPaymentMethods.performDownload(data, mAcknowledgement));
    }

    public void performSetDefaultPaymentMethod(Bundle data) {
        track(SetDefaultPaymentMethod.performDownload(data, mAcknowledgement));
    }

    public void performDeletePaymentMethod(Bundle data) {
        track(DeletePaymentMethod.performDownload(data, mAcknowledgement));
    }

    /**
     * A refused card is posted by SaveCreditCard itself; the error message that follows here makes
     * ProcessingService read the profile again, as the server may have changed what it allows.
     */
    public void performSaveCreditCard(Bundle data) {
        track(SaveCreditCard.performDownload(data, new Acknowledge() {
            @Override
            public <T> void error(T result) {
                ProcessingService.sendMessage(InternalMessages.SAVE_CREDIT_CARD_ERROR);
            }
        }));
    }

    public void performSaveCreditCardError(Bundle data) {
        Debug.info("credit card not saved");
    }

    public void performTalroNoSaveCreditCardUsingToken(Bundle data) {
        track(SaveTalroNoCreditCard.performDownload(data, mAcknowledgement));
    }
}
