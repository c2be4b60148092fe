package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Base of the list row view holders: binds the row's views and is kept as the row view's tag,
 * together with the row position and the owning adapter's unique tag.
 */
public class ViewHolderItemBase {

    private int mCellPosition;
    private String mUniqueTag;

    public ViewHolderItemBase(View view) {
        ButterKnife.bind(this, view);
        view.setTag(this);
    }

    public void setParameterCellPosition(View view, int position) {
        mCellPosition = position;
    }

    public int getParameterCellPosition(View view) {
        return mCellPosition;
    }

    public void setUniqueTag(View view, String uniqueTag) {
        mUniqueTag = uniqueTag;
    }

    public String getUniqueTag(View view) {
        return mUniqueTag;
    }
}
