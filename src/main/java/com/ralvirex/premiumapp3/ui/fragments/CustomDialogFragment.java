/*
 * Shows a non-cancelable AlertDialog built from an EVENT_UI_SHOW_DIALOG and removes it by tag.
 * show keeps the event on a new fragment and adds it under FRAGMENT_TAG. onCreateDialog later
 * reads that event for the message, the title or icon title, and the buttons. hide finds the
 * fragment by the same tag and dismisses it. The button actions are attached only once the dialog
 * is shown.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_DIALOG;

/**
 * The dialog of an EVENT_UI_SHOW_DIALOG: title (or icon), message and up to two action buttons.
 * It stays until EVENT_UI_HIDE_DIALOG hides it, which its actions post.
 */
public class CustomDialogFragment extends DialogFragment {

    public static final String FRAGMENT_TAG = CustomDialogFragment.class.getSimpleName();

    public enum DIALOG_PURPOSE {
        QUESTION
    }

    private EVENT_UI_SHOW_DIALOG mDialogEvent;

    /**
     * The event is held only in a field of this instance and is set before the fragment is added,
     * so onCreateDialog can read it.
     */
    public static void show(FragmentManager fragmentManager, EVENT_UI_SHOW_DIALOG dialogEvent) {
        Debug.info(dialogEvent.getTitle());
        CustomDialogFragment fragment = new CustomDialogFragment();
        fragment.mDialogEvent = dialogEvent;
        // Not cancelable: neither back nor a touch outside closes it, which leaves hide as the way
        // out.
        fragment.setCancelable(false);
        // commitAllowingStateLoss lets the dialog be shown even after the activity has saved its
        // state, at the cost of the add not being kept in that saved state.
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static void hide(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        // Nothing found under the tag means nothing to hide, so a second hide does nothing.
        if (fragment != null) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(mDialogEvent.getMessage());

        if (mDialogEvent.isTitleEnabled()) {
            builder.setTitle(mDialogEvent.getTitle());
        }
        // the icon is a glyph string of the icon font, shown above the message
        if (mDialogEvent.getIcon() != 0) {
            TextView icon = new TextView(getActivity());
            icon.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/fontawesome_webfont.ttf"));
            icon.setText(mDialogEvent.getIcon());
            // 48 is in scaled pixels, the unit of setTextSize with one argument.
            icon.setTextSize(48);
            icon.setGravity(Gravity.CENTER);
            builder.setCustomTitle(icon);
        }
        // Action 1 goes on the negative button and action 2 on the positive; a null action leaves
        // its button out. The listeners are null here and are set in onShow.
        if (mDialogEvent.getAction1() != null) {
            builder.setNegativeButton(mDialogEvent.getAction1Text(), null);
        }
        if (mDialogEvent.getAction2() != null) {
            builder.setPositiveButton(mDialogEvent.getAction2Text(), null);
        }

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The buttons exist only after the dialog is shown, so they are looked up here;
                // setUpButton does not touch a button whose action is null.
                setUpButton(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), mDialogEvent.getAction1(), mDialogEvent.getAction1TextColor());
                setUpButton(dialog.getButton(AlertDialog.BUTTON_POSITIVE), mDialogEvent.getAction2(), mDialogEvent.getAction2TextColor());
            }
        });
        return dialog;
    }

    /**
     * The action replaces the button's own dismissal. The callers give the text colour either as a
     * colour or as a colour resource id; 0 keeps the default.
     */
    private void setUpButton(Button button, View.OnClickListener action, int colour) {
        if (action != null) {
            button.setOnClickListener(action);
            if (colour != 0) {
                try {
                    // A value that is a colour resource id is turned into its colour; any other
                    // value makes getColor throw NotFoundException and is then used as it is.
                    colour = getResources().getColor(colour);
                } catch (Resources.NotFoundException e) {
                    // already a colour
                }
                button.setTextColor(colour);
            }
        }
    }
}
