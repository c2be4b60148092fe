/*
 * Gives subclasses a layout taken from their InjectLayout annotation, views bound through
 * ButterKnife and a PresentationController built around the activity. The activity is registered
 * with the shared event bus only while started. Every pause sends a shutdown signal to the
 * services, and views are unbound once, either on a finishing pause or else at destroy. Back
 * presses go to the controller with the current UI state, which decides whether the activity
 * finishes.
 */
package com.ralvirex.premiumapp3.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.services.BusinessLogic;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.ui.interfaces.PresentationInterface;
import com.ralvirex.premiumapp3.utils.MainThreadBus;

/**
 * Base class to be extended by all visible views
 */
public class BaseActivity extends AppCompatActivity implements PresentationInterface {
    @SuppressWarnings("WeakerAccess")
    protected Unbinder mUnbinder;
    @SuppressWarnings("WeakerAccess")
    protected PresentationController mPresentationController;
    @SuppressWarnings("WeakerAccess")
    protected BusinessLogic.UI_STATE mUIState;
    @SuppressWarnings("WeakerAccess")
    protected MainThreadBus mBus = ApplicationInstance.mBus;
    /**
     * Set by performCloseDown so that unbinding runs only once across onPause and onDestroy.
     */
    private boolean mClosedDown = false;
    @SuppressWarnings("WeakerAccess")
    boolean mIsRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Init presentation controller with access to this
        mPresentationController = new PresentationController(this);
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.bind, because binding looks up views in the content
        // installed here.
        setContentView(getAnnotation());
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    public PresentationController getPresentationController() {
        return mPresentationController;
    }

    @Override
    public void lateCloseDown() {
        finish();
    }

    @SuppressWarnings("WeakerAccess")
    public int getAnnotation() {
        // The subclass must declare InjectLayout as its first annotation, or this index or cast
        // throws.
        return (((InjectLayout) this.getClass().getDeclaredAnnotations()[0]).value());
    }

    @Override
    public AppCompatActivity getActivityContext() {
        return this;
    }

    @Override
    protected void onResume() {
        Debug.info();
        super.onResume();
    }

    @Override
    protected void onStart() {
        Debug.info();
        super.onStart();
        // Register for event bus
        mBus.registerNow(this);
    }

    @Override
    protected void onStop() {
        Debug.info();
        super.onStop();
        // Unregister from event bus
        mBus.unregisterNow(this);
    }

    private void performCloseDown() {
        mClosedDown = true;
        Debug.info("we are now shutting down....");
        // Unbind
        mUnbinder.unbind();
    }

    @Override
    protected void onPause() {
        Debug.info();
        super.onPause();
        ServiceAPI.sendShutdownSignal();
        // A finishing activity unbinds here; otherwise onDestroy does it.
        if (isFinishing())
            performCloseDown();
    }

    @Override
    protected void onDestroy() {
        Debug.info();
        if (!mClosedDown)
            performCloseDown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Debug.info();
        // Get presentation controller to know how it wants to handle back;
        // a result of 1 closes the activity
        if (mPresentationController.onBackPressed(mUIState) == PresentationController.BACK_KEY_FINISH_ACTIVITY_REQUIRED)
            finish();
    }
}
