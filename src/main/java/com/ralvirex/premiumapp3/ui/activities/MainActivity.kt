package com.ralvirex.premiumapp3.ui.activities

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.NotificationManager
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import com.ralvirex.premiumapp3.databinding.LoadUpScreenBinding
import com.ralvirex.premiumapp3.databinding.MainActivityBinding
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHECK
import com.ralvirex.premiumapp3.events.EVENT_FRAGMENT_READY
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_MAP_READY
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_SHOW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.receivers.FirebaseMsgController
import com.ralvirex.premiumapp3.services.AppUpdateController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.EventController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LoadingController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.NetworkChangeController
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.VehicleController
import com.ralvirex.premiumapp3.ui.controls.NavigationButton
import com.ralvirex.premiumapp3.ui.controls.NoInternetSnackBar
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Timer
import com.google.android.material.snackbar.BaseTransientBottomBar
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The main activity
 */
class MainActivity : AppCompatActivity(), KoinComponent {

    //region Private Properties

    /// Converted View Binding
    private var _binding: MainActivityBinding? = null
    /**
     * Valid only from inflation in onCreate until onDestroy clears it; access outside that window
     * throws.
     */
    private val binding get() = _binding!!

    /// The View Binder for the load up screen
    private var _loadUpScreen: LoadUpScreenBinding? = null
    /**
     * Timer and animation callbacks check the backing field for null first, since they can outlive
     * the views.
     */
    private val loadUpScreen get() = _loadUpScreen!!

    /// The presentation controller for this activity
    private val presentationController: PresentationController by inject()

    /// The booking list controller
    private val bookingListController: BookingListController by inject()

    /// The permissions controller
    private val permissionsController: PermissionsController by inject()

    /// The settings controller
    private val settingsController: SettingsController by inject()

    /// The UI state
    private var state = ServiceController.UIState.STARTING

    /// The timer task for transitioning from the splash screen
    private var splashExitTimer: TimerTask? = null

    //endregion
    //region Private Properties - State

    /// Should the navigation fabs be shown
    private var isShowNavFabStart = true
    /**
     * Defaults to false here and when missing from the saved state.
     */
    private var isShowNavFabEnd = false

