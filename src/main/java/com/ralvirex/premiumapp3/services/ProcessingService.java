/*
 * Runs a background service that serves as the app's internal message loop: each request is sent
 * as an Intent to this service, and onStartCommand hands it to a handler that dispatches it by
 * message type. Most requests go to BusinessLogic, while their acknowledge, cancel and timeout
 * replies come back through the same loop. The handler also owns the shared state: a 30 s
 * self-rescheduling refresh cycle, retry counters with the last payloads for best-offer, confirm
 * and cancellation requests, and the staged app-preferences download. The static sendMessage
 * helpers route every message through startService on the main looper, and shutdownCleanup halts
 * the loop for good.
 */
package com.ralvirex.premiumapp3.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOADED;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_UNABLE_TO_DOWNLOAD;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS;
import com.ralvirex.premiumapp3.events.EVENT_GET_BEST_OFFER_CANCELLED;
import com.ralvirex.premiumapp3.feed.GetSearchBestOfferPapp3;
import com.ralvirex.premiumapp3.services.MessageTypes.InternalMessages;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Settings.PreferencesState;
import com.squareup.otto.Subscribe;

public class ProcessingService extends Service {
	/**
	 * Delay between refresh cycles in ms, so an ACTION runs about every 30 s while the cycle is
	 * active.
	 */
	private final int CYCLIC_REFRESH_EVENT_PERIOD = 30000;
	private BusinessLogic mBusinessLogic = new BusinessLogic();
	
	/**
	 * Preference timeouts 1 to 5 each schedule a retry, and the sixth gives up with ALL_TIMEOUT.
	 */
	private static final int APP_PREFS_RETRY_COUNT = 5;
	private static final int APP_PREFS_TIMEOUT_DELAY = 2000; //ms
	/**
	 * Static, so the count is shared by every instance of the service in the process and survives
	 * a service restart. It is reset by ALL_TIMEOUT and by the two bus events below.
	 */
	private static int mTimeoutCount = 0;
	
	/**
	 * Each counter allows three resends of its stored payload and is cleared by the matching
	 * acknowledge or cancel.
	 */
	int mGetBestOfferTimeoutCount = 0;
	int mGetBestOfferConfirmTimeoutCount = 0;
	int mCancellationTimeoutCount = 0;
	
	/**
	 * Payloads of the last request of each kind, kept so a timeout can resend exactly the same
	 * request.
	 */
	Bundle mLastGetBestOfferRequestPayload = null;
	Bundle mLastConfirmBestOfferRequestPayload = null;
	Bundle mLastBookingCancellationRequestPayload = null;
	
	
	/**
	 * Once set by shutdownCleanup, the handler ignores every message, including any that are still
	 * arriving.
	 */
	boolean mHaltExecution = false;
	
