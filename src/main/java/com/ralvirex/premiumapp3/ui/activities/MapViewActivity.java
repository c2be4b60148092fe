/*
 * Hosts the app's drawer-and-toolbar screen and moves it between splash, landing and main views as
 * UI state responses arrive on the event bus. Lifecycle methods request the UI state, start and
 * stop event processing, and run updateUI again on resume. Two saved flags keep the landing and
 * main screens from being rebuilt. Subscriber methods turn bus events into work on the
 * presentation controller, the progress dimmer, snackbars, dialogs and the connectivity banner. A
 * Handler carries delayed work: it shows or hides the banner after a debounce delay and holds
 * permission requests back until the main screen is up.
 */
package com.ralvirex.premiumapp3.ui.activities;

import android.animation.Animator;
import android.content.pm.PackageManager;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOADED;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_UNABLE_TO_DOWNLOAD;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_COMMUNICATION_STATUS;
import com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHANGE;
import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST;
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_PROBLEM;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_DEVICE_NOTIFICATIONS_FAILURE;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_DEVICE_NOTIFICATIONS_SUCCESS;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_SCREEN;
import com.ralvirex.premiumapp3.events.EVENT_UI_ACTIONBAR_VISIBILITY;
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_UI_DRAW_STATUS_CHANGE;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_SNACKBAR;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_SNACKBAR;
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE;
import com.ralvirex.premiumapp3.feed.AppEvent;
import com.ralvirex.premiumapp3.services.BusinessLogic;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.controls.DrawerList;
import com.ralvirex.premiumapp3.ui.datatype.MenuItem;
import com.ralvirex.premiumapp3.ui.datatype.MenuItems;
import com.ralvirex.premiumapp3.ui.fragments.CustomDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.VersionUpdate;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimationBuilder;
import com.ralvirex.premiumapp3.utils.AnimationListener;
import com.ralvirex.premiumapp3.utils.DownloadQueue;
import com.ralvirex.premiumapp3.utils.EventHelper;
import com.ralvirex.premiumapp3.utils.PermissionsHandler;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.squareup.otto.Subscribe;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * MapViewActivity class governs the option to choose options from navigation pane. The options available are: booking list, track your car,
 * wallet, my profile and about
 */

@InjectLayout(R.layout.drawer_layout)
public class MapViewActivity extends BaseActivity {

    /**
     * Bundle keys for the two screen-creation flags, written in onSaveInstanceState and read back
     * in onCreate.
     */
    private static final String LANDING_PAGE_CREATED_STATUS = "LandingPageCreated";
    private static final String MAIN_SCREEN_CREATED_STATUS  = "MainScreenCreated";
    /**
     * Values that handleCommsProblem compares mErrorRate against. 0 means none of the last three
     * requests failed, and 7 (binary 111) means all three did.
     */
    private static final int    CONNECTION_OK               = 0;
    private static final int    CONNECTION_FAILURE          = 7;

    /**
     * Menu item ids matched by performClickFunctionality's switch. Any other id falls through to
     * default and opens nothing.
     */
    public static final int SIDE_MENU_ROW_ITEM_BOOKING_LIST = 0;
    public static final int SIDE_MENU_TRACK_YOUR_CAR        = 1;
    public static final int SIDE_MENU_WALLET                = 2;
    public static final int SIDE_MENU_USER_PROFILE          = 3;
    public static final int SIDE_MENU_ABOUT                 = 4;

    /**
     * Handler message code. Its case re-posts the message until the UI state is MAIN, then
     * requests permissions.
     */
    public static final int SHOW_PERMISSIONS_DIALOG         = 353634;

    /**
     * Delay in milliseconds before a deferred permissions message checks the UI state again.
     */
    private static final int RECHECK_FRAGMENT_SHOW_INTERVAL_MS = 300;

    /**
     * Handler codes for hiding and showing the connectivity banner, and the delay in milliseconds
     * before either one takes effect.
     */
    private static final int HIDE_COMMS_PROBLEM = 34683;
    private static final int COMMS_PROBLEM_SHOW_INTERVAL = 5000;
    private static final int SHOW_COMMS_PROBLEM = 635267;

