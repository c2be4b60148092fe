package com.ralvirex.premiumapp3.ui.controls;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button in the font its layout names with the customFont attribute.
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomTextView.setCustomFont(this, attrs);
    }
}