	/**
	 * Receives every message placed by onStartCommand. Each case starts a BusinessLogic call,
	 * reacts to a reply by chaining or retrying, or does nothing.
	 */
	private IncommingMessageHandler mIncomingMessageHandler = new IncommingMessageHandler(){
		@Override 
		public void handleMessage(Message msg) { 
			InternalMessages incommingMessage = getInternalMessage(msg);
			Bundle dataPayload = msg.getData();
			Debug.info("Service Event Received: " + incommingMessage.toString());


			// When halted the message is logged above but nothing else happens.
			if(mHaltExecution == false){
				switch (incommingMessage) {
				case APPLICATION_STARTUP: 
					// At startup the service starts the refresh cycle, fetches the push token
					// (which leads to notification registration through GCM_TOKEN_ACKNOWLEDGE) and
					// requests operator coverage.
					sendMessage(InternalMessages.CYCLIC_REFRESH_EVENT_START);
					ServiceAPI.sendGCMFetchDeviceToken();
					ServiceAPI.sendGetCabXOperatorCoverage();
					break; 
					
				case SEND_PASSWORD_REQUEST: mBusinessLogic.performSendPasswordEmail(dataPayload); break;
					
				case GET_CAB_X_OPERATOR_COVERAGE_REQUEST:
					mBusinessLogic.performCabXCoverageRequest(dataPayload);
					break;
					
				case GET_CAB_X_OPERATOR_COVERAGE_ACKNOWLEDGE:
					mBusinessLogic.handleCabXCoverageUpdate(dataPayload);
					break;
				case GET_CAB_X_OPERATOR_COVERAGE_TIMEOUT:
					// The coverage request is retried after 30 s, but only when no retry is
					// already pending, so repeated timeouts never stack up several requests.
					if (!hasMessages(InternalMessages.GET_CAB_X_OPERATOR_COVERAGE_REQUEST))
						sendMessageDelayed(InternalMessages.GET_CAB_X_OPERATOR_COVERAGE_REQUEST, 30 * 1000);
					break;
				case GET_CAB_X_OPERATOR_COVERAGE_CANCELLED:
					break;
				
				case GET_ADDRESSES_BY_QUERY_REQUEST:
					mBusinessLogic.performGetAddressesByQuery(dataPayload);
					break;
					
				case GET_ADDRESSES_BY_QUERY_ACKNOWLEDGE:
					break;
				case GET_ADDRESSES_BY_QUERY_CANCELLED:
					break;
				case GET_ADDRESSES_BY_QUERY_TIMEOUT:
					break;
					
				case GET_NEAREST_ADDRESSES_REQUEST:
					mBusinessLogic.performGetNearestAddresses(dataPayload);
					break;
				case GET_NEAREST_ADDRESSES_ACKNOWLEDGE:
					break;
				case GET_NEAREST_ADDRESSES_CANCELLED:
					break;
				case GET_NEAREST_ADDRESSES_TIMEOUT:
					break;
					
					
				case NOTIFICATION_UPDATE_LAST_EVENT:
					mBusinessLogic.performLastEventUpdate(dataPayload); 
					break;
				case GCM_TOKEN_REQUEST: 
					mBusinessLogic.performGCMFetchToken(); 
					break;
				case GCM_TOKEN_ACKNOWLEDGE: 
					mBusinessLogic.registerForNotifications(dataPayload); 
					break;
					
				case REGISTER_FOR_NOTIFICATIONS_REQUEST:
					mBusinessLogic.performRegisterDeviceForNotifications(dataPayload);
					break;
				case REGISTER_FOR_NOTIFICATIONS_ACKNOWLEDGE:
					
					break;
				case REGISTER_FOR_NOTIFICATIONS_TIMEOUT:
					// A registration timeout restarts the whole chain from the token fetch after
					// 10 s rather than resending the registration alone.
					sendMessageDelayed(InternalMessages.GCM_TOKEN_REQUEST, 10 * 1000);
					break;
				case REGISTER_FOR_NOTIFICATIONS_CANCELLED:
					
					break;
					
					
				case SAVE_PROFILE_REQUEST: 
					mBusinessLogic.performSaveProfile(dataPayload);
					break;
					
					
				case RATE_JOURNEY_REQUEST:
					mBusinessLogic.performRatingJourney(dataPayload);
					break;
				case RATE_JOURNEY_ACKNOWLEDGE:
					break;
				case DELETE_PAYMENT_METHOD_REQUEST:
					mBusinessLogic.performDeletePaymentMethod(dataPayload);
					break;
				case DELETE_PAYMENT_METHOD_ACKNOWLEDGE:
					break;
				case DELETE_PAYMENT_METHOD_CANCELLED:
					break;
				case DELETE_PAYMENT_METHOD_TIMEOUT:
					break;
				case SET_DEFAULT_PAYMENT_METHOD_REQUEST:
					mBusinessLogic.performSetDefaultPaymentMethod(dataPayload);
					break;
				case SAVE_TALRONO_CREDIT_CARD_USING_TOKEN_REQUEST:
					mBusinessLogic.performTalroNoSaveCreditCardUsingToken(dataPayload);
					break;
				case SAVE_TALRONO_CREDIT_CARD_USING_TOKEN_ACKNOWLEDGE:
					break;
				case SAVE_TALRONO_CREDIT_CARD_USING_TOKEN_CANCELLED:
					break;
				case SAVE_TALRONO_CREDIT_CARD_USING_TOKEN_ERROR:
					break;
					
				case UI_STATE_REQUEST:
					mBusinessLogic.performUIStateRequest();
					break;
				case UI_STATE_ACKNOWLEDGE:
					break;
					
					
				case CYCLIC_REFRESH_EVENT_ACTION:
					// App events are fetched only once BusinessLogic reports the system ready,
					// while preferences are requested on every cycle.
					if (mBusinessLogic.isSystemReady()) {
						sendMessage(InternalMessages.GET_APP_EVENTS_FOR_USER_REQUEST);
					}
					ServiceAPI.sendAppPreferencesRequest();
					// Rescheduling itself keeps the cycle running until CYCLIC_REFRESH_EVENT_STOP
					// removes the pending ACTION.
					sendMessageDelayed(InternalMessages.CYCLIC_REFRESH_EVENT_ACTION, CYCLIC_REFRESH_EVENT_PERIOD);
					break;
				case CYCLIC_REFRESH_EVENT_START:
					// Starting only when nothing is pending means repeated START messages (for
					// example one per APPLICATION_STARTUP) never create several parallel cycles.
					if (!hasMessages(InternalMessages.CYCLIC_REFRESH_EVENT_START) && !hasMessages(InternalMessages.CYCLIC_REFRESH_EVENT_ACTION) ) {
						sendMessageDelayed(InternalMessages.CYCLIC_REFRESH_EVENT_ACTION, CYCLIC_REFRESH_EVENT_PERIOD);
					}
					break;
				case CYCLIC_REFRESH_EVENT_STOP: 
					removeMessages(InternalMessages.CYCLIC_REFRESH_EVENT_ACTION);
					removeMessages(InternalMessages.CYCLIC_REFRESH_EVENT_START);
					break;
				case SAVE_ACCOUNT_REQUEST: 
					mBusinessLogic.performSaveAccount(dataPayload); 
					break;
					
				case VALIDATE_ACCOUNT_REQUEST: 
					mBusinessLogic.performValidateAccount(dataPayload); 
					break;
					
				case REGISTER_REQUEST:
					mBusinessLogic.performRegister(dataPayload); 
					break;
					
				case VALIDATE_PHONE_NUMBER_REQUEST: 
					mBusinessLogic.performValidatePhoneNumber(dataPayload); 
					break;
					
				case VALIDATE_PHONE_NUMBER_ACKNOWLEDGE:
					
					break;
				case VALIDATE_PHONE_NUMBER_CANCELLED:
					
					break;
					
				case VALIDATE_EMAIL_REQUEST: 
					mBusinessLogic.performValidateEmail(dataPayload); 
					break;
					
				case LOGIN_REQUEST: 
					mBusinessLogic.performLoginRequest(dataPayload); 
					break;
				case LOGIN_REQUEST_ACKNOWLEDGE:
					break;
				case LOGIN_REQUEST_CANCELLED:
					break;	
					
				case GET_APP_PREFERENCES_PROGRESS_UPDATE:
					
					break;
					
				case GET_APP_PREFERENCES_REQUEST: 
					Debug.info(); 
					// If another request (such as the 2000 ms retry) is already queued, this one
					// is dropped and the queued one does the download, so only one download runs
					// per pending request.
					if (!hasMessages(InternalMessages.GET_APP_PREFERENCES_REQUEST)) {
						downloadNextPreferencesStage();
					}
					break;
				case GET_APP_PREFERENCES_ACKNOWLEDGE: 
					EVENT_APP_PREFERENCES_DOWNLOADED appPrefsDownloadedEvent = new EVENT_APP_PREFERENCES_DOWNLOADED(dataPayload);
					
					//--------here, we handle the downloaded preferences
					Prefs.getInstance(getApplicationContext()).handleAppPreferencesDownloaded();
					// Handling the download may move the state forward. If it is now stage 2, the
					// binaries download starts right away instead of waiting for the next request.
					if (Settings.getInstance().getPreferenceState() == PreferencesState.PREFERENCES_STAGE_2_BOOTSTRAP_REQUIRED_BINARIES) {
						mBusinessLogic.performDownloadStage2BinariesPicassoVersion(mIncomingMessageHandler);
					}
					break;
					
				case GET_APP_PREFERENCES_TIMEOUT:
					handleTimeoutAndRetry();
					break;
					
				case GET_APP_PREFERENCES_ALL_TIMEOUT:
					//posts an event that the preferences could not be downloaded
					//remove any and all other requests on the queue
					EVENT_APP_PREFERENCES_UNABLE_TO_DOWNLOAD notDownloadedEvent = new EVENT_APP_PREFERENCES_UNABLE_TO_DOWNLOAD();
					// Pending retries are removed and the counter cleared, so a later request
					// starts again with a full set of five retries.
					removeMessages(InternalMessages.GET_APP_PREFERENCES_REQUEST);
					handleResetTimeout();
					break;
					
				case GET_APP_PREFERNCES_CANCELLED:
					break;
					
				case GET_APP_PREFERENCES_REFRESH_REQUEST_DELAYED:
					sendMessage(InternalMessages.GET_APP_PREFERENCES_REQUEST);
					break;
					
				case GET_RECENT_DESTINATION_ADDRESSES_REQUEST:
					Debug.info();
					mBusinessLogic.performGetRecentDestinationAddresses(dataPayload);
					break;
					
				case GET_POPULAR_ADDRESSES_REQUEST:
					Debug.info();
					mBusinessLogic.performGetPopularAddresses(dataPayload);
					break;
					
				case GET_RECENT_DESTINATION_ADDRESSES_ACKNOWLEDGE:
					Debug.info();
					break;
				case GET_RECENT_DESTINATION_ADDRESSES_CANCELLED:
					Debug.info();
					break;
					
				case CURRENT_LOCATION_REQUEST: 
					LocationClient client = LocationClient.getInstance();
					client.poke();
					break;

					
				case CURRENT_LOCATION_ACKNOWLEDGE:
					break;
					
				case CURRENT_ADDRESS_REQUEST: 
					// The two keys only change the log line, and performDoAddresses receives the
					// payload in every case. Message.getData() returns an empty Bundle rather than
					// null, so containsKey is safe to call.
					if(dataPayload.containsKey("local_address_lookup_by_lat_long")) {
						Debug.info("looking up lat/long logic...");
					} else if (dataPayload.containsKey("local_address_lookup_byname")) {
						Debug.info("trying to lookup by name...");
					}
					
					mBusinessLogic.performDoAddresses(dataPayload);
					break;
					
				case CURRENT_ADDRESS_ACKNOWLEDGE: 
					break;
					
				case CURRENT_ADDRESS_CANCELLED:
					break;	
					
				case GET_GOOGLE_ROUTE_REQUEST:
					mBusinessLogic.performGetGoogleRoute(dataPayload);
					break;
					
				case GET_GOOGLE_ROUTE_ACKNOWLEDGEMENT:
					break;
					
				case GET_GOOGLE_ROUTE_CANCELLED:
					break;	
					
				case GET_CAR_DETAILS_REQUEST:
					mBusinessLogic.performGetCarDetails(dataPayload);
					break;
					
				case GET_CAR_DETAILS_ACKNOWLEDGEMENT:
					break;
					
				case GET_CAR_DETAILS_CANCELLED:
					break;	
					
				case GET_CAR_DETAILS_ERROR:
					mBusinessLogic.performGetCarDetailsError(dataPayload);
					break;
					
				case GET_CAR_DETAILS_TIMEOUT:
					mBusinessLogic.performGetCarDetailsTimeout(dataPayload);
					break;
					
				case GET_CAR_LOCATION_REQUEST:
					mBusinessLogic.performGetCarLocation(dataPayload);
					break;
					
				case GET_CAR_LOCATION_ACKNOWLEDGEMENT:
					break;
					
				case GET_CAR_LOCATION_CANCELLED:
					break;	
					
				case GET_CAR_LOCATION_TIMEOUT:
					mBusinessLogic.performGetCarLocationTimeout(dataPayload);
					break;
					
				case GET_VEHICLE_MARKERS_REQUEST:
					mBusinessLogic.performGetVehicleMarkers(dataPayload);
					break;
					
				case GET_VEHICLE_MARKERS_ACKNOWLEDGE:
					break;
					
				case GET_VEHICLE_MARKERS_CANCELLED:
					break;	
					
					
				case GET_FLIGHTS_BY_AIRPORT_AND_AIRLINE_REQUEST:
					mBusinessLogic.performGetFlightsByAirportAndAirline(dataPayload);
					break;
					
				case GET_AIRLINES_REQUEST:
					mBusinessLogic.performGetAirlines(dataPayload);
					break;
					
				case GET_BEST_OFFER_REQUEST:
					// Stored before the call so GET_BEST_OFFER_TIMEOUT can resend it.
					mLastGetBestOfferRequestPayload = dataPayload;
					mBusinessLogic.performDownloadSearchBestOffer(dataPayload);
					break;
					
				case GET_BEST_OFFER_ACKNOWLEDGE:
					mGetBestOfferTimeoutCount = 0;

					GetSearchBestOfferPapp3 resultBundle = dataPayload.getParcelable("resultBundle");
					// Only a real bookable offer is confirmed: an offer id of 0, or a
					// quotation-only result, stops the flow here. The whole payload is forwarded,
					// so the confirm step receives the same resultBundle.
					if(resultBundle.isQuotationOnly() == false && resultBundle.getOfferId() > 0){
						sendMessage(InternalMessages.GET_BEST_OFFER_CONFIRM, dataPayload);
					}else{
						resultBundle.getEventTypeError();
					}
					break;
					
				case GET_BEST_OFFER_CANCELLED:
					mGetBestOfferTimeoutCount = 0;
					EVENT_GET_BEST_OFFER_CANCELLED evt = new EVENT_GET_BEST_OFFER_CANCELLED();
					break;
					
				case GET_BEST_OFFER_TIMEOUT:
					mGetBestOfferTimeoutCount++;
					// Timeouts 1, 2 and 3 resend the last request. From the fourth on nothing is
					// resent until an acknowledge or cancel sets the count back to 0.
					if(mGetBestOfferTimeoutCount <= 3){  
						sendMessage(InternalMessages.GET_BEST_OFFER_REQUEST, mLastGetBestOfferRequestPayload);
					}
					break;	
					
				case GET_BEST_OFFER_CONFIRM:
					mLastConfirmBestOfferRequestPayload = dataPayload;
					mBusinessLogic.performConfirmBestOffer(dataPayload);
					break;
					
				case GET_BEST_OFFER_CONFIRM_ACKNOWLEDGE:
					mGetBestOfferConfirmTimeoutCount = 0;
					break;
					
				case GET_BEST_OFFER_CONFIRM_CANCELLED:
					mGetBestOfferConfirmTimeoutCount = 0;
					break;
					
				case GET_BEST_OFFER_CONFIRM_TIMEOUT:
					mGetBestOfferConfirmTimeoutCount++;
					// Same three-resend rule as the best-offer request, applied to the stored
					// confirm payload.
					if(mGetBestOfferConfirmTimeoutCount <= 3){  
						sendMessage(InternalMessages.GET_BEST_OFFER_CONFIRM, mLastConfirmBestOfferRequestPayload);
					}
					break;
					
				case BOOKING_CANCELATION_REQUEST:
					mGetBestOfferConfirmTimeoutCount = 0;
					mLastBookingCancellationRequestPayload = dataPayload;
					mBusinessLogic.performBookingCancellationRequest(dataPayload);
					break;
					
				case BOOKING_CANCELLATION_ACKNOWLEDGE: 
					mCancellationTimeoutCount = 0;
					mBusinessLogic.performBookingCancellationCacheUpdate(dataPayload);
					break;
					
				case BOOKING_CANCELLATION_REQUEST_CANCELLED:
					mCancellationTimeoutCount = 0;
					break;
					
				case BOOKING_CANCELLATION_REQUEST_TIMEOUT:
					//does not catch the ui timeout
					mCancellationTimeoutCount++;
					// Timeouts 1 to 3 resend the stored cancellation payload, and the counter is
					// cleared by the acknowledge or cancel cases.
					if(mCancellationTimeoutCount <= 3){  
						sendMessage(InternalMessages.BOOKING_CANCELATION_REQUEST, mLastBookingCancellationRequestPayload);
					}
					break;

					
				case BOOKING_CANCELLATION_REQUEST_UI_TIMEOUT:
					Debug.info();
					mBusinessLogic.performBookingCancellationRequestTimeout(dataPayload);
					break;

					
				case BOOKING_PROCESS_CANCELLATION_REQUEST:
					mBusinessLogic.performBookingProcessCancellationRequest();
					break;
					
				case BOOKING_PROCESS_CANCELLATION_ACKNOWLEDGEMENT:
					break;

				case GET_BOOKING_RELEASE_REQUEST:
					mBusinessLogic.performBookingReleaseRequest(dataPayload);
					break;

				case GET_PAYMENT_METHODS_REQUEST:
					Debug.info("GET PAYMENT METHODS..");
					mBusinessLogic.performGetPaymentMethods(dataPayload);
					break;
					
				case GET_PAYMENT_METHODS_ACKNOWLEDGE:
					break;

				case GET_PAYMENT_METHODS_CANCELLED:
					break;
					
				case GET_APP_BOOKING_LIST_FOR_USER_REQUEST:
					mBusinessLogic.performGetBookingListRequestForUser(dataPayload);
					break;
					
				case GET_APP_BOOKING_LIST_FOR_USER_ACKNOWLEDGEMENT:
					break;
					
				case GET_APP_BOOKING_LIST_FOR_USER_CANCELLED:
					break;
					
				case REFRESH_BOOKING_REQUEST:
					mBusinessLogic.performRefreshBooking(dataPayload);
					break;
					
				case GET_APP_EVENTS_FOR_USER_REQUEST:
					mBusinessLogic.performGetAppEventsForUser(dataPayload);
					break;
					
				case GET_APP_EVENTS_FOR_USER_CANCELLED:
					break;
					
				case GET_APP_EVENTS_FOR_USER_ACKNOWLEDGEMENT:
					mBusinessLogic.distributeIncommingAppUserEvents(dataPayload);
					break;

				case SERVICE_SHUTDOWN_REQUEST:
					// The refresh cycle is stopped first, then shutdownCleanup clears the queue
					// and stops the service.
					sendMessage(InternalMessages.CYCLIC_REFRESH_EVENT_STOP);
					shutdownCleanup();
					break;
					
				case REGISTER_CANCELLED:
				case REGISTER_ACKNOWLEDGE: 
					break;
					
					
				case SAVE_CREDIT_CARD_REQUEST:
					mBusinessLogic.performSaveCreditCard(dataPayload); 
					break;
					
				case SAVE_CREDIT_CARD_ERROR:
					mBusinessLogic.performSaveCreditCardError(dataPayload); 
					// After the card error is reported, the same payload is also passed to the
					// profile save.
					mBusinessLogic.performSaveProfile(dataPayload);
					break;
					
					
				case CHANGE_PASSWORD_REQUEST: 
					mBusinessLogic.performChangePassword(dataPayload);
					break;
					
					
				default: 
					Debug.info("Message of Type: " + incommingMessage.toString() + " Not Currently Handled."); 
					break;
				}
			}
		};
	};
	