    /**
     * Three-bit record of recent request outcomes, with bit index mCount % 3. mCount counts every
     * communication status event received.
     */
    private byte mErrorRate;
    private int  mCount = 0;

    /**
     * Each flag is true once its screen has been built, so a repeated MAIN or
     * REGISTRATION_OR_LOGIN state doesn't rebuild it. BOOTSTRAP clears both flags.
     */
    private boolean mMainScreenCreated = false;
    private boolean mLandingPageCreated = false;
    /**
     * Static so isAppVisible can be read without an instance. onStart sets it and onStop clears
     * it.
     */
    private static boolean mAppIsVisible = false;
    /**
     * updateUI does nothing until onResume sets this flag, and onPause clears it again.
     */
    private boolean mIsResumed = false;
    private boolean mApplicationInterfaceAlreadyShown = false;

    private EventHelper mEventHelper = null;
    private Snackbar mSnackbar;

    private String mManualAddressChangeFirstLine;

    /**
     * Filled in by MapViewActivity$$ViewBinder and set to null by its unbind.
     */
    @BindView(R.id.drawer_layout)
    public DrawerLayout mDrawerlayout;

    @BindView(R.id.lstLeftDrawer)
    public DrawerList mDrawerList;

    @BindView (R.id.my_awesome_toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.dimmerPanel)
    public FrameLayout mDimmerPanel;

    @BindView(R.id.connectivityUnAvailable)
    public TextView mConnectivityUnAvailable;

    public static boolean isAppVisible() {
        return mAppIsVisible;
    }

    private List<MenuItems> mMenuItems = new ArrayList<>();

    /**
     * called when the UI state is updated. The 3 states are shown as:
     * <p>
     * -> BOOTSTRAP = splash screen
     * -> REGISTRATION / LOGIN = landing screen
     * -> MAIN = map with pickup location, booking list refresh
     */
    private void updateUI() {
        // Skipped while the activity is not resumed or before the first state arrives. onResume
        // calls it again, so a state received while paused is applied then.
        if (mIsResumed && mUIState != null) {
            Debug.info(" trying to show screen: " + mUIState.toString());
            // Every state starts with the toolbar gone and the system bars in immersive full
            // screen. Only the MAIN branch shows them again.
            hideActionBarSystemUI();
            switch (mUIState) {
                case BOOTSTRAP:
                    mPresentationController.showSplashScreen();
                    mMainScreenCreated = false;
                    mLandingPageCreated = false;
                    break;
                case REGISTRATION_OR_LOGIN:
                    // The landing screen is built only once per entry into this state. It pops
                    // every fragment first and marks the main screen as not created, so a later
                    // MAIN builds it anew.
                    if (mLandingPageCreated == false) {
                        mPresentationController.popAllFragments();
                        mPresentationController.showLandingScreen();
                        mMainScreenCreated = false;
                        mLandingPageCreated = true;
                    }
                    break;
                case MAIN:

                    // Runs on every MAIN update, even when the main screen already exists: the
                    // drawer is unlocked, and the toolbar is shown again and set up.
                    mPresentationController.drawerUnlockOpen();
                    showActionBarSystemUI();
                    mPresentationController.setupToolBar (this, mDrawerlayout, mToolbar);
                    Debug.info("MainScreenCreated = " + mMainScreenCreated);
                    if (mMainScreenCreated == false) {
                        mMainScreenCreated = true;
                        mLandingPageCreated = false;

                        // Built once per entry into MAIN. The chain shows the map, then the pickup
                        // location screen, then attaches the drawer.
                        mPresentationController.showMap().showPickupLocationScreen().setDrawer(mDrawerlayout, mDrawerList);
                    }

                    // Sets the banner from the current network state through the delayed handler
                    // messages, so it changes only after COMMS_PROBLEM_SHOW_INTERVAL.
                    if (!Utility.isNetworkConnectionAvailable()) {
                        showConectivityUnAvailable();
                    }
                    else {
                        hideConnectivityUnAvailable();
                    }
                    // The booking list is requested on every MAIN update, whether or not the
                    // screen was just built.
                    ServiceAPI.sendGetAppBookingListRequestForUser();
                    break;
                default:
                    break;
            }
        }
    }

