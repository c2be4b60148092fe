package com.ralvirex.premiumapp3.ui.controls;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.ralvirex.premiumapp3.ui.interfaces.BackKeyPressedListener;
import com.ralvirex.premiumapp3.utils.Utility;

/**
 * An auto-complete text field in the font its layout names with the customFont attribute. A back
 * key pressed while its keyboard is up (which the keyboard would take for itself) is passed to its
 * back key listener.
 */
public class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private BackKeyPressedListener mBackKeyListener;

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomTextView.setCustomFont(this, attrs);
    }

    public void setBackKeyListener(BackKeyPressedListener backKeyListener) {
        mBackKeyListener = backKeyListener;
    }

    /**
     * Selects the house number found in the text.
     */
    public void setSelection(Utility.FirstAndLastResult firstAndLast) {
        setSelection(firstAndLast.firstDigitIndex, firstAndLast.lastDigitIndex);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (mBackKeyListener != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            mBackKeyListener.onBackKeyPressed();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