	/**
	 * Downloads the next stage of the app preferences, depending on the current preference state.
	 */
	private void downloadNextPreferencesStage() {
		Debug.info();
		// States not listed in the switch start no download.
		PreferencesState currentPrefState = Settings.getInstance().getPreferenceState();
		Debug.info("prefs stage = " + currentPrefState.toString());
		
		switch (currentPrefState) {
			case PREFERENCES_STAGE_1_BOOTSTRAP:
				mBusinessLogic.performDownloadGetAppPreferences();
				break;
				
			case PREFERENCES_STAGE_2_BOOTSTRAP_REQUIRED_BINARIES:
				mBusinessLogic.performDownloadStage2BinariesPicassoVersion(mIncomingMessageHandler);
				break;
				
			// When everything is loaded, the preferences are downloaded again so that the data is
			// refreshed.
			case PREFERENCES_ALL_LOADED:
				Context ctx = ApplicationInstance.getContext();
				mBusinessLogic.performDownloadGetAppPreferences();
				Prefs preferences = Prefs.getInstance(ctx);
				break;
		}
	}
	
	
	//resets the logic for the timeout 
	private void handleResetTimeout() {
		// Also reached from the bus events below, so any download progress gives the request a
		// full set of retries again.
		mTimeoutCount = 0;
	}
	