    private void performClickFunctionality(MenuItem menuItem) {
        // Opens the screen for a drawer menu id. Wallet opens payment method selection with false
        // as its argument.
        switch (menuItem.getMenuItemId()) {
            case SIDE_MENU_ROW_ITEM_BOOKING_LIST:
                mPresentationController.showBookingListScreen();
                break;
            case SIDE_MENU_TRACK_YOUR_CAR:
                mPresentationController.showTrackingScreenLatest();
                break;
            case SIDE_MENU_WALLET:
                mPresentationController.showSelectPaymentMethod(false);
                break;
            case SIDE_MENU_USER_PROFILE:
                mPresentationController.showUserProfile();
                break;
            case SIDE_MENU_ABOUT:
                mPresentationController.showAboutScreen();
                break;
            default:
                break;
        }
    }

    @Nullable
    @OnItemClick(R.id.lstLeftDrawer)
    public void onItemClickHandler (View view, int position) {
        // A null row view is ignored. Only rows whose id is drawer_row are handled, and their
        // MenuItem is read from the view's tag.
        if (view != null) {
            Debug.dumpResourceId(view.getId());
            Debug.info("position = " + position);
            switch (view.getId()) {
                case R.id.drawer_row:
                    MenuItem menuItem = (MenuItem) view.getTag();
                    // Closes the drawer first, then creates the navigation event.
                    // handleShowNavigationScreen takes EVENT_SHOW_NAVIGATION_SCREEN and passes its
                    // menu item id to the presentation controller.
                    mPresentationController.drawerClose();
                    new EVENT_SHOW_NAVIGATION_SCREEN (menuItem.getMenuItemId());
                    break;
                default:
                    break;
            }
        }
    }

    public EVENT_PROGRESS_VIEW.Status getDimmerPanelStatus () {
        // Reports the dimmer as showing only when it is VISIBLE. GONE and INVISIBLE both count as
        // dismissed.
        return mDimmerPanel.getVisibility() == View.VISIBLE?EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW: EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS;
    }

