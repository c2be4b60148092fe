package com.ralvirex.premiumapp3.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvirex.premiumapp3.R;

/**
 * A text view in the font its layout names with the customFont attribute (a font file under
 * assets, e.g. the icon fonts that show the icon strings).
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(this, attrs);
    }

    /**
     * Sets the typeface of the font file named by the customFont attribute, if the layout gives one.
     */
    static void setCustomFont(TextView view, AttributeSet attrs) {
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.CustomFont);
        String font = typedArray.getString(R.styleable.CustomFont_customFont);
        typedArray.recycle();
        if (font != null) {
            view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), font));
        }
    }
}
