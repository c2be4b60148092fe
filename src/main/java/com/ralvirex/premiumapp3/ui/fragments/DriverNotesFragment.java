/*
 * Edits the note for the driver: show passes the current note in the arguments, and onViewCreated
 * puts it in the field and focuses it. The save button writes the trimmed note into the
 * BookingFragment found by its tag, hides the keyboard and pops this screen. The booking screen
 * must be on the fragment stack when save is pressed.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;

/**
 * Notes for the driver, handed back to the booking screen, which sends them with the booking.
 */
@InjectLayout(R.layout.driver_notes_screen)
public class DriverNotesFragment extends BaseFragment
{
    public static final String FRAGMENT_TAG = DriverNotesFragment.class.getSimpleName();
    /**
     * Argument key for the note given to show.
     */
    private static final String DRIVER_NOTE = "DRIVER_NOTE";

    @BindView(R.id.txtDriverNotes)
    public EditText txtDriverNotes;
    @BindView(R.id.bttSaveDriverNotes)
    public CustomButton bttSaveDriverNotes;

    public static void show(PresentationController presentationController, String driverNote)
    {
        Debug.info();
        // Capacity of one: the bundle holds only the note, which may be null.
        Bundle args = new Bundle(1);
        args.putString(DRIVER_NOTE, driverNote);

        DriverNotesFragment fragment = new DriverNotesFragment();
        fragment.setArguments(args);
        presentationController.showFragment(fragment);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // A null note, as when none was given, leaves the field empty.
        txtDriverNotes.setText(mParameters.getString(DRIVER_NOTE));
        txtDriverNotes.requestFocus();
    }

    /**
     * An empty note is no note.
     */
    @OnClick(R.id.bttSaveDriverNotes)
    public void onSaveClicked(View view)
    {
        // Surrounding spaces are dropped, so "  " becomes "" and is handed on as null.
        String driverNote = txtDriverNotes.getText().toString().trim();
        ((BookingFragment) mPresentationController.findFragmentById(BookingFragment.FRAGMENT_TAG)).setDriverNote(driverNote.isEmpty() ? null : driverNote);
        // The keyboard is hidden before the pop, while the field is still attached.
        mPresentationController.hideKeyboard(txtDriverNotes);
        mPresentationController.popBackstack();
    }

    @Override
    public Object getBusContext()
    {
        return this;
    }

    @Override
    public String getFragmentTag()
    {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager)
    {
        // Replaced in the container and put on the back stack under its tag, so back returns to
        // the screen below.
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager)
    {
        // This screen pops itself here, so no transaction is handed back.
        fragmentManager.popBackStack();
        return null;
    }
}