    private void hideActionBarSystemUI() {
        mToolbar.setVisibility(View.GONE);
        // The full-screen flags hide the status bar and let content lay out under it. The
        // immersive flag keeps the bars hidden until the user swipes them in.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void showActionBarSystemUI() {
        // Setting LAYOUT_STABLE alone replaces the whole flag set, so it clears the full-screen
        // and immersive flags set by hideActionBarSystemUI.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The toolbar title comes from the translated settings each time the bar is shown.
        mToolbar.setTitle (Settings.getInstance().getTranslatedSettings().getAppTitle());
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void handleUIStateReponse(EVENT_UI_STATE_RESPONSE eventUIStateResponse) {
        Debug.info();
        // A state response that arrives while the activity is finishing is dropped, so no screens
        // are built on a closing activity.
        if (isFinishing() == false) {
            mUIState = eventUIStateResponse.getUIState();
            updateUI();
        }
    }

    /**
     * Called when the activity is first created. Restores the screen creation flags, requests the UI state and sets up the drawer.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only on re-creation, so the flags keep the already-built
        // screens from being rebuilt.
        if (savedInstanceState != null) {
            mMainScreenCreated = savedInstanceState.getBoolean(MAIN_SCREEN_CREATED_STATUS);
            mLandingPageCreated = savedInstanceState.getBoolean(LANDING_PAGE_CREATED_STATUS);
        }
        Debug.info();
        Settings.getInstance().getPreferenceState(); //force lazy loading
        // The answer comes back as EVENT_UI_STATE_RESPONSE to handleUIStateReponse. Until a MAIN
        // update unlocks it, the drawer stays locked closed.
        ServiceAPI.sendUIStateRequest();
        mPresentationController.setDrawer(mDrawerlayout, mDrawerList);
        mPresentationController.drawerLockClosed();
        // Must be created here, because onStart calls startEventProcessing on it.
        mEventHelper = new EventHelper(mEventCallbackInterface);
    }

    /**
     * Saves the screen creation flags so that they can be restored in onCreate(Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Debug.info();
        // Saves the flags before the super call so they are written into the same bundle.
        outState.putBoolean(MAIN_SCREEN_CREATED_STATUS, mMainScreenCreated);
        outState.putBoolean(LANDING_PAGE_CREATED_STATUS, mLandingPageCreated);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Debug.info();
        Debug.info ("requestCode = " + requestCode);
        // requestCode is used as an ordinal of PermissionsHandler.Modules, so it must come from
        // that enum. A code outside that range throws ArrayIndexOutOfBoundsException.
        PermissionsHandler.Modules module = PermissionsHandler.Modules.values() [requestCode];
        // Only the first result is checked. A denial, or an empty result array from a cancelled
        // request, sends nothing.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            new EVENT_PERMISSION_ACTION_REQUEST (module);
        }
    }

    @Subscribe
    public void handlePermissionsProblem(EVENT_PERMISSION_PROBLEM event_permission_problem) {

        Debug.info();
        // The event builds a message aimed at mHandler from its own data, so the request runs
        // later through the handler's queue.
        Message message = event_permission_problem.getDataMessage (mHandler);
        message.sendToTarget();
    }

    /**
     * Called when the activity becomes visible to the user. Followed by onResume() if the activity invoked to be in the foreground
     */
    @Override
    public void onStart() {
        Debug.info();
        // Set before event processing starts, so isAppInForeground already reads true for any
        // event shown at once.
        mAppIsVisible = true;
        Utility.clearOutstandingNotifications(this);
        mEventHelper.startEventProcessing();
        super.onStart();
    }

    /**
     * Called when the user is leaving the activity. Saves the download queue if the activity is finishing.
     */

    @Override
    protected void onPause() {
        Debug.info();
        super.onPause();
        mIsResumed = false;
        Debug.info();
        // The download queue is saved only when the activity is finishing, not on every pause.
        if (isFinishing()) {
            DownloadQueue.getInstance().saveDownloadQueue();
        }
    }

    /**
     * Called when the activity is running in the foreground. Logs in again if auto login credentials are stored and updates the UI.
     */
    @Override
    protected void onResume() {
        Debug.info();
        super.onResume();
        Prefs prefs = Prefs.getInstance(ApplicationInstance.getContext());
        // Each resume with stored credentials sends a new login request. The answer arrives in
        // handleLoginResponse.
        if (prefs.hasAutoLoginCredentials()) {
            ServiceAPI.sendLoginRequest(prefs.getAutoLoginUserName(), prefs.getAutoLoginPassword());
        }
        // Must be set before updateUI, which does nothing while this flag is false.
        mIsResumed = true;
        updateUI();
    }

    /**
     * Called when the activity is no longer visible to the user.
     */
    @Override
    public void onStop() {
        Debug.info();
        mAppIsVisible = false;
        // Stops event processing while hidden. Together with the visibility flag, this keeps the
        // EventHelper from showing events off screen.
        mEventHelper.stopEventProcessing();
        super.onStop();
    }

    /**
     * Called before the activity is destroyed. Drops all pending handler messages.
     */
    @Override
    public void onDestroy() {

        Debug.info();
        // Removes every pending message, including debounced banner messages and re-posted
        // permission checks, so none of them runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private String[] convertAddressListToStringListOfAddressLine1(List<Address> addressList) {
        Debug.info();
        List<String> addressListLine1 = new ArrayList<String>();
        for (Address address : addressList) {
            // Collects the first address line of each address in list order. An empty list gives
            // an empty array.
            addressListLine1.add(address.getAddressLine(0));
        }
        return addressListLine1.toArray(new String[addressListLine1.size()]);
    }

    @Subscribe
    public void handleAppPreferencesDownloaded(EVENT_APP_PREFERENCES_DOWNLOADED eventAppPreferencesDownloaded) {

        Debug.info();
        Debug.info ("valid event : " + eventAppPreferencesDownloaded.isEventValid());
        // A valid download rebuilds the drawer from the new preferences. An invalid one leaves it
        // as it is.
        if (eventAppPreferencesDownloaded.isEventValid()) {
            mPresentationController.setDrawer(mDrawerlayout, mDrawerList);
        }
    }

    @Subscribe
    public void handleAppPreferencesUnableToDownload(EVENT_APP_PREFERENCES_UNABLE_TO_DOWNLOAD eventAppPreferencesUnableToDownload) {
        Debug.info();
    }

    @Subscribe
    public void handleProgressSpinner(EVENT_PROGRESS_VIEW event_progress_view) {
        Debug.info();
        // Only these two statuses change the panel's visibility.
        switch (event_progress_view.getProgressViewStatus()) {
            case PROGRESS_WAITING_SHOW:
                Debug.info("SHOW");
                mDimmerPanel.setVisibility(View.VISIBLE);
                break;
            case PROGRESS_WAITING_DISMISS:
                Debug.info("DISMISS");
                mDimmerPanel.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe
    public void handleShowNavigationScreen(EVENT_SHOW_NAVIGATION_SCREEN event) {
        // Receives the events created by onItemClickHandler and opens the screen for the carried
        // menu id.
        mPresentationController.showNavigationScreen(event.getMenuItemId());
    }

    @Subscribe
    public void handleActionBarTitleChange(EVENT_SET_ACTION_BAR_TITLE eventActionBarTitle) {
        Debug.info ("action bar title change rwquest: " + eventActionBarTitle.getActionBarTitle());
        mPresentationController.setActionBarTitle (eventActionBarTitle.getActionBarTitle());
    }

    @Subscribe
    public void handleUserEventMessage (EVENT_UI_USER_EVENT_MESSAGE event) {
        // Passes the message to the EventHelper, whose callbacks are defined in
        // mEventCallbackInterface.
        mEventHelper.showEvent (event);
    }

    @Subscribe
    public void handleShowDialog(EVENT_UI_SHOW_DIALOG event) {
        CustomDialogFragment.show(getSupportFragmentManager(), event);
    }

    @Subscribe
    public void handleHideDialog(EVENT_UI_HIDE_DIALOG event) {
        CustomDialogFragment.hide(getSupportFragmentManager());
    }

    @Subscribe
    public void handleShowSnackbar(EVENT_UI_SHOW_SNACKBAR event) {
        // Each call builds a new snackbar and keeps only the latest in mSnackbar, so
        // handleHideSnackbar dismisses only that one.
        mSnackbar = Snackbar.make(mDrawerlayout, event.getMainMessage(), event.getDuration());
        mSnackbar.getView().setBackgroundColor(Settings.getInstance().getEmphasisBGColour());
        // The message view is found by the design library's snackbar_text id so that its colour
        // can be set, and its parent can take the extra button.
        TextView message = (TextView) mSnackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        message.setTextColor(event.getMainMessageTextColour());
        if (event.getAction2() != null) {
            // The second action uses the snackbar's own action button.
            mSnackbar.setAction(event.getAction2Text(), event.getAction2()).setActionTextColor(event.getAction2TextColor());
        }
        // the snackbar holds one action of its own: the first action gets a button next to it
        if (event.getAction1() != null) {
            // Created with the borderless style. Adding it at index 1 of the message's parent
            // places it just after the text and ahead of the built-in action.
            Button action1 = new Button(this, null, android.R.attr.borderlessButtonStyle);
            action1.setText(event.getAction1Text());
            action1.setTextColor(event.getAction1TextColor());
            action1.setOnClickListener(event.getAction1());
            ((ViewGroup) message.getParent()).addView(action1, 1);
        }
        mSnackbar.show();
    }

    @Subscribe
    public void handleHideSnackbar(EVENT_UI_HIDE_SNACKBAR event) {
        // Null until the first snackbar is shown, so an early hide request does nothing.
        if (mSnackbar != null) {
            mSnackbar.dismiss();
        }
    }

    private void hideConnectivityUnAvailable () {
        Debug.info();
        // Cancels a pending show, then starts a 5000 ms hide unless one is already pending, so
        // repeated calls don't push the hide back.
        mHandler.removeMessages(SHOW_COMMS_PROBLEM);

        if (mHandler.hasMessages(HIDE_COMMS_PROBLEM) == false) {
            mHandler.sendMessageDelayed(Message.obtain(mHandler, HIDE_COMMS_PROBLEM), COMMS_PROBLEM_SHOW_INTERVAL);
        }
    }
    private void showConectivityUnAvailable () {
        Debug.info();
        // The mirror of the hide path: an outage shorter than the delay is cancelled by a hide
        // before the banner appears.
        mHandler.removeMessages (HIDE_COMMS_PROBLEM);

        if (mHandler.hasMessages(SHOW_COMMS_PROBLEM) == false) {
            mHandler.sendMessageDelayed(Message.obtain(mHandler, SHOW_COMMS_PROBLEM), COMMS_PROBLEM_SHOW_INTERVAL);
        }
    }

    // one bit per request over the last three requests; all set means three failures in a row
    @Subscribe
    public void handleCommsProblem (EVENT_COMMUNICATION_STATUS communicationStatus) {
        Debug.info("status = " + communicationStatus.getHttpReturnValue());
        if (communicationStatus.getHttpReturnValue() == HttpURLConnection.HTTP_OK) {
            // Worked example: failures at mCount 0, 1 and 2 set bits 1, 2 and 4, which gives 7 and
            // schedules the banner. A success at mCount 3 clears bit 0, which gives 6, and nothing
            // is scheduled until all three bits are clear.
            mErrorRate &= ~(1 << (mCount % 3));
        }
        else {
            mErrorRate |= (1 << (mCount % 3));
        }
        mCount++;

        // Mixed results, values 1 to 6, schedule nothing and leave any pending show or hide in
        // place.
        if (mErrorRate == CONNECTION_FAILURE) {
            showConectivityUnAvailable ();
        }
        else if (mErrorRate == CONNECTION_OK) {
            hideConnectivityUnAvailable ();
        }
    }
    @Subscribe
    public void handleCommunicationStatus (EVENT_CONNECTIVITY_CHANGE eventConnectionChanged)  {
        Debug.info("isStateConnected = " + eventConnectionChanged.isStateConnected());
        // A connectivity change schedules the banner directly, without touching the error bits.
        if (eventConnectionChanged.isStateConnected() == false) {
            showConectivityUnAvailable ();
        }
        else {
            hideConnectivityUnAvailable ();
        }
    }

    @Subscribe
    public void handleActionbarVisibility(EVENT_UI_ACTIONBAR_VISIBILITY uiActionbarVisibility) {
        if (uiActionbarVisibility.shouldMakeVisible()) {
            // Lets other screens show or hide the toolbar and system bars outside updateUI.
            showActionBarSystemUI();
        }
        else {
            hideActionBarSystemUI();
        }
    }
    @Subscribe
    public void handleDrawerStatusEvent (EVENT_UI_DRAW_STATUS_CHANGE uiDrawStatusChange) {
        Debug.info();
        // Both drawer events and booking list updates refresh which drawer options are visible.
        mPresentationController.setDrawerOptionsVisibility();
    }
    @Subscribe
    public void handleBookingListUpdated (EVENT_UI_BOOKING_LIST_UPDATED uiBookingListUpdated) {
        mPresentationController.setDrawerOptionsVisibility();
    }
    @Subscribe
    public void handleRegisterForNoticationsEvent (EVENT_REGISTER_DEVICE_NOTIFICATIONS_SUCCESS registerForPushNotifcationsSuccess) {
        Debug.info();
    }
    @Subscribe
    public void handleRegisterForNoticationsEvent (EVENT_REGISTER_DEVICE_NOTIFICATIONS_FAILURE registerForNoticationsError) {
        Debug.info();
    }
    @Subscribe
    public void handleBookingCancellation(EVENT_BOOKING_CANCELLATION_RESPONSE bookingCancellationResponse) {
        Debug.info();
        // Dismisses the progress dimmer before the cancellation result is passed on to the UI.
        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
        mPresentationController.dispatchCancellationEventToUI(bookingCancellationResponse.getCancellationEvent());
    }

    @Subscribe
    public void handleLoginResponse (final EVENT_LOGIN_RESPONSE login_response) {
        // An out-of-date version shows the update prompt with the response URL. A failure requests
        // the UI state again, and a success tags crash reports with the user's name, user name as
        // email, and id. Each of the three branches logs a login event, and any other status does
        // nothing.
        if (login_response.getLoginStatus() == EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_VERSION_OUT_OF_DATE) {
            VersionUpdate.show(mPresentationController, login_response.getUrl());
            Answers.getInstance().logLogin(new LoginEvent()
                    .putMethod("AUTO_UPGRADE")
                    .putSuccess(false));
        } else if (login_response.getLoginStatus() == EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_FAILED) {
            ServiceAPI.sendUIStateRequest();
            Answers.getInstance().logLogin(new LoginEvent()
                    .putMethod("AUTO")
                    .putSuccess(false));
        } else if (login_response.getLoginStatus() == EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_SUCCESSFUL) {
            Crashlytics.setUserName(login_response.getUserProfile().getFullName());
            Crashlytics.setUserEmail(login_response.getUserProfile().getUserName());
            Crashlytics.setUserIdentifier(String.valueOf(login_response.getUserProfile().getUserId()));
            Answers.getInstance().logLogin(new LoginEvent()
                    .putMethod("AUTO")
                    .putSuccess(true));
        }
    }

    /**
     * Callbacks that the EventHelper calls while processing events. They reach the presentation
     * controller and the snackbar through the bus.
     */
    private EventHelper.EventInterface mEventCallbackInterface = new EventHelper.EventInterface() {
        @Override
        public void performOK() {
            Debug.info();
            new EVENT_UI_HIDE_SNACKBAR();
        }

        @Override
        public void enterTracking() {
            Debug.info();
            mPresentationController.showTrackingScreenLatest();
            // After opening tracking, it also hides the current snackbar through performOK.
            performOK();
        }
        @Override
        public void exitTracking() {
            Debug.info();
            mPresentationController.exitTrackingScreen();
        }
        @Override
        public void bookingCompleted(AppEvent event) {
            Debug.info();
            mPresentationController.showBookingCompletedScreen(event);
        }

        @Override
        public boolean isAppInForeground() {
            // Reads the same static flag as isAppVisible, which onStart and onStop maintain.
            return mAppIsVisible;
        }
    };

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * builds the activity, which is the main thread.
     */
    private Handler mHandler = new Handler ()  {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_COMMS_PROBLEM:
                    if (mConnectivityUnAvailable != null) {
                        // Animates in only from INVISIBLE. A banner that is already visible, or
                        // GONE, is left as it is.
                        if (mConnectivityUnAvailable.getVisibility() == View.INVISIBLE) {
                            new AnimationBuilder().performAnimation (AnimationBuilder.ANIMATION_TYPE.ENTER_FROM_TOP, mConnectivityUnAvailable, 1000, null);
                        }
                    }
                    break;
                case HIDE_COMMS_PROBLEM:
                    if ((mConnectivityUnAvailable != null) && (mConnectivityUnAvailable.getVisibility() == View.VISIBLE)) {
                        // The resting offset is saved and restored after the exit animation, so
                        // the next enter animation starts from the same place.
                        final float finalRestingPositionY = mConnectivityUnAvailable.getTranslationY();
                        new AnimationBuilder().performAnimation(AnimationBuilder.ANIMATION_TYPE.EXIT_VIA_TOP, mConnectivityUnAvailable, 1000, new AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                Debug.infoHighRes();
                                mConnectivityUnAvailable.setVisibility(View.INVISIBLE);
                                mConnectivityUnAvailable.setTranslationY(finalRestingPositionY);
                            }
                        });
                    }
                    break;
                case SHOW_PERMISSIONS_DIALOG: {
                    // permissions are only requested on the main screen; otherwise check again later
                    if ((mUIState == null) || (mUIState != BusinessLogic.UI_STATE.MAIN)) {

                        // A fresh message copies the code and data. Its null target is filled in
                        // because sendMessageDelayed is called on this handler.
                        Message newMsg = Message.obtain(null, msg.what);
                        newMsg.setData(msg.getData());
                        sendMessageDelayed(newMsg, RECHECK_FRAGMENT_SHOW_INTERVAL_MS);

                    } else {

                        // Once the state is MAIN, the message is handed to PermissionsHandler with
                        // this activity.
                        PermissionsHandler.requestRequiredPermissions(MapViewActivity.this, msg);
                    }
                    break;
                }
            }
        }
    };
}
