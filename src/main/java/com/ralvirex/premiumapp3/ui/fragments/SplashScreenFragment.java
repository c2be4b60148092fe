/*
 * Shows a splash screen with five dot views that turn green as the app preferences download. When
 * its view is created, the fragment queues a paint of the current stage and starts the preferences
 * request. Otto progress and completion events then feed updateScreen, which turns item counts
 * into a percentage and throttles repaints through a Handler message; onDestroyView cancels that
 * message and stops painting. A valid completion event that reports every item done sends the UI
 * state request, and a static flag keeps show() from adding a second instance until onDestroy
 * clears it.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOADED;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOAD_PROGRESS;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.squareup.otto.Subscribe;

@InjectLayout(R.layout.splash_screen)
public class SplashScreenFragment extends BaseFragment {

    /**
     * Serves as the back stack name, the transaction tag and the key isOnBackStack searches for,
     * so all three stay in step.
     */
    public static final String FRAGMENT_TAG = SplashScreenFragment.class.getSimpleName();
    private static final String SCREEN_NAME = PresentationController.ScreenSets.CURRENT_LOCATION_SCREEN.toString();

    /**
     * Static, so every instance shares it: show() sets it and only onDestroy() clears it, and
     * while it is true further show() calls do nothing.
     */
    private static boolean mFragmentShown = false;

    @BindView(R.id.splashScreen)
    public RelativeLayout mSplashScreenScreenView;

    /**
     * The dots light in the order declared here: Stage k in mScreenUpdate turns the first k of
     * them green and leaves the rest grey1.
     */
    @BindView(R.id.dot20)
    public View progress_20_40;
    @BindView(R.id.dot21_40)
    public View progress_41_60;
    @BindView(R.id.dot41_60)
    public View progress_61_80;
    @BindView(R.id.dot61_80)
    public View progress_81_99;
    @BindView(R.id.dot81_100)
    public View progress_100;

    private final static int SPLASH_SCREEN_DISMISS_DELAY = 1000;
    /**
     * Message code for the delayed repaint; updateScreen checks for it to throttle, and
     * onDestroyView removes it.
     */
    private static final int UPDATE_HOLDOFF = 100;
    /**
     * Used only as the receiver for getView; the stage is worked out again from
     * mProgressPercentage on each run.
     */
    private ProgressBar mProgressBar = ProgressBar.Stage0;

    /**
     * Download progress as a percentage.
     */
    private int mProgressPercentage = 0;

    /**
     * Cleared in onDestroyView() and set again in onViewCreated(), so while the views are gone the
     * runnable paints nothing even if it is still queued.
     */
    private boolean mPerformScreenUpdates = true;

    // A runnable that updates the progress bar.
    // Must be called from the UI thread.
    private Runnable mScreenUpdate = new Runnable() {
        // Maps the latest percentage to a stage and colours the dots; for example 75% gives
        // Stage3, so the first three are green and the last two grey. It touches views, so it must
        // run on the UI thread, and the flag check skips all painting once the views are torn
        // down.
        @Override
        public void run() {
            if (mPerformScreenUpdates) {
                switch (mProgressBar.getView(mProgressBar, mProgressPercentage)) {
                    case Stage0:
                        progress_20_40.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_41_60.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_61_80.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_81_99.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_100.setBackgroundColor(getResources().getColor(R.color.grey1));
                        break;
                    case Stage1:
                        progress_20_40.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_41_60.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_61_80.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_81_99.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_100.setBackgroundColor(getResources().getColor(R.color.grey1));
                        break;
                    case Stage2:
                        progress_20_40.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_41_60.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_61_80.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_81_99.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_100.setBackgroundColor(getResources().getColor(R.color.grey1));
                        break;
                    case Stage3:
                        progress_20_40.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_41_60.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_61_80.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_81_99.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_100.setBackgroundColor(getResources().getColor(R.color.grey1));
                        break;
                    case Stage4:
                        progress_20_40.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_41_60.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_61_80.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_81_99.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_100.setBackgroundColor(getResources().getColor(R.color.grey1));
                        break;
                    case Stage5:
                        progress_20_40.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_41_60.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_61_80.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_81_99.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_100.setBackgroundColor(getResources().getColor(R.color.green));
                        break;
                }
            }
        }
    };

    enum ProgressBar {
        Stage0, Stage1, Stage2, Stage3, Stage4, Stage5;

        /**
         * Buckets of 20 points: 20 to 39 is Stage1, 40 to 59 Stage2, 60 to 79 Stage3, 80 to 99
         * Stage4, and exactly 100 Stage5. Anything below 20, above 100 or negative falls back to
         * Stage0, so 19 gives Stage0; the result depends on progressPercentage alone.
         */
        public ProgressBar getView(ProgressBar currentProgressBar, int progressPercentage) {
            ProgressBar retVal = Stage0;
            if (progressPercentage >= 20 && progressPercentage < 40) {
                retVal = Stage1;
            } else if (progressPercentage >= 40 && progressPercentage < 60) {
                retVal = Stage2;
            } else if (progressPercentage >= 60 && progressPercentage < 80) {
                retVal = Stage3;
            } else if (progressPercentage >= 80 && progressPercentage < 100) {
                retVal = Stage4;
            } else if (progressPercentage == 100) {
                retVal = Stage5;
            }
            return retVal;
        }
    }

    // Handler on the UI thread that runs the progress bar update
    // once the hold-off message is delivered.
    private Handler mHandler = new Handler() {
        // Other message codes are ignored. Running the update here paints whatever percentage
        // arrived during the hold-off window, so the last update before the delay still shows.
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_HOLDOFF) {
                mScreenUpdate.run();
            }
        }
    };

    @Override
    public Object getBusContext() {
        return this;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Debug.info();
        mPerformScreenUpdates = true;
        final Handler handler = new Handler();

        // Posting defers the first paint until after the current message; a new fragment shows
        // Stage0 because the percentage starts at 0.
        handler.post(mScreenUpdate);
        Debug.info();
        ServiceAPI.sendAppPreferencesRequest();
    }

    @Override
    public void onDestroyView() {
        Debug.info();
        super.onDestroyView();
        // Cancelling the pending hold-off message keeps handleMessage from running mScreenUpdate
        // after the views are gone; clearing the flag also turns any direct run into a no-op.
        mHandler.removeMessages(UPDATE_HOLDOFF);
        mPerformScreenUpdates = false;
    }

    @Override
    public void onDestroy() {
        Debug.info();
        // Lets show() add a splash screen again once this one is destroyed.
        mFragmentShown = false;
        super.onDestroy();
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        Debug.info();
        // setCustomAnimations applies only to operations added after it in the transaction, so it
        // must stay before replace().
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        Debug.info();
        return null;
    }

    /**
     * The static flag allows at most one splash screen to be added until onDestroy resets it; the
     * flag is set only after showFragment returns.
     */
    public static void show(PresentationController controller) {
        if (!mFragmentShown) {
            SplashScreenFragment fragment = new SplashScreenFragment();
            controller.showFragment(fragment);
            mFragmentShown = true;
        }
    }

    public static boolean isOnBackStack(PresentationController controller) {
        return controller.isInFragementBackstack(FRAGMENT_TAG);
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    /**
     * Both progress events report item counts, not percentages, and go through the same throttled
     * updateScreen.
     */
    @Subscribe public void handleEventPreferencesProgressUpdate(EVENT_APP_PREFERENCES_DOWNLOAD_PROGRESS event) {
        updateScreen(event.getTotalDownloadItems(), event.getDownloadProgress());
    }

    @Subscribe public void handleEventPreferencesProgressUpdate(EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS event) {
        updateScreen(event.getTotalDownloadItems(), event.getDownloadProgress());
    }

    /**
     * Invalid events are dropped entirely. A valid one paints its progress, and only when progress
     * equals the total, for example 5 of 5, is the UI state request sent.
     */
    @Subscribe public void handleEventPreferencesDownloaded(EVENT_APP_PREFERENCES_DOWNLOADED event) {
        if (event.isEventValid()) {
            Debug.info("WE HAVE DOWNLOADED = " + event.getDownloadProgress() + " out of " + event.getTotalDownloadItems());
            updateScreen(event.getTotalDownloadItems(), event.getDownloadProgress());
            if (event.isEventValid() && event.getTotalDownloadItems() == event.getDownloadProgress()) {
                //Everything has been downloaded.
                Debug.info("ALL DOWNLOADS FINISHED...");
                ServiceAPI.sendUIStateRequest();
            }
        }
    }

    /**
     * Float division keeps the fraction: 1 of 3 gives 33.33, truncated to 33 (Stage1), and 3 of 4
     * gives 75 (Stage3). With no message pending, it paints at once and queues a repaint 1000 ms
     * later; calls during that second only store the percentage, which the delayed repaint then
     * shows.
     */
    public void updateScreen(int totalDownloadItems, int downloadProgress) {
        mProgressPercentage = (int)(((float)downloadProgress / (float)totalDownloadItems) * 100);
        Debug.info("mProgressPercentage = " + mProgressPercentage);
        if (!mHandler.hasMessages(UPDATE_HOLDOFF)) {
            mHandler.sendEmptyMessageDelayed(UPDATE_HOLDOFF, 1000);
            mScreenUpdate.run();
        }
    }
}