	/**
	 * Called through the event bus after onCreate registers the service. Progress on a by-name
	 * download counts as a sign of life and resets the timeout count.
	 */
	@Subscribe public void handleResetTimeout(EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS progress) {
		Debug.info("reset timeout!!");
		handleResetTimeout();
	}
	
	@Subscribe public void handleResetTimeout(EVENT_APP_PREFERENCES_DOWNLOADED progress) {
		Debug.info("reset timeout!!");
		handleResetTimeout();
	}
	
	/**
	 * Called for each preferences timeout. With a limit of 5, timeouts 1 to 5 schedule a retry
	 * 2000 ms later, and timeout 6 sends ALL_TIMEOUT. A retry or ALL_TIMEOUT is queued only if one
	 * is not already pending, so overlapping timeouts never duplicate them.
	 */
	public void handleTimeoutAndRetry() {
		mTimeoutCount ++;
		
		//determine if we retry the request
		if (mTimeoutCount <= APP_PREFS_RETRY_COUNT) {
			if (!mIncomingMessageHandler.hasMessages(InternalMessages.GET_APP_PREFERENCES_REQUEST)) {
				Debug.info("sending delayed GET APP PREFERENCES REQUEST " + APP_PREFS_TIMEOUT_DELAY + "ms");
				//this will retry the get app preferences request
				mIncomingMessageHandler.sendMessageDelayed(InternalMessages.GET_APP_PREFERENCES_REQUEST, APP_PREFS_TIMEOUT_DELAY);
			}
		} else {
			if (!mIncomingMessageHandler.hasMessages(InternalMessages.GET_APP_PREFERENCES_ALL_TIMEOUT)) {
				Debug.info("sending ALL TIMEOUT right now");
				mIncomingMessageHandler.sendMessage(InternalMessages.GET_APP_PREFERENCES_ALL_TIMEOUT);
			}
		}
	}
	
