package com.ralvirex.premiumapp3.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * This is a base component of the ArrayAdapter and holds utilities needed in ArrayAdapter
 * for multiple list.
 */
abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {

    protected LayoutInflater mInflater = null;
    protected List<T> mContent;
    protected Resources mResources;
    protected final String mUniqueTag;

    public BaseArrayAdapter(Context context, List<T> addressList, String uniqueTag) {

        // Subclasses override getView and inflate their own rows, so no row layout id is passed to
        // ArrayAdapter.
        super(context, -1, addressList);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The same list object backs ArrayAdapter, so changes to it show after
        // notifyDataSetChanged.
        this.mContent = addressList;
        this.mResources = context.getResources();
        this.mUniqueTag = uniqueTag;
    }

    /** Get the row position asserted to the view **/
    public int getRowPosition(View view) {

        // The view's tag must be a ViewHolderItemBase set in getView; any other tag fails the
        // cast, and a null tag throws on the call.
        ViewHolderItemBase holder = (ViewHolderItemBase) view.getTag();
        return holder.getParameterCellPosition(view);
    }

    /** Get the TAG name asserted to the view **/
    public String getUniqueTag(View view) {

        ViewHolderItemBase holder = (ViewHolderItemBase) view.getTag();
        return holder.getUniqueTag(view);
    }

    /* Get the tag id asserted to current adapter */
    public String getAdapterUniqueTag() {

        return mUniqueTag;
    }
}
