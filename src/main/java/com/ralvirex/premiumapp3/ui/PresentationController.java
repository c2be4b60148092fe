package com.ralvirex.premiumapp3.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Address;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_MAP_LOCATION_FOCUS_NO_LONGER_REQUIRED;
import com.ralvirex.premiumapp3.events.EVENT_MAP_LOCATION_FOCUS_REQUIRED;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE_MY_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE;
import com.ralvirex.premiumapp3.feed.AppEvent;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.ETADetails;
import com.ralvirex.premiumapp3.feed.FlightDetails;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.services.BusinessLogic;
import com.ralvirex.premiumapp3.ui.activities.MapViewActivity;
import com.ralvirex.premiumapp3.ui.controls.DrawerList;
import com.ralvirex.premiumapp3.ui.controls.DrawerManager;
import com.ralvirex.premiumapp3.ui.datatype.MenuItems;
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment;
import com.ralvirex.premiumapp3.ui.fragments.AddAccountFragment;
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingCompletedFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment;
import com.ralvirex.premiumapp3.ui.fragments.ChangePasswordFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationIdentifier;
import com.ralvirex.premiumapp3.ui.fragments.CustomAddCreditCardFragment;
import com.ralvirex.premiumapp3.ui.fragments.DriverNotesFragment;
import com.ralvirex.premiumapp3.ui.fragments.EditAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.EditAddressFragment2;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.LoginFragment;
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment;
import com.ralvirex.premiumapp3.ui.fragments.PromtionFragment;
import com.ralvirex.premiumapp3.ui.fragments.RegisterFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectAddPaymentFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectFlightPickupFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentMethod;
import com.ralvirex.premiumapp3.ui.fragments.SelectPickupDateFragment;
import com.ralvirex.premiumapp3.ui.fragments.SplashScreenFragment;
import com.ralvirex.premiumapp3.ui.fragments.ThreeDSecureFragment;
import com.ralvirex.premiumapp3.ui.fragments.TrackingMapViewFragment;
import com.ralvirex.premiumapp3.ui.fragments.UserProfileFragment;
import com.ralvirex.premiumapp3.ui.interfaces.BackKeyPressedListener;
import com.ralvirex.premiumapp3.ui.interfaces.ParameterInterface;
import com.ralvirex.premiumapp3.ui.interfaces.PresentationInterface;
import com.ralvirex.premiumapp3.utils.MainThreadBus;
import com.ralvirex.premiumapp3.utils.Settings;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PresentationController
{
    private static final String BACKSTACK_KEY = "BACKSTACK";
    private static final String LAST_FRAGMENT = "LAST_FRAGMENT";

    private static final ScreenSets ROOT_SCREEN = ScreenSets.CURRENT_LOCATION_SCREEN;
    private static final int ROOT_ACTIVITY_VALUE = 3;

    private static final int DEFAULT_TRACKING_ELEMENT_INDEX = 1;
    public static final int BACK_KEY_NO_ACTION_REQUIRED = 0;
    public static final int BACK_KEY_FINISH_ACTIVITY_REQUIRED = 1;
    /**
     * Resolved once when the class is loaded, so the application context must exist before this
     * class is first used.
     */
    private static Context mContext = ApplicationInstance.getContext();
    private static Resources mResources = mContext.getResources();
    private PresentationInterface    mPresentationInterface      = null;
    private DrawerManager            mDrawerManager              = null;

    private DrawerLayout             mDrawerlayout               = null;
    private DrawerLayout.DrawerListener mDrawerListener                     = null;
    private MainThreadBus mBus = ApplicationInstance.mBus;
    private InputMethodManager imm = (InputMethodManager) ApplicationInstance.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);

    private List<BackKeyPressedListener> listener = new ArrayList<>();

    private boolean delaypopbackstack = false;

    MenuItems mMenuItems = null;
    Fragment  mBaseFragment;

    public enum ScreenSets
    {
        SPLASH_SCREEN,
        CURRENT_LOCATION_SCREEN,
        EDIT_ADDRESS_SCREEN,
        BOOKING_SCREEN,
        BOOKING_LIST_SCREEN,
        BOOKING_CONFIRMATION,
        BOOKING_COMPLETED,
        SELECT_PAYMENT_METHOD,
        SELECT_PICKUP_DATE,
        ADD_DESTINATION_SCREEN,
        DRIVER_NOTES_SCREEN,
        PROMOTION_CODE_SCREEN
    }

    /**
     * Constructor for the PresentationController. Contains the default setup for the interface
     * and other key elements.
     * @param presentationInterface - the requested activity.
     */
    public PresentationController(PresentationInterface presentationInterface)
    {
        Debug.info();

        mPresentationInterface = presentationInterface;

        // Registers on the activity's fragment manager straight away. The interface must already
        // return its activity when this controller is built.
        setBackstackChangeListener();
    }

    /**
     * If there is an action required from the user (a notification), this event is dispatched.
     * @param appEvent - a notification event that was unhandled or unsuccessful.
     */
    public void dispatchCancellationEventToUI(AppEvent appEvent)
    {
        // sends an event to bus for parsing into a notification.
        new EVENT_UI_USER_EVENT_MESSAGE(appEvent);
    }

    /**
     * Opens the dialer with the taxi service telephone number.
     * @param context - the calling activity.
     */
    public void callTelephoneNumber(Context context)
    {
        // Obtain the phone number for taxi service.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only fills in the dialer and places no call. The new-task flag lets a
        // non-activity context start it. The data takes the form "tel:" followed by the configured
        // number.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + Settings.getInstance().getTaxiServiceTelephoneNumber()));
        context.startActivity(intent);
    }

    /**
     * Returns the status of the progress waiting screen.
     * @return returns the status of the waiting screen: EVENT_PROGRESS_VIEW.Status.Show / Hide
     */
    public EVENT_PROGRESS_VIEW.Status getProgressWaitingScreenStatus()
    {
        // The cast only holds while the hosting activity is a MapViewActivity. Any other host
        // throws ClassCastException here.
        return (((MapViewActivity)mPresentationInterface.getActivityContext()).getDimmerPanelStatus());
    }

    /**
     * Dispatches a set progress (show/hide) event.
     * @param newStatus - The progress status show / hide event.
     */
    public void setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status newStatus)
    {
        new EVENT_PROGRESS_VIEW(newStatus);
    }

    /**
     * Sets the title shown in the action bar.
     */
    public void setActionBarTitle(String title)
    {
        ActionBar actionBar = mPresentationInterface.getActivityContext().getSupportActionBar();

        // There is no support action bar until setupToolBar has installed the toolbar.
        if (actionBar != null)
        {
            actionBar.setTitle(title);
        }
    }

    /**
     * Returns true if the backstack for the fragment manager contains entries.
     * @return true if the backstack for the fragment manager contains other fragments.
     */
    private boolean backStackContainsEntries()
    {
        boolean retVal = false;

        if (getFragmentManager().getBackStackEntryCount() > ROOT_ACTIVITY_VALUE)
        {
            retVal = true;
        }

        return (retVal);
    }

    /**
     * If the Current Location Fragment is somewhere in the backstack, this will return true.
     * @return true if the backstack contains the CurrentLocationFragment.
     */
    private boolean backStackContainsRootEntry()
    {
        boolean retVal = false;

        for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++)
        {
            // Every backstack entry must have been added with a name. A null name throws here.
            if (getFragmentManager().getBackStackEntryAt(i).getName().contentEquals(CurrentLocationFragment.FRAGMENT_TAG))
            {
                retVal = true;
                break;
            }
        }

        return (retVal);
    }

    /**
     * Based on the current state of the system, the toolbar state is adjusted.
     * @param drawerToggle - a pointer to the menu toggle (hamburger icon).
     */
    private void autosetActionBarState(ActionBarDrawerToggle drawerToggle)
    {
        ActionBar actionBar = mPresentationInterface.getActivityContext().getSupportActionBar();

        if ((backStackContainsEntries()) && (drawerToggle != null))
        {
            Debug.info("setting home as up enabled");

            // More than ROOT_ACTIVITY_VALUE (3) entries means a screen sits above the base
            // screens. The toolbar then shows the Up arrow and the drawer is locked shut.
            actionBar.setDisplayHomeAsUpEnabled(true);
            drawerLockClosed();
        }
        else
        {
            Debug.info("setting home as up disabled");
            actionBar.setDisplayHomeAsUpEnabled(false);
            drawerUnlockOpen();
            drawerToggle.syncState();
        }
    }

    /**
     * Adds a listener to the fragment manager. Depending on the back stack status / entries, the
     * hamburger icon in the toolbar is drawn.
     * @param drawerToggle - the hamburger icon pointer.
     */
    private void enableToolBarStateManagement(final ActionBarDrawerToggle drawerToggle)
    {
        Debug.info();

        // Call toolbar state management.
        autosetActionBarState(drawerToggle);

        // This listener is never removed, so each call adds one more. It keeps the Up arrow and
        // drawer lock in step with every later backstack change.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
        {
            public void onBackStackChanged()
            {
                autosetActionBarState(drawerToggle);
            }
        });
    }

    /**
     * Initialisation for the toolbar.
     * @param activity - the current activity.
     * @param drawerlayout - a pointer to the drawer (menu).
     * @param toolbar - a pointer to the toolbar.
     */
    public void setupToolBar(final AppCompatActivity activity, DrawerLayout drawerlayout, Toolbar toolbar)
    {
        Debug.info();

        // setDrawer must have run with a non-null drawer before this. enableToolBarStateManagement
        // at the end immediately locks or unlocks the drawer through mDrawerManager.
        activity.setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Settings.getInstance().getTranslatedSettings().getNavigationBarBGColour());

        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                activity,                    /* host Activity */
                drawerlayout,               /* DrawerLayout object */
                toolbar,                    /* nav drawer image to replace 'Up' caret */
                R.string.booking_screen_button_text_notes,  /* "open drawer" description for accessibility */
                R.string.booking_screen_button_text_notes);  /* "close drawer" description  */

        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerlayout.setDrawerListener(drawerToggle);

        // Set after the toggle is built so it replaces the navigation listener the toggle
        // installs. The same button then acts as Up above the base screens and as the menu button
        // on them.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (backStackContainsEntries())
                {
                    activity.onBackPressed();
                }
                else
                {
                    mDrawerManager.openDrawer();
                }
            }
        });

        drawerToggle.syncState();

        enableToolBarStateManagement(drawerToggle);
    }

    /**
     * Starts the Tracking Screen. Based on the current booking...
     */
    public PresentationController showTrackingScreenLatest()
    {
        Debug.info();

        BookingContent bookingRecord = UserProfile.loadUserProfile().getLatestTrackingBooking();

        // With no booking to track, a dialog is shown instead and its button only hides it.
        if (bookingRecord != null)
        {
            TrackingMapViewFragment.show(this, bookingRecord);
        }
        else
        {
            new EVENT_UI_SHOW_DIALOG(R.string.tracking_screen_title, R.string.tracking_dialog_not_available, R.string.tracking_dialog_close_button).setAction1(R.string.booking_screen_dialog_close, new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    new EVENT_UI_HIDE_DIALOG();
                }
            }).build();
        }

        return (this);
    }

    /**
     * Starts the Tracking Screen with a particular booking.
     * @param bookingRecord - the current booking record that the ui is required to track.
     */
    public PresentationController showTrackingScreenBasedOnBookingRecord(BookingContent bookingRecord)
    {
        Debug.info();
        TrackingMapViewFragment.show(this, bookingRecord);
        return (this);
    }

    /**
     * Leave the tracking screen.
     */
    public PresentationController exitTrackingScreen()
    {
        Debug.info();
        return (this);
    }

    /**
     * Shows the last stage of the booking process, where the booking has been marked as a success
     * and almost closed.
     * @return returns this.
     */
    public PresentationController showBookingCompletedScreen(AppEvent appEvent)
    {
        Debug.info();

        BookingCompletedFragment.show(this, appEvent);
        return (this);
    }

    /**
     * Shows an very lightweight fragment display.
     */
    public PresentationController showSplashScreen()
    {
        Debug.info();

        // Guards against stacking a second splash entry when one is already on the backstack.
        if (!SplashScreenFragment.isOnBackStack(this))
        {
            SplashScreenFragment.show(this);
        }

        return (this);
    }

    /**
     * Set style for the window.
     * @return returns this.
     */
    public PresentationController setMainWindowFeatures()
    {
        Debug.info();

        // requestWindowFeature must come before the activity sets its content view, or Android
        // throws.
        mPresentationInterface.getActivityContext().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPresentationInterface.getActivityContext().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        return (this);
    }

    /**
     * The base fragment is always available.
     * @param fragment - fragment handle.
     * @param TAG - the fragment tag.
     * @return returns the base fragment.
     */
    public PresentationController showBaseFragment(Fragment fragment, String TAG)
    {
        Debug.info("TAG = " + TAG);

        mBaseFragment = fragment;

        // The entry is named with TAG so the backstack name checks in this class can find it.
        // Plain commit() throws if called after the activity state has been saved.
        getFragmentManager().beginTransaction()
                .addToBackStack(TAG)
                .add(R.id.fragment_container_base, mBaseFragment)
                .commit();

        return (this);
    }

    /**
     * Shows a fragment through its predefined fragment transaction.
     * @param fragment - a pointer to the fragment to show.
     * @return returns this controller.
     */
    public PresentationController showFragment(Fragment fragment)
    {
        Debug.info();

        // The fragment must implement ParameterInterface, which builds its own transaction.
        // Committing allowing state loss avoids an exception after the activity has saved its
        // state, but such a change is not restored with that state.
        FragmentTransaction ft = ((ParameterInterface) fragment).getFragmentTransaction(getFragmentManager());

        ft.commitAllowingStateLoss();

        return (this);
    }

    /**
     * Tries to return the fragment which has a particular id in its parameters.
     * @return returns the associated fragment.
     */
    public Fragment findFragmentById(String fragmentId)
    {
        FragmentManager fm = getFragmentManager();
        return (fm.findFragmentByTag(fragmentId));
    }

    /**
     * Removes a fragment from the screen.
     * @param fragmentId will find the specified fragment by its tag. If not found and the id is
     *                   LAST_FRAGMENT, the last fragment in the backstack is removed.
     * @return returns this controller.
     */
    public PresentationController removeFragment(String fragmentId)
    {
        Debug.info();

        FragmentManager fm = getFragmentManager();

        Fragment targetFragment = fm.findFragmentByTag(fragmentId);

        if (targetFragment != null)
        {
            // The fragment must implement ParameterInterface. It decides its own removal
            // transaction, and a null transaction means nothing is removed.
            FragmentTransaction ft = ((ParameterInterface) targetFragment).getFragmentRemovalTransaction(getFragmentManager());

            if (ft != null)
            {
                ft.commit();
            }
        }
        else if (fragmentId.contentEquals(LAST_FRAGMENT))
        {
            targetFragment = getNextAvailableBackstackFragment();

            FragmentTransaction ft = (targetFragment != null) ? ((ParameterInterface) targetFragment).getFragmentRemovalTransaction(getFragmentManager()) : null;

            if (ft != null)
            {
                ft.commit();
            }
        }

        return (this);
    }

    /**
     * Returns a pointer to the fragment manager for the application.
     * @return returns a handle to the fragmentManager.
     */
    private FragmentManager getFragmentManager()
    {
        return (mPresentationInterface.getActivityContext().getSupportFragmentManager());
    }

    /**
     * Returns the name of the next available fragment tag for the backstack.
     * @return returns the fragmentId.
     */
    private String getNextAvailableBackstackFragmentTag()
    {
        FragmentManager fm = getFragmentManager();
        // Needs at least one backstack entry. With none, index -1 is requested and the fragment
        // manager throws.
        return (fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
    }

    /**
     * Returns the next available fragment on the backstack.
     * @return returns the fragment.
     */
    private Fragment getNextAvailableBackstackFragment()
    {
        // Same lookup as getNextAvailableBackstackFragmentTag, but it resolves the entry name to a
        // fragment. The result is null when no fragment carries that tag.
        FragmentManager fm = getFragmentManager();
        String          fragmentTag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
        Fragment        fragment    = fm.findFragmentByTag(fragmentTag);

        return (fragment);
    }

    /**
     * Is a particular fragment present on the backstack?
     * @param targetFragmentTag - the fragment that is being queried.
     * @return true if the target fragment is present.
     */
    public boolean isInFragementBackstack(String targetFragmentTag)
    {
        FragmentManager fm = getFragmentManager();
        boolean retVal = false;

        for (int elementsOnBackStack = 0; elementsOnBackStack < fm.getBackStackEntryCount(); elementsOnBackStack++)
        {
            // Matches on backstack entry names, not on fragment tags. The first match ends the
            // scan.
            String currentTag = fm.getBackStackEntryAt(elementsOnBackStack).getName();

            if (currentTag.contentEquals(targetFragmentTag))
            {
                Debug.info("found matching fragment on backstack: " + currentTag);
                retVal = true;
                break;
            }
        }

        return (retVal);
    }

    /**
     * Returns a string which is a complete list of the fragments in the backstack.
     * @return returns the string constructed of all backstack contents.
     */
    public String dumpBackstack()
    {
        Debug.info();

        StringBuilder sb = new StringBuilder();

        FragmentManager fm = getFragmentManager();

        // Entries are listed bottom first, e.g. three entries A, B, C give "A->B->C".
        for (int elementsOnBackStack = 0; elementsOnBackStack < fm.getBackStackEntryCount(); elementsOnBackStack++)
        {
            String currentTag = fm.getBackStackEntryAt(elementsOnBackStack).getName();

            if (sb.length() > 0)
            {
                sb.append("->" + currentTag);
            }
            else
            {
                sb.append(currentTag);
            }

            Debug.info("currentTag at # = " + elementsOnBackStack + " " + currentTag + "\n");
        }

        return (sb.toString());
    }

    public void addBackKeyPressedListener(BackKeyPressedListener backKeyPressedListener)
    {
        listener.add(backKeyPressedListener);
    }

    public void removeBackKeyPressedListener(BackKeyPressedListener backKeyPressedListener)
    {
        listener.remove(backKeyPressedListener);
    }

    private void notifyBackKeyListeners()
    {
        for (int i=listener.size()-1; i>=0; i--)
        {
            BackKeyPressedListener backKeyPressedListener = listener.get(i);
            backKeyPressedListener.onBackKeyPressed();
        }
    }

    /**
     * Fragments remain persistent on the backstack. However, in certain instances it is possible
     * that the last fragment must be left on the backstack while the ui changes state, so its
     * returningto the previous fragment is dependent upon data updates.
     */
    public void setManualPopBackStack()
    {
        // Lets a screen keep the top fragment in place while it waits for data. Back presses no
        // longer pop until the flag is cleared.
        delaypopbackstack = true;
    }

    public boolean getManualPopBackStack()
    {
        return (delaypopbackstack);
    }

    /**
     * The backstack is by default set to auto.
     */
    public void setAutoPopBackStack()
    {
        delaypopbackstack = false;
    }

    /**
     * Based on the type of event, the backstack is popped. The logic below finishes the activity
     * if the back key was pressed.
     *
     * @param fragment_tag - contains a reference to the type of fragment that is now loaded.
     * @return BACK_KEY_FINISH_ACTIVITY_REQUIRED if the activity is to be finished.
     */
    private int performPopBackStackLogic(String fragment_tag, BusinessLogic.UI_STATE uiState)
    {
        Debug.info("popping " + fragment_tag);

        boolean     didWeConsumeTheEvent    = false;
        int         shouldWeFinishActivity  = BACK_KEY_NO_ACTION_REQUIRED;

        if (mDrawerManager != null)
        {
            // An open drawer takes the back press first. Nothing is removed and 0
            // (BACK_KEY_NO_ACTION_REQUIRED) is returned.
            didWeConsumeTheEvent = mDrawerManager.onBackPressed();
        }

        if (!didWeConsumeTheEvent)
        {
            removeFragment(fragment_tag);

            // Additional logic to determine whether the activity is to be finished.
            int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
            // commit() is carried out later on the main thread, so this count does not yet include
            // the removal just requested. In MAIN state the activity finishes once 3 or fewer
            // entries remain. In any other state, including the null passed by remotePopBackstack,
            // it finishes only at exactly 1.
            if ( ( (uiState == BusinessLogic.UI_STATE.MAIN) && (backStackEntryCount <= ROOT_ACTIVITY_VALUE) ) ||
                 ( (uiState != BusinessLogic.UI_STATE.MAIN) && (backStackEntryCount == 1) ) )
            {
                shouldWeFinishActivity = BACK_KEY_FINISH_ACTIVITY_REQUIRED;
            }
        }

        return (shouldWeFinishActivity);
    }


    /**
     * Monitors backstack changes and records the current backstack contents for crash reports.
     */
    public void setBackstackChangeListener()
    {
        Debug.info();

        FragmentManager fm = getFragmentManager();

        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
        {
            public void onBackStackChanged()
            {
                Debug.info("backstack changed!!!");
                // Stores the current backstack under BACKSTACK_KEY so a crash report shows which
                // screens were open.
                Crashlytics.setString(BACKSTACK_KEY, dumpBackstack());
            }
        });
    }

    /**
     * Returns the next fragmentId in a backstack.
     * @return returns the fragmentId.
     */
    private String getNext()
    {
        FragmentManager fm = getFragmentManager();
        // Reads the entry just below the top, so at least two entries are required.
        return (fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 2).getName());
    }

    /**
     * Pops the backstack down to the first matching fragment.
     * @param fragmentName - required fragment.
     */
    public void popBackStackDownTo(String fragmentName)
    {
        // Inclusive: the named entry is popped too, along with everything above it. The pop runs
        // later on the main thread, not before this returns.
        getFragmentManager().popBackStack(fragmentName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Shows the registration screen.
     */
    public void showRegistrationScreen()
    {
        Debug.info();

        RegisterFragment.show(this);
    }


    /**
     * Load the booking confirmation screen.
     * @param result - the booking confirmation event result.
     */
    public void showBookingConfirmationScreen(BookingContent result)
    {
        BookingConfirmationFragment.show(this, result);
    }

    /**
     * Shows the landing screen. The main screen of the application.
     */
    public void showLandingScreen()
    {
        Debug.info();

        // Shown only once; a landing page already on the backstack is left as it is.
        if (!LandingPageFragment.isOnBackStack(this))
        {
            LandingPageFragment.show(this);
        }
    }

    /**
     * Shows the login screen.
     */
    public void showLoginScreen()
    {
        Debug.info();

        LoginFragment.show(this);
    }

    /**
     * Pops the top entry of the backstack.
     */
    public void popBackstack()
    {
        Debug.info();

        FragmentManager fm = getFragmentManager();
        fm.popBackStack();
    }

    public void remotePopBackstack(String fragment_tag)
    {
        Debug.info();

        // Uses the same removal and drawer handling as the back key, with a null UI state. It then
        // returns to automatic popping so the next back press pops normally.
        performPopBackStackLogic(fragment_tag, null);

        delaypopbackstack = false;
    }

    /**
     * Pops all fragments from the backstack.
     */
    public void popAllFragments()
    {
        Debug.info();

        // A null name with the inclusive flag empties the whole backstack, and it does so before
        // this returns.
        getFragmentManager().popBackStackImmediate (null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Pops the backstack down to the root screen.
     */
    public void popToRootFragment()
    {
        Debug.info();

        FragmentManager fm = getFragmentManager();
        // Flag 0 pops everything above the entry named CURRENT_LOCATION_SCREEN and leaves that
        // entry on top.
        fm.popBackStack(ROOT_SCREEN.name(),0);
    }

    /**
     * Pops back to the payment method list. If this fails, returns to the root instead.
     */
    public void popToPaymentMethodList()
    {
        Debug.info();

        FragmentManager fm = getFragmentManager();

        try
        {
            // The fallback to the root screen runs only when the pop call throws.
            popBackStackDownTo(SelectAddPaymentFragment.class.getSimpleName());
        }
        catch (Exception e)
        {
            popToRootFragment();
        }
    }

    /**
     * Called when the activity 'finishing' function is about to be called.
     */
    public void lateCloseDown()
    {
        mPresentationInterface.lateCloseDown();
    }

    /**
     * Handle the back button press on a phone.
     */
    public int onBackPressed(BusinessLogic.UI_STATE uiState)
    {
        Debug.info();

        int shouldWeFinishActivity = BACK_KEY_NO_ACTION_REQUIRED;

        if (mDrawerManager != null)
        {
            // Back key listeners are told only when a drawer manager exists and the drawer will
            // not take this press itself.
            if (!mDrawerManager.willWeConsumeBackPressedEvent())
            {
                notifyBackKeyListeners();
            }
        }

        // Only pop automatically when no manual pop has been requested.
        if (!delaypopbackstack)
        {
            shouldWeFinishActivity = performPopBackStackLogic(LAST_FRAGMENT, uiState);
        }

        return (shouldWeFinishActivity);
    }

    /**
     * Loads the map view and the current location identifier.
     */
    public PresentationController showMap()
    {
        Debug.info();

        // The map is shown first and the location identifier after it, each through its own show
        // call.
        MapViewFragment.show(this);

        CurrentLocationIdentifier.show(this);

        return (this);
    }

    /**
     * Loads the booking screen.
     * @param pickupAddress - address from user or cab
     * @param destinationAddressFirstLine - address from user or cab.
     * @param vehicleSpecification - this booking was done for this type of vehicle
     */
    public void showBookingScreen(Address pickupAddress, Address destinationAddressFirstLine, int vehicleSpecification, ETADetails etaDetails, int publishedETA, FlightDetails flight)
    {
        Debug.info();

        BookingFragment.show(this, pickupAddress, destinationAddressFirstLine, vehicleSpecification, etaDetails, publishedETA, flight);
    }

    /**
     * Loads the pickup location fragment.
     * @return pointer to the fragment controller (this).
     */
    public PresentationController showPickupLocationScreen()
    {
        Debug.info();

        CurrentLocationFragment.show(this);

        return (this);
    }

    public void showMenu()
    {
        Debug.info();
        mDrawerManager.openDrawer();
    }

    public void removeMenu()
    {
        Debug.info();
        mDrawerManager.closeDrawer();
    }

    /**
     * Loads a dialog style entry box, ready to receive user input.
     */
    public void showSearch()
    {
        Debug.info();
        AddAddressFragment.show(this, true, null);
    }

    public void addDrawerListener(DrawerLayout.DrawerListener drawerListener)
    {
        mDrawerManager.addDrawerListener(drawerListener);
    }

    public void removeDrawerListener(DrawerLayout.DrawerListener drawerListener)
    {
        mDrawerManager.removeDrawerListener(drawerListener);
    }

    public void drawerClose()
    {
        Debug.info();
        mDrawerManager.closeDrawer();
    }

    /**
     * Close and disable the drawer.
     */
    public void drawerLockClosed()
    {
        Debug.info();
        mDrawerManager.lock();
    }

    /**
     * Request a delayed close.
     * @param delay - time in ms.
     */
    public void drawerLockClosedDelayed(int delay)
    {
        Debug.info();
        mDrawerManager.lockDrawerDelayed(delay);
    }

    /**
     * Re-open the drawer, enable it.
     */
    public void drawerUnlockOpen()
    {
        Debug.info();
        mDrawerManager.unlock();
    }

    /**
     * Called at set up point, sets up the menu ui elements.
     * @param drawer - a reference to the drawer control.
     * @param drawerList - a reference to the drawer list view.
     * @return returns the controller.
     */
    public PresentationController setDrawer(DrawerLayout drawer, DrawerList drawerList)
    {
        // The menu items are always rebuilt from the side_menu_items resource. The drawer manager
        // is only created for a non-null drawer, and the drawer methods in this class use it
        // without a null check.
        mMenuItems = new MenuItems(Arrays.asList(ApplicationInstance.getContext().getResources().getStringArray(R.array.side_menu_items)));

        if (drawer != null)
        {
            mDrawerManager = new DrawerManager(drawer, drawerList);
        }

        return (this);
    }

    /**
     * If tracking is enabled, then the side menu will include the option - otherwise
     * it will not.
     * @param sideMenuTrackingOptionEnabled - set visible if true otherwise hide it.
     * @return this controller.
     */
    private PresentationController setDrawerSideMenuTrackingOptionEnabled(boolean sideMenuTrackingOptionEnabled)
    {
        if (!sideMenuTrackingOptionEnabled)
        {
            // Index 1 (DEFAULT_TRACKING_ELEMENT_INDEX) must stay the tracking entry.
            // showNavigationScreen opens tracking for that same index.
            mMenuItems.setItemVisibility(DEFAULT_TRACKING_ELEMENT_INDEX, false);
        }
        else
        {
            mMenuItems.setItemVisibility(DEFAULT_TRACKING_ELEMENT_INDEX, true);
        }

        // Needs a drawer manager from setDrawer. The list is refreshed from the updated visibility
        // each time.
        mDrawerManager.getDrawerList().setElements(mMenuItems);

        return (this);
    }

    public void setDrawerOptionsVisibility()
    {
        Debug.info();

        // The tracking menu option is shown only while the active booking has been dispatched.
        if (UserProfile.getInstance().isActiveBookingDispatched())
        {
            setDrawerSideMenuTrackingOptionEnabled(true);
        }
        else
        {
            setDrawerSideMenuTrackingOptionEnabled(false);
        }
    }

    /**
     * Kicks off the edit address screen fragment.
     * @param address - starting address to fill the pickup.
     */
    public void showEditAddressScreen(Address address)
    {
        Debug.info();

        // Two fragments are shown for one screen, and only the second gets the starting address.
        EditAddressFragment.show(this);
        EditAddressFragment2.show(this, address);
    }

    /**
     * See title.
     * @param driverNote - notes associated with current booking.
     */
    public void showDriverNoScreen(String driverNote)
    {
        DriverNotesFragment.show(this, driverNote);
    }

    /**
     * Displays the promotions screen.
     * @param promotionCode - if there is a promotion code already in the system, pass on.
     */
    public void showPromotionsScreen(String promotionCode)
    {
        PromtionFragment.show(this, promotionCode);
    }

    /**
     * See title.
     * @param driverNote - notes for the driver.
     */
    public void showDriverNotesScreen(String driverNote)
    {
        DriverNotesFragment.show(this, driverNote);
    }

    /**
     * A wrapper for displaying the 3D-secure process.
     * @param booking - the booking object in question.
     */
    public void showThreeDSecureScreen(BookingContent booking)
    {
        ThreeDSecureFragment.show(this, booking);
    }

    /**
     * Shows the payment method selection.
     *
     * @param closeOnSelect - true if the event needs to trigger a close.
     */
    public void showSelectPaymentMethod(boolean closeOnSelect)
    {
        SelectPaymentMethod.show(this, closeOnSelect);
    }

    /**
     * Used for selecting the arrival time of a flight.
     * @param airportCode - code of the airport of destination.
     * @param airportName - name of the airport of destination.
     */
    public void showSelectFlightPickupScreen(String airportCode, String airportName)
    {
        SelectFlightPickupFragment.show(this, airportCode, airportName);
    }

    public void showSelectAddPayment()
    {
        SelectAddPaymentFragment.show(this);
    }

    /**
     * Payment method.
     */
    public void showAddAccount()
    {
        AddAccountFragment.show(this);
    }

    /**
     * Payment method.
     */
    public void showAddCustomCreditCard()
    {
        CustomAddCreditCardFragment.show(this);
    }

    /**
     * Allows the user to select a time that they would like to be picked up.
     * @param selectedPickupDate - the current pickup date.
     */
    public void showSelectPickupDate(Calendar selectedPickupDate)
    {
        SelectPickupDateFragment.show(this, selectedPickupDate);
    }

    /**
     * See title.
     */
    public void showBookingListScreen()
    {
        BookingListFragment.show(this);
    }

    /**
     * See title.
     */
    public void showUserProfile()
    {
        UserProfileFragment.show(this);
    }

    /**
     * Change the password for this user.
     */
    public void showChangePassword()
    {
        ChangePasswordFragment.show(this);
    }

    /**
     * See title.
     */
    public void showAboutScreen()
    {
        AboutFragment.show(this);
    }

    /**
     * Shows the screen for the pressed side menu item.
     * @param itemId - the index in the list of the item pressed.
     */
    public void showNavigationScreen(int itemId)
    {
        switch (itemId)
        {
            // Cases follow the order of side_menu_items. Any other index does nothing.
            case MapViewActivity.SIDE_MENU_ROW_ITEM_BOOKING_LIST: showBookingListScreen(); break;
            case MapViewActivity.SIDE_MENU_TRACK_YOUR_CAR: showTrackingScreenLatest(); break;
            case MapViewActivity.SIDE_MENU_WALLET: showSelectPaymentMethod(false); break;
            case MapViewActivity.SIDE_MENU_USER_PROFILE: showUserProfile(); break;
            case MapViewActivity.SIDE_MENU_ABOUT: showAboutScreen(); break;
        }
    }

    /**
     * Shows the add destination screen.
     * @param pickupAddress - the pickup destination selected.
     */
    public void showAddDestinationScreen(Address pickupAddress)
    {
        AddAddressFragment.show(this, false, pickupAddress);
    }

    /**
     * Shows the details of a booking.
     */
    public void showBookingDetailsScreen(BookingContent bookingContent)
    {
        BookingDetailsFragment.show(this, bookingContent);
    }

    /**
     * Requests or releases the location focus of the main map view.
     * @param enabled - set locked zoom true of false.
     */
    public void requestLockedZoom(boolean enabled)
    {
        // Posted directly on the main-thread bus. Either event replaces the previous focus
        // request.
        if (enabled == true)
        {
            mBus.post(new EVENT_MAP_LOCATION_FOCUS_REQUIRED());
        }
        else
        {
            mBus.post(new EVENT_MAP_LOCATION_FOCUS_NO_LONGER_REQUIRED());
        }
    }
    /**
     * Returns a color int for a color resource.
     * @param colorId - the id of the required color from the colors.xml file
     * @return the color as an int.
     */
    public static int getColour(int colorId)
    {
        return (mResources.getColor(colorId));
    }

    /**
     * Shows the keyboard for the supplied view.
     * @param view - the target item for the keyboard.
     */
    public void showKeyboard(View view)
    {
        showKeyboard(view, 0);
    }

    /**
     * Hides the keyboard for a particular supplied view.
     * @param view - the target item for the keyboard.
     */
    public void hideKeyboard(View view)
    {
        hideKeyboard(view, 0);
    }

    /**
     * After a requested delay, the keyboard becomes visible.
     * @param view - the element to appear over.
     * @param delay - the delay before the keyboard is shown (after request).
     */
    public void showKeyboard(final View view, int delay)
    {
        // Posting even with a zero delay runs the request after the current main-thread work.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delay);
    }

    /**
     * After a requested delay, the keyboard is hidden.
     * @param view - the element requested to hide the keyboard.
     * @param delay - the time to wait in ms.
     */
    public void hideKeyboard(final View view, int delay)
    {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The window token is read when the runnable runs, not when it is posted. A view
                // detached by then gives a null token.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        }, delay);
    }

    /**
     * Centers the map on my location.
     */
    public void setMyLocation()
    {
        new EVENT_MAP_MOVE_MY_LOCATION();
    }
}