	@Override
	public void onCreate() {
		Debug.info();
		// Registering with the bus is what lets the @Subscribe reset handlers receive events.
		// onDestroy undoes this.
		ApplicationInstance.mBus.registerNow(this);
		// The startup message comes back into this service through startService and starts the
		// refresh cycle.
		ServiceAPI.sendApplicationStartup();
	}
	
	@Override
	public void onDestroy(){
		Debug.info();
		ApplicationInstance.mBus.unregisterNow(this);
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand (final Intent applicationDataIntent, int flags, int startId) {
		// With START_STICKY, Android may restart the service with a null intent, which is ignored
		// here.
		if(applicationDataIntent != null) {
			Bundle bun = applicationDataIntent.getExtras();
			
			if(bun!=null){
				Debug.info("extras : " + bun.toString());
				String flight = bun.getString("flight", "0");
				Debug.info("EventInterface = "+ flight);
			}
			
			// Every non-null start intent becomes a message for the handler. This is the single
			// entry point for all the static sendMessage helpers.
			mIncomingMessageHandler.placeMessageOnInternalEventQueue(applicationDataIntent);
		}
		
		// Asks the system to recreate the service if its process is killed, so the message loop
		// comes back.
		return Service.START_STICKY;
	}


	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	Runnable cleanupRunnable = new Runnable() {
		@Override
		public void run() {
			stopSelf();
		}
	};
	
	/**
	 * Halts message processing, clears the queued messages and the business logic, then stops the service.
	 */
	public void shutdownCleanup() {
		Debug.info();
		// The flag is set before the queue is cleared, so any message still delivered afterwards
		// is ignored.
		mHaltExecution = true;
		// A null token removes every pending message and runnable, including the refresh cycle and
		// any delayed retries.
		mIncomingMessageHandler.removeCallbacksAndMessages(null);
		mBusinessLogic.shutdownCleanup();
		
		stopSelf(); 
	}
	
	public static Intent getServiceIntent (final InternalMessages message, final Bundle datapayload) {
		final Intent serviceIntent = new Intent(ApplicationInstance.getContext(), ProcessingService.class);
		// The message type is carried as the Intent action and the payload as extras, which
		// onStartCommand turns back into a message.
		serviceIntent.setAction(InternalMessages.getAction(message));
		if (datapayload != null) {
			serviceIntent.putExtras(datapayload);
		}
		
		return serviceIntent;
	}
	
	public static void sendMessageDelayed (final InternalMessages message, final Bundle datapayload, int delayMS) {
		Runnable launchRunnable = new Runnable() {
			@Override
			public void run() {
				ApplicationInstance.getContext().startService(getServiceIntent(message, datapayload));
			}
		};
		
		// Posting on the main looper means this can be called from any thread, and a delay of 0
		// still delivers asynchronously through startService.
		new Handler(Looper.getMainLooper()).postDelayed(launchRunnable, delayMS);
	}
	
	public static void sendMessageDelayedDebug (final InternalMessages message, final Bundle datapayload, int delayMS) {
		Runnable launchRunnable = new Runnable() {
			@Override
			public void run() {
				final Intent serviceIntent = new Intent(ApplicationInstance.getContext(), ProcessingService.class);
				serviceIntent.setAction(InternalMessages.getAction(message));
				if (datapayload != null) {
					serviceIntent.putExtras(datapayload);
				}
				ApplicationInstance.getContext().startService(serviceIntent);
			}
		};
		
		// Unlike sendMessageDelayed, this uses the calling thread's looper, so it only works from
		// a thread that has one: Handler() throws when the thread has no Looper.
		new Handler().postDelayed(launchRunnable, delayMS);
	}
	
	
	public static void sendMessageDebug(InternalMessages message, Bundle datapayload) {
		sendMessageDelayedDebug(message, datapayload, 0);
	}
	
	public static void sendMessage(InternalMessages message, Bundle datapayload) {
		sendMessageDelayed(message, datapayload, 0);
	}
	
	public static void sendMessage (InternalMessages message) {
		sendMessageDelayed(message, null, 0);
	}
	
	public static void sendMessageDelayed (InternalMessages message, int delayMS) {
		sendMessageDelayed(message, null, delayMS);
	}
	
	/**
	 * Same as sendMessageDelayed(message, datapayload, delayMS), with the delay and payload
	 * arguments in the other order.
	 */
	public static void sendMessageDelayed (InternalMessages message, int delayMS, Bundle datapayload) {
		sendMessageDelayed(message, datapayload, delayMS);
	}
}
