package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.interfaces.BackKeyPressedListener;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.ui.interfaces.ParameterInterface;
import com.ralvirex.premiumapp3.ui.interfaces.PresentationInterface;
import com.ralvirex.premiumapp3.utils.MainThreadBus;

/**
 * Base class of the screen fragments: inflates the @InjectLayout layout and binds it with
 * ButterKnife, takes the PresentationController from the hosting activity, registers on the bus
 * and for back key presses, and holds the fragment's parameters (its arguments).
 */
public abstract class BaseFragment extends Fragment implements ParameterInterface, BackKeyPressedListener {

    protected PresentationController mPresentationController;
    protected MainThreadBus mBus = ApplicationInstance.mBus;
    protected Bundle mParameters = new Bundle();
    private Unbinder mUnbinder;
    private boolean mBusRegisterBackgroundEvents = false;
    private boolean mIsBusRegistered = false;

    /**
     * How a screen's leaving was started: by the back button or otherwise.
     */
    public enum STARTED_VIA {
        STARTED_VIA_BACKBUTTON,
        OTHER
    }

    // return the instance of the bus class we are subscribing from
    public abstract Object getBusContext();

    public abstract String getFragmentTag();

    /**
     * True keeps the bus registration from onCreate to onDestroy, so events also arrive while the
     * fragment is stopped; otherwise it is registered from onStart to onStop.
     */
    public void setBusRegisterBackgroundEvents(boolean busRegisterBackgroundEvents) {
        this.mBusRegisterBackgroundEvents = busRegisterBackgroundEvents;
    }

    public Bundle getParameters() {
        return mParameters;
    }

    @Override
    public void onBackKeyPressed() {
    }

    /**
     * Binds the ButterKnife fields and handlers of this fragment to the view; returns the view.
     */
    protected View bindButterKnife(View view) {
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    // Life cycle methods

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Debug.info();
        mPresentationController = ((PresentationInterface) context).getPresentationController();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Debug.info();
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParameters = getArguments();
        }

        if (mBusRegisterBackgroundEvents && !mIsBusRegistered) {
            mBus.registerNow(getBusContext());
            Debug.info("BUS Registered");
            mIsBusRegistered = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Debug.info();
        return bindButterKnife(inflater.inflate(getClass().getAnnotation(InjectLayout.class).value(), container, false));
    }

    @Override
    public void onStart() {
        Debug.info();
        super.onStart();

        if (!mBusRegisterBackgroundEvents && !mIsBusRegistered) {
            mBus.registerNow(getBusContext());
            Debug.info("BUS Registered");
            mIsBusRegistered = true;
        }
        mPresentationController.addBackKeyPressedListener(this);
    }

    @Override
    public void onStop() {
        Debug.info();
        super.onStop();

        mPresentationController.removeBackKeyPressedListener(this);
        if (!mBusRegisterBackgroundEvents && mIsBusRegistered) {
            mBus.unregisterNow(getBusContext());
            Debug.info("BUS Unregistered");
            mIsBusRegistered = false;
        }
    }

    @Override
    public void onDestroyView() {
        Debug.info();
        super.onDestroyView();

        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        Debug.info();

        if (mBusRegisterBackgroundEvents && mIsBusRegistered) {
            mBus.unregisterNow(getBusContext());
            Debug.info("BUS unregistered");
            mIsBusRegistered = false;
        }

        super.onDestroy();
    }
}