    /// Handles back presses while the navigation allows going back
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        // Reached only while setBackState has enabled the callback.
        override fun handleOnBackPressed() {
            // ignore back presses while loading
            if (LoadingController.isLoading) return
            presentationController.onBackPressed()
        }
    }

    /// The settings for the action bar
    private var actionBarTitle: EVENT_SET_ACTION_BAR_TITLE? = null

    /// Has the map fragment been loaded
    private var mapFragmentLoaded = false

    /// Has a fragment been loaded
    private var fragmentLoaded = false

    /// Has the splash screen content been loaded
    private var splashLoaded = false

    /// Does the notification need to show the tip or rating
    private var notificationShowTipRating = false

    /// The Firebase data submitted by the favourite reminder
    private var notificationAddFavouriteData: FirebaseMsgController.FavouriteReminderData? = null

    /// Does the notification need to show the showAltVehicle button
    private var notificationShowAltVehicle = false

    /// Should the notification booking be waited for
    private var notificationLoading = false

    /// The booking id to use when a notification has been clicked
    private var notificationBookingId: Int? = null

    /// The notification intent to be evaluated when the UI state is ready
    private var notificationIntent: Intent? = null

    //endregion

    /// The no network snack bar
    private var noInternetSnackBar: NoInternetSnackBar? = null

    //region Protected Methods

    /** Called when the activity is created */
    override fun onCreate(savedInstanceState: Bundle?) {

        CrashlyticsController.log("onCreate: MainActivity")

        val serviceController = ServiceController
        // Captured before create() so the restore branch below knows whether the service outlived
        // this activity, not just whether a bundle exists.
        val serviceWasCreated = serviceController.isCreated

        // A bundle without a running service means the process was restarted, so the saved values
        // would point at state that no longer exists.
        if (savedInstanceState == null || !serviceWasCreated) {
            // the saved state is of no use without the service
            savedInstanceState?.clear()

            serviceController.create()

            // create start up logo
            ImageController.createStartupLogoBitmap()

            // send preferences.
            settingsController.sendGetAppPreferences()
        }

        // install the splash screen, kept until the app preferences are loaded
        installSplashScreen().setKeepOnScreenCondition {
            // The system splash is polled until preferences load, but a bad network also releases
            // it so the bad network screen can be reached.
            !this.settingsController.appPreferencesLoaded &&
                this.state != ServiceController.UIState.BAD_NETWORK
        }

        // Starts the one second polling loop that swaps the load up screen for the map once
        // everything is ready.
        this.removeSplashScreen()

        // installSplashScreen is called before super.onCreate, as the AndroidX splash screen
        // requires.
        super.onCreate(savedInstanceState)

        this.settingsController.onUiModeChanged()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // pass the presentation controller the activity
        this.presentationController.let {
            it.setActivity(this)
        }

        // pass the permissions controller the activity
        this.permissionsController.let {
            it.setActivity(this)
        }

        this._binding = MainActivityBinding.inflate(this.layoutInflater)
        setContentView(this.binding.root)

        // Sets container for splash screen
        this._loadUpScreen = LoadUpScreenBinding.inflate(
            LayoutInflater.from(this),
            findViewById<View>(android.R.id.content) as ViewGroup,
            true
        )
        // change dummy bitmap to actual
        this.loadUpScreen.icon.setImageBitmap(ImageController.roundLogoBitmap)

        // Indefinite, so it stays until a connectivity check dismisses it.
        this.noInternetSnackBar =
            NoInternetSnackBar.make(
                this.binding.coordinatorLayout,
                BaseTransientBottomBar.LENGTH_INDEFINITE
            )

        if (savedInstanceState != null && serviceWasCreated) {
            // activity recreated while the service is still running, so restore the state

            this.isShowNavFabStart =
                savedInstanceState.getBoolean(SHOW_NAVIGATION_FAB_START)
            this.isShowNavFabEnd =
                savedInstanceState.getBoolean(SHOW_NAVIGATION_FAB_END, false)
            this.actionBarTitle =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The typed overload exists only from Tiramisu; older versions use the untyped
                    // call and a cast.
                    savedInstanceState.getSerializable(ACTION_BAR_TITLE, EVENT_SET_ACTION_BAR_TITLE::class.java)
                } else {
                    savedInstanceState.getSerializable(ACTION_BAR_TITLE) as EVENT_SET_ACTION_BAR_TITLE?
                }
            this.notificationBookingId =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // javaObjectType is the boxed Integer class that the bundle holds; the
                    // primitive int class would not match.
                    savedInstanceState.getSerializable(NOTIFICATION_BOOKING_ID, Int::class.javaObjectType)
                } else {
                    savedInstanceState.getSerializable(NOTIFICATION_BOOKING_ID) as Int?
                }
            this.notificationShowTipRating =
                savedInstanceState.getBoolean(NOTIFICATION_TIP_RATING, false)
            this.notificationAddFavouriteData =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    savedInstanceState.getSerializable(
                        NOTIFICATION_ADD_FAVOURITE_DATA,
                        FirebaseMsgController.FavouriteReminderData::class.java
                    )
                } else {
                    savedInstanceState.getSerializable(NOTIFICATION_ADD_FAVOURITE_DATA) as FirebaseMsgController.FavouriteReminderData?
                }
            this.notificationShowAltVehicle =
                savedInstanceState.getBoolean(NOTIFICATION_ALT_VEHICLE, false)
            // Restored so a status check still pending before recreation keeps blocking
            // stateReady.
            this.notificationLoading = savedInstanceState.getBoolean(NOTIFICATION_LOADING)
            // A missing or unreadable state falls back to STARTING.
            this.state =
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    savedInstanceState.getSerializable(STATE, ServiceController.UIState::class.java)
                } else {
                    savedInstanceState.getSerializable(STATE) as ServiceController.UIState?
                }) ?: ServiceController.UIState.STARTING

        } else {
            // remove all back stack entries
            // else user can pop back to invalid fragment
            this.presentationController.removeAllFragments()
            // The launch intent is kept and evaluated once the UI state reaches READY.
            notificationIntent = intent
        }

        this.presentationController.showMap()

        this.presentationController.createLoadingScreen()

        this.binding.navigationFabStart.hide()
        this.binding.navigationFabEnd.hide()
        this.binding.navigationFabEnd.setImageState(NavigationButton.STATE_CLOSE, true)

        this.binding.drawerLayout.setScrimColor(Color.TRANSPARENT)

        // action bar navigation click
        this.binding.navigationFabStart.setOnClickListener {
            // A burger title opens the drawer; any other title acts as back only when the back
            // callback is enabled.
            this.actionBarTitle?.let { pageTitle ->
                if (pageTitle.isBurger) {
                    this.presentationController.drawerOpen()
                    return@setOnClickListener
                }
            }
            if (this.onBackPressedCallback.isEnabled) {
                this.presentationController.onBackPressed()
            }
        }

        // close button click
        this.binding.navigationFabEnd.setOnClickListener {
            this.presentationController.onClosePressed()
        }

        // Listener for back stack changes
        this.supportFragmentManager.addOnBackStackChangedListener { this.setActionBarState() }

        // Listener for drawer state changes
        this.binding.drawerLayout.addDrawerListener(object :
            DrawerLayout.SimpleDrawerListener() {

            // Tracks the last state so the status bar is updated only on a real change.
            var oldState = DrawerLayout.STATE_IDLE

            override fun onDrawerStateChanged(newState: Int) {
                // if the state has changed
                if (newState != this.oldState) {
                    // update the status bar
                    setStatusBarUI()
                }
                this.oldState = newState
            }
        })

        // Listens to insets' changes and pads the views according to the system bars
        ViewCompat.setOnApplyWindowInsetsListener(
            this.binding.coordinatorLayout
        ) { _, windows ->

            val insets = windows.getInsets(
                WindowInsetsCompat.Type.systemBars(),
            )

            // this is the top bar
            val top = insets.top

            // this is the bottom bar
            val bottom = insets.bottom

            // translationY takes a float, so the top inset is converted once for both fabs.
            val topPadding = top.toFloat()

            // pass the insets to the presentation controller
            this.presentationController.setWindowInsets(top, bottom)

            // top padding
            this.binding.toast.setPadding(0, top, 0, 0)

            // Add translation for top status bar
            this.binding.navigationFabStart.translationY = topPadding
            this.binding.navigationFabEnd.translationY = topPadding

            // padding for load up screen
            this.loadUpScreen.container.setPadding(0, 0, 0, bottom)

            // The instance is not kept, so any effect comes from constructing it.
            EVENT_INSETS()

            // always return the windows
            windows
        }

        // Tied to this activity's lifecycle, so the callback is removed when it is destroyed.
        this.onBackPressedDispatcher.addCallback(this, this.onBackPressedCallback)
    }

    /** Called when the activity gets destroyed */
    override fun onDestroy() {

        CrashlyticsController.log("onDestroy: MainActivity")

        this.permissionsController.onDestroy()

        this.presentationController.onDestroy()

        // if the activity is being finished
        if (this.isFinishing) {
            // clean up any processing that needs to be finished
            PlaceBookingController.clear()
            PaymentController.clear()
            BookingController.clear()
        }

        super.onDestroy()

        // Cancelled so a pending exit does not animate views of a destroyed activity.
        this.splashExitTimer?.cancel()
        this.splashExitTimer = null

        this.noInternetSnackBar?.let {
            this.noInternetSnackBar = null
        }

        this._binding = null
        this._loadUpScreen = null

        // Reset so the next activity instance can schedule its own splash exit.
        this.presentationController.mapShown = false
    }

    override fun onResume() {

        CrashlyticsController.log("onResume: MainActivity")

        super.onResume()

        // check for an app update
        AppUpdateController.checkForUpdate()
    }

    /**
     * Called to retrieve per-instance state
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Keys must match the ones read in onCreate; a mismatch silently restores defaults.
        outState.putBoolean(SHOW_NAVIGATION_FAB_START, this.isShowNavFabStart)
        outState.putBoolean(SHOW_NAVIGATION_FAB_END, this.isShowNavFabEnd)
        outState.putSerializable(ACTION_BAR_TITLE, this.actionBarTitle)
        outState.putSerializable(NOTIFICATION_BOOKING_ID, this.notificationBookingId)
        outState.putSerializable(NOTIFICATION_TIP_RATING, this.notificationShowTipRating)
        outState.putSerializable(NOTIFICATION_ALT_VEHICLE, this.notificationShowAltVehicle)
        outState.putSerializable(NOTIFICATION_ADD_FAVOURITE_DATA, this.notificationAddFavouriteData)
        outState.putBoolean(NOTIFICATION_LOADING, this.notificationLoading)
        outState.putSerializable(STATE, this.state)
        super.onSaveInstanceState(outState)
    }

    /** Called when the activity is starting */
    override fun onStart() {

        CrashlyticsController.log("onStart: MainActivity")

        super.onStart()

        // register subscriber (remember to unregister in onStop)
        Bus.registerSubscriber(this)

        // set the drawer instance on the presentation controller
        this.presentationController.setDrawer(this.binding.drawerLayout)

        // cancel any shown notifications
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancelAll()

        //---------------------------------------------------------------
        // Services
        //---------------------------------------------------------------

        ServiceController.let { serviceController ->
            serviceController.startRunning()
            NetworkChangeController.start()
            EventController.startEventsCycle()
            // Requests the current UI state so the screen is rebuilt after each start.
            serviceController.sendUIStateRequest()
            LocationController.resumeLocationUpdates()
        }
    }

    /** Called when the activity is stopping */
    override fun onStop() {

        CrashlyticsController.log("onStop: MainActivity")

        // Stops in the order of onStart, before unregistering from the bus.
        ServiceController.let { serviceController ->
            serviceController.stopRunning()
            NetworkChangeController.stop()
            LocationController.pauseLocationUpdates()
            EventController.stopEventProcessing()
        }

        // unregister subscriber
        Bus.unregisterSubscriber(this)

        super.onStop()
    }

    override fun onPause() {
        CrashlyticsController.log("onPause: MainActivity")
        super.onPause()
    }

    override fun onNewIntent(intent: Intent) {
        CrashlyticsController.log("onNewIntent: MainActivity")
        super.onNewIntent(intent)
        // getIntent is not replaced here; the new intent is only stored for the next READY
        // evaluation.
        this.notificationIntent = intent
        ServiceController.sendUIStateRequest()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        this.permissionsController.onRequestPermissionsResult(requestCode, grantResults)
    }

    /** Called when the configuration is changed */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change needs the map shown again.
        this.presentationController.mapShown = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        CrashlyticsController.log("onActivityResult: MainActivity")
        super.onActivityResult(requestCode, resultCode, data)
        this.presentationController.onActivityResult(requestCode)
        AppUpdateController.onActivityResult(requestCode, resultCode)
    }

    //endregion
    //region Private Methods

    /** Check for the presence of notification details */
    private fun hasNotificationDetails(): Boolean {

        // With no pending intent only an outstanding booking status check holds stateReady back.
        val intent = this.notificationIntent ?: return !this.notificationLoading

        // set to null straight away
        this.notificationIntent = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.notificationBookingId =
                intent.getSerializableExtra(
                    "booking_id",
                    Int::class.javaObjectType
                )
        } else {
            this.notificationBookingId =
                intent.getSerializableExtra("booking_id") as Int?
        }

        this.notificationBookingId?.let {
            this.notificationLoading = true

            // Three actions map to the tip or rating flag and unknown actions set nothing; these
            // flags are reset only in the stateReady cleanup.
            when (intent.action) {
                "event_rate_booking" -> this.notificationShowTipRating = true
                "event_tip_and_rate_booking" -> this.notificationShowTipRating =
                    true
                "event_tip_booking" -> this.notificationShowTipRating = true
                "EVENT_ALT_VEHICLE" -> this.notificationShowAltVehicle =
                    true
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.notificationAddFavouriteData =
                    intent.getSerializableExtra(
                        "EVENT_ADD_FAVOURITE_DATA",
                        FirebaseMsgController.FavouriteReminderData::class.java
                    )
            } else {
                this.notificationAddFavouriteData =
                    intent.getSerializableExtra("EVENT_ADD_FAVOURITE_DATA") as FirebaseMsgController.FavouriteReminderData?
            }

            this.bookingListController.sendCheckBookingStatus(this.notificationBookingId!!)
        }

        // remove the notification data from the intent so it is not handled again
        intent.removeExtra("EVENT_ADD_FAVOURITE")
        intent.removeExtra("EVENT_ADD_FAVOURITE_DATA")
        intent.removeExtra("booking_id")
        intent.removeExtra("event_type")
        intent.removeExtra("event_rate_booking")

        // False while a booking status check is outstanding, which makes stateReady return early
        // until a response or error arrives.
        return !this.notificationLoading
    }

    //endregion
    //region "Splash Screen"

    /**
     *  Reveals the content below the load up screen and hides it when finished
     */
    private fun animateSplashExit(onEnd: () -> Unit = {}) {

        if (this._loadUpScreen == null) return

        // When the load up screen is already hidden nothing runs and onEnd is never called, so
        // callers must not depend on it firing.
        this.loadUpScreen.root.takeIf { root -> root.isVisible }?.let { root ->

            val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener {
                    // Progress runs from 0 to 1 over SPLASH_EXIT_ANIMATION_DURATION, 500 ms.
                    _loadUpScreen?.root?.setRevealValue(it.animatedValue as Float)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    // Cancel needs no handling because a cancelled Animator still calls
                    // onAnimationEnd.
                    override fun onAnimationCancel(animation: Animator) {}
                    // Hide first, so the setStatusBarUI call after it is not skipped by its splash
                    // screen visibility check.
                    override fun onAnimationEnd(animation: Animator) {
                        _loadUpScreen?.root?.let { root -> root.visibility = View.GONE }
                        setStatusBarUI()
                        onEnd()
                    }
                })
                duration = SPLASH_EXIT_ANIMATION_DURATION
                start()
            }
        }
    }

    /**
     * try to stop splash screen from displaying as soon as possible
     */
    private fun removeSplashScreen() {

        Timer.schedule(TimeUnit.SECONDS.toMillis(1)) {

            // A null binding ends the polling loop for good, which is how it stops after
            // onDestroy.
            if (this._loadUpScreen == null) return@schedule

            // Not ready yet, so this reschedules itself and checks again one second later.
            if (!this.settingsController.appPreferencesLoaded ||
                this.state == ServiceController.UIState.BAD_NETWORK) {

                this.removeSplashScreen()
                return@schedule
            }

            this._loadUpScreen?.slogan?.run { setText(this@MainActivity.settingsController.appTagLine) }
            this._loadUpScreen?.content?.isVisible = true

            // Set before showMap, which refuses to act until this is true.
            this.splashLoaded = true

            when (this.state) {

                // Login has no map to wait for, so the splash exits after the fixed delay.
                ServiceController.UIState.REGISTRATION_OR_LOGIN -> this.scheduleSplashExit()

                else -> {
                    // showMap returns false while the READY state or any load flag is missing, so
                    // polling continues until it succeeds.
                    if (!this.showMap()) {
                        this.removeSplashScreen()
                    }
                }
            }
        }
    }

    private fun scheduleSplashExit(action: () -> Unit = {}) {

        // Only one exit may be pending; a new request replaces the old delay.
        this.splashExitTimer?.cancel()

        // Set a delay of two seconds before the exit animation
        this.splashExitTimer = Timer.schedule(TimeUnit.SECONDS.toMillis(2)) {
            // Cleared before animating so showMap treats the exit as no longer pending.
            this.splashExitTimer = null
            this.animateSplashExit {
                action()
            }
        }
    }

    //endregion
    //region EVENTS - Activity Lifecycle

    /** Called when the progress view is being displayed, update the
     *  back state
     */
    @Subscribe
    fun handle(event: EVENT_PROGRESS_VIEW_SHOW) {
        this.setBackState()
    }

    /** Called when the progress view is dismissed, update the
     *  back state
     */
    @Subscribe
    fun handle(event: EVENT_PROGRESS_VIEW_DISMISS) {
        this.setBackState()
    }

    /** Use when the ui state is ready */
    @Subscribe
    fun handle(event: EVENT_UI_STATE_RESPONSE) {

        ServiceController.let {

            // Responses arriving while the service is stopped are ignored; onStart requests a
            // fresh state.
            if (!it.isRunning) return

            val newState = it.state

            CrashlyticsController.log("State: $newState")

            if (newState == ServiceController.UIState.READY) {
                this.stateReady(newState)
            } else {
                this.stateNotReady(newState)
            }
        }
    }

    /**
     * [EVENT_MAP_READY] when the map has been created and ready to show
     */
    @Subscribe
    fun handle(event: EVENT_MAP_READY) {
        this.mapFragmentLoaded = true
        this.showMap()
    }

    /**
     * [EVENT_FRAGMENT_READY] when the fragment has been created and ready to display
     */
    @Subscribe
    fun handle(event: EVENT_FRAGMENT_READY) {

        this.fragmentLoaded = true

        // only show map if fragment is ready and map ready

        this.showMap()
    }

    /**
     * [EVENT_SET_ACTION_BAR_TITLE] when the action bar title is changed
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(event: EVENT_SET_ACTION_BAR_TITLE) {

        //
        // MANAGE STATE
        //

        this.actionBarTitle = event

        this.setActionBarState()
    }

    /**
     * [EVENT_SHOW_NAVIGATION_FAB] when the navigation fab is shown or hidden
     */
    @Subscribe
    fun handle(event: EVENT_SHOW_NAVIGATION_FAB) {
        this.isShowNavFabStart = event.isShowStart
        this.isShowNavFabEnd = event.isShowEnd
        this.setActionBarState()
    }


    @Subscribe
    fun handle(event: EVENT_CONNECTIVITY_CHECK) {

        // No offline warning while the service is still starting.
        if (ServiceController.state.isStarting) {
            // Do Nothing while the service is starting
            return
        }

        // The snack bar is non-null from onCreate until onDestroy, and events arrive only between
        // onStart and onStop.
        if (!NetworkChangeController.isConnected && !this.noInternetSnackBar!!.isShownOrQueued) {
            this.noInternetSnackBar?.show()
            return
        }

        // online again
        if (NetworkChangeController.isConnected && this.noInternetSnackBar!!.isShownOrQueued) {
            this.noInternetSnackBar!!.dismiss()
        }
    }

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        // Either outcome ends the wait and asks for the UI state again, so stateReady runs once
        // more with the fetched booking.
        if (this.notificationLoading) {
            this.notificationLoading = false
            ServiceController.sendUIStateRequest()
        }
    }

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_ERROR) {
        // Same as the response handler, so a failed check never leaves stateReady blocked.
        if (this.notificationLoading) {
            this.notificationLoading = false
            ServiceController.sendUIStateRequest()
        }
    }


    /**
     * Runs on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(event: EVENT_UI_SHOW_TOAST) {
        this.binding.toast.show(event)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(event: EVENT_UI_HIDE_TOAST) {
        this.binding.toast.dismiss(event.isWithAnimation)
    }

    /** Use when UIState is not Ready */
    private fun stateNotReady(newState: ServiceController.UIState) {

        // if this is a new state
        if (this.state != newState) {

            // Only a change of state pops fragments and opens a screen; repeated identical states
            // only refresh the action bar.
            this.state = newState

            // remove all fragments from stack
            this.presentationController.popAllFragments()

            when (this.state) {
                // STARTING and login keep the load up screen; every other not-ready state hides it
                // at once so its screen is visible.
                ServiceController.UIState.STARTING,
                ServiceController.UIState.REGISTRATION_OR_LOGIN -> {}
                else -> {
                    this.loadUpScreen.root.let { loadUpScreen ->
                        loadUpScreen.visibility = View.GONE
                    }
                    this.setStatusBarUI()
                }
            }

            when (newState) {
                ServiceController.UIState.UPDATE_GOOGLE ->
                    this.presentationController.showGoogleDialog()
                ServiceController.UIState.APP_NOT_ENABLED ->
                    this.presentationController.showAppNotEnabledFragment()
                ServiceController.UIState.UPDATE_REQUIRED ->
                    this.presentationController.showVersionUpdateFragment()
                ServiceController.UIState.REGISTRATION_OR_LOGIN ->
                    this.presentationController.showPreviousLoginOrLogin()
                ServiceController.UIState.TERMS_UPDATE ->
                    this.presentationController.showTermsUpdateDialogFragment()
                ServiceController.UIState.BAD_NETWORK ->
                    this.presentationController.showBadNetworkFragment()
                else -> {}
            }
        }

        this.setActionBarState()

        // Location updates stop on every not-ready response, not just on a state change.
        LocationController.stopLocationUpdates()
    }

    /** Use when UIState is Ready */
    private fun stateReady(newState: ServiceController.UIState) {

        // The early return leaves the notification fields untouched so the next READY response can
        // use them.
        if (!this.hasNotificationDetails()) return

        val notificationBooking = this.notificationBookingId?.run {
            this@MainActivity.bookingListController.getBooking(this)
        }

        val asapUpcomingBooking = this.bookingListController.asapUpcomingBooking
        val currentBookings = this.bookingListController.currentNonHailToAppBookings
        val paymentRequiredBooking = this.bookingListController.paymentRequiredBooking

        val duringPlacingBooking = PlaceBookingController.isPlacingBooking

        //
        // MANAGE STATE
        //

        if (this.state != newState) {

            // Full setup happens only on entry to READY; repeated READY responses take the else
            // branch and only open a notification booking.
            this.state = newState

            VehicleController.startTimer()
            EventController.onReadyToDisplayEvents()

            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

            // Reset so showMap waits for a fresh EVENT_FRAGMENT_READY from the fragment pushed
            // below.
            this.fragmentLoaded = false
            this.presentationController.mapShown = false
            this.presentationController.setShowFooter(false)

            EVENT_SHOW_MAP(true, true)

            // Push a fragment to the stack
            // depending on booking status
            this.openNotificationFragment(
                asapUpcomingBooking,
                currentBookings,
                notificationBooking,
                paymentRequiredBooking
            )

            LocationController.startLocationUpdates()

            // shows everything
            this.showMap()
        } else {
            // when not placing a booking, open the notification booking
            if (!duringPlacingBooking &&
                (notificationBooking != null) &&
                (paymentRequiredBooking == null)) { // do not do the clear if due to payment required

                // Booking, placement and payment work in progress is dropped before the
                // notification booking replaces the screen.
                BookingController.clear()
                PlaceBookingController.clear()
                PaymentController.clear()

                this.presentationController.openNotificationBooking(
                    notificationBooking,
                    this.notificationShowTipRating,
                    this.notificationAddFavouriteData,
                    this.notificationShowAltVehicle
                )
            }
        }

        //
        // CLEANUP
        //
        this.notificationBookingId = null
        this.notificationShowTipRating = false
        this.notificationAddFavouriteData = null
        this.notificationShowAltVehicle = false

        this.setActionBarState()
    }

    //endregion
    //region Support Methods

    private fun openNotificationFragment(
        asapUpcomingBooking: BookingContent?,           // the most upcoming ASAP booking or null is none
        currentBookings: List<BookingContent>,          // the list of current bookings or an empty list
        notificationBooking: BookingContent?,           // if opened from notification then is not null
        paymentRequiredBooking: BookingContent?,        // any payment required booking
    ) {

        val actualAsapBookingId = asapUpcomingBooking?.bookingId
        val notificationBookingId = notificationBooking?.bookingId

        // Precedence: notification booking needing payment, then any booking needing payment, then
        // the notification booking, the ASAP booking, a single current booking, the booking list,
        // and finally home.
        if (notificationBooking?.status == BookingStatus.PaymentRequired) {
            this.presentationController.openNotificationPaymentRequired(notificationBooking)
            return
        }

        if (paymentRequiredBooking != null) {
            this.presentationController.openNotificationPaymentRequired(paymentRequiredBooking)
            return
        }

        // The ASAP booking wins over a different notification booking unless the notification
        // carries favourite data or the alternative vehicle flag.
        if ((notificationBooking != null) &&
            ((asapUpcomingBooking == null) ||                   // show notification booking on top of asap
                (actualAsapBookingId == notificationBookingId) ||
                (this.notificationAddFavouriteData != null) ||
                (this.notificationShowAltVehicle))) {

            this.presentationController.openNotificationBooking(
                notificationBooking,
                this.notificationShowTipRating,
                this.notificationAddFavouriteData,
                this.notificationShowAltVehicle
            )
            return
        }

        if (asapUpcomingBooking != null) {
            this.presentationController.showBookingScreen(asapUpcomingBooking)
            return
        }

        // Exactly one current booking opens directly; two or more go to the list, and none falls
        // through to home.
        if (currentBookings.size == 1) {
            this.presentationController.showBookingScreen(currentBookings[0])
            return
        }

        if (currentBookings.isNotEmpty()) {
            this.presentationController.showBookingListFragment()
            return
        }

        this.presentationController.showHomeFragment()
    }

    /**
     * Back is enabled when the fabs are shown and the action bar
     * shows back, close or is hidden
     */
    private fun setBackState() {
        // if the ui state is ready
        this.onBackPressedCallback.isEnabled =
            ServiceController.state.showFab() &&
                (((this.actionBarTitle?.isBack == true) ||
                  (this.actionBarTitle?.isClose == true) || // when back has a close
                  (this.actionBarTitle?.isHide == true)))
    }

    private fun setActionBarState() {

        val uiState = ServiceController.state

        //
        // LIGHT OR DARK STATUS BAR
        //

        this.setStatusBarUI()

        //
        // BACK & HAMBURGER
        //
        this.setBackState()

        val pageTitle = this.actionBarTitle

        //
        // SHOW OR HIDE FABS
        //

        if (uiState.showFab() && pageTitle != null) {

            this.binding.navigationFabStart.setImageState(
                when {
                    // Burger takes precedence over close when both are set.
                    pageTitle.isBurger -> NavigationButton.STATE_HAMBURGER
                    pageTitle.isClose -> NavigationButton.STATE_CLOSE
                    else -> NavigationButton.STATE_BACK_ARROW
                },
                true
            )

            // Set hamburger on navigation bar if logged in
            if (pageTitle.isBurger) {
                this.presentationController.drawerUnlockOpen()
            } else {
                this.presentationController.drawerLockClosed()
            }

            // isNone and isHide hide the start fab even when isShowNavFabStart is true.
            if (pageTitle.isNone || pageTitle.isHide) {
                this.binding.navigationFabStart.hide()
            } else {

                if (pageTitle.elevated) {
                    this.binding.navigationFabStart.elevate()
                } else {
                    this.binding.navigationFabStart.flat()
                }

                if (this.isShowNavFabStart) {
                    this.binding.navigationFabStart.show()
                } else {
                    this.binding.navigationFabStart.hide()
                }
            }
        } else {
            this.binding.navigationFabStart.hide()
            // Without fabs or a title the drawer is locked closed.
            this.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

        // The end fab depends only on the UI state and the event flag, not on the title.
        if (uiState.showFab() && this.isShowNavFabEnd) {
            this.binding.navigationFabEnd.show()
        } else {
            this.binding.navigationFabEnd.hide()
        }
    }

    /**
     * false means light icons, for dark backgrounds.
     */
    private fun setStatusBarDark() {
        WindowInsetsControllerCompat(
            window, window.decorView
        ).let { controller ->
            // Use light icons
            controller.isAppearanceLightStatusBars = false
        }
    }

    /**
     * true means dark icons, for light backgrounds.
     */
    private fun setStatusBarLight() {
        WindowInsetsControllerCompat(
            window, window.decorView
        ).let { controller ->
            // Use dark icons
            controller.isAppearanceLightStatusBars = true
        }
    }

    private fun setStatusBarUI() {

        if (this._loadUpScreen == null) return

        // if splash screen is showing
        if (this.loadUpScreen.root.isVisible) {
            // Skipped while the splash is visible; the exit animation calls this again when it
            // ends.
            return
        }

        val state = ServiceController.state

        // Light icons for night mode, the Google update state, or the drawer open while READY;
        // dark icons otherwise.
        if ((this.settingsController.isNightMode) ||
            (state == ServiceController.UIState.UPDATE_GOOGLE) ||
            ((this.binding.drawerLayout.isDrawerOpen(GravityCompat.START) &&
                    (state == ServiceController.UIState.READY)))) {
            this.setStatusBarDark()
        } else {
            this.setStatusBarLight()
        }
    }

    //endregion
    //region Bindings

    private fun showMap(): Boolean {

        // Every flag must be set: READY, map and fragment loaded, splash content shown, bindings
        // alive, map not yet shown and the load up screen still visible.
        if ((ServiceController.state == ServiceController.UIState.READY) &&
            this.mapFragmentLoaded &&
            this.fragmentLoaded &&
            this.splashLoaded &&
            (this._binding != null) &&
            (this._loadUpScreen != null) &&
            !this.presentationController.mapShown &&
            this.loadUpScreen.root.isVisible) { // Check if the load up screen is still visible

            // the exit is already scheduled
            if (this.splashExitTimer == null) {
                // mark the map as shown once the splash screen has gone
                this.scheduleSplashExit { this.presentationController.mapShown = true }
            }
            // Also returns true when an exit is already pending, which stops the splash polling.
            return true
        }
        return false
    }

    //endregion

    companion object {

        //region Private Constants - Bundle Extensions

        /** The extra for the action bar title */
        private const val ACTION_BAR_TITLE = "ACTION_BAR_TITLE"

        /** The extra for the booking id */
        private const val NOTIFICATION_BOOKING_ID = "NOTIFICATION_BOOKING_ID"

        /** Show the tip or rating */
        private const val NOTIFICATION_TIP_RATING = "NOTIFICATION_TIP_RATING"

        /** Add favourite details */
        private const val NOTIFICATION_ADD_FAVOURITE_DATA = "NOTIFICATION_ADD_FAVOURITE_DATA"

        /** Show the alternative vehicle */
        private const val NOTIFICATION_ALT_VEHICLE = "NOTIFICATION_ALT_VEHICLE"

        /** Should the notification specified be waited on */
        private const val NOTIFICATION_LOADING = "NOTIFICATION_LOADING"

        /** The extra for the show navigation fab state */
        private const val SHOW_NAVIGATION_FAB_START = "SHOW_NAVIGATION_FAB_START"
        private const val SHOW_NAVIGATION_FAB_END = "SHOW_NAVIGATION_FAB_END"

        /** The extra for the service state */
        private const val STATE = "STATE"

        /**
         * Length of the reveal exit animation in milliseconds.
         */
        private const val SPLASH_EXIT_ANIMATION_DURATION = 500L

        //endregion
    }
}
