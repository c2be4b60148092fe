/*
 * Shows each airport as one row with a location icon and the airport name, hiding the second line.
 * Rows reuse the destination search layout, and each row records its position and this adapter's
 * tag through its holder, so BaseArrayAdapter can map a tapped view back to a list row.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.utils.Airport;

import java.util.List;

public class SearchAirportsListAdapter extends BaseArrayAdapter<Airport> {

    private static final double MILES_PER_KILOMETER = 0.62137;
    private static final int VIEW_TYPE = 3;

    /**
     * No unique tag is given, so getAdapterUniqueTag returns null for rows of this adapter.
     */
    public SearchAirportsListAdapter(Context context, List<Airport> addressList) {

        super(context, addressList, null);
    }

    public SearchAirportsListAdapter(Context context, List<Airport> addressList, String uniqueTAG) {

        super(context, addressList, uniqueTAG);
    }

    @Override
    public int getItemViewType(int position) {

        return VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderItem holder;

        if (convertView == null) {
            Debug.info("PATH A");

            convertView = mInflater.inflate(R.layout.add_destination_screen_row_element, parent, false);

            holder = new ViewHolderItem(convertView);
        } else {
            Debug.info("PATH B");

            // Relies on ViewHolderItemBase leaving the holder as the view's tag, as
            // BaseArrayAdapter also assumes.
            holder = (ViewHolderItem) convertView.getTag();
        }

        // Written on every bind, reused rows included, so a tapped view reports its current
        // position, not the one it was built for.
        holder.setParameterCellPosition(convertView, position);
        holder.setUniqueTag(convertView, getAdapterUniqueTag());

        // With an empty list the row comes back with whatever it last showed.
        if (mContent != null && mContent.size() > 0) {
            holder.rowIconFont.setText(mResources.getText(R.string.icon_location_on));

            String line1 = mContent.get(position).getAirport();

            holder.textViewItem1.setText(line1);
            holder.textViewItem2.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolderItem extends ViewHolderItemBase {

        @BindView(R.id.row_item1) public TextView textViewItem1;
        @BindView(R.id.row_item2) public TextView textViewItem2;
        @BindView(R.id.row_icon_font) public CustomTextView rowIconFont;
        @BindView(R.id.row_icon_image) public ImageView rowIcon;

        public ViewHolderItem(View view){
            super(view);
        }
    }
}
