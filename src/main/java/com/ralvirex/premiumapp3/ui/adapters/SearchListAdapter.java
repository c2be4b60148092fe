/*
 * Shows each Address as a two-line row with a location icon: the first address line, then the
 * second line, shortened when it repeats the first. Like the airport adapter, it writes the row
 * position and adapter tag into the holder on every bind, so BaseArrayAdapter can resolve a tapped
 * view to its row.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.content.Context;
import android.location.Address;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

import java.util.List;

public class SearchListAdapter extends BaseArrayAdapter<Address> {

    private static final double MILES_PER_KILOMETER = 0.62137;
    private static final int VIEW_TYPE = 1;

    public SearchListAdapter(Context context, List<Address> addressList) {

        super(context, addressList, null);
    }

    public SearchListAdapter(Context context, List<Address> addressList, String uniqueTAG) {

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

            holder = (ViewHolderItem) convertView.getTag();
        }

        // Refreshed on each bind so a recycled row reports its new position and this adapter's
        // tag.
        holder.setParameterCellPosition(convertView, position);
        holder.setUniqueTag(convertView, getAdapterUniqueTag());

        // With an empty list the row is returned unfilled.
        if (mContent != null && mContent.size() > 0) {
            holder.rowIconFont.setText(mResources.getText(R.string.icon_location_on));

            String line1 = mContent.get(position).getAddressLine(0);
            String line2 = mContent.get(position).getAddressLine(1);

            // The second line is trimmed only when it contains the first; otherwise it is shown as
            // given, and a null second line leaves that text empty.
            if (line2 != null && line2.contains(line1)) {

                // For "10 High St" and "10 High St, Leeds LS1", removing the first line and the
                // commas leaves " Leeds LS1", which splits into "", "Leeds" and "LS1", so "Leeds"
                // becomes the second line.
                String[] split = line2.replace(line1, "").replace(",", "").split(" ");
                // keep the original second line when nothing follows the first line
                if (split.length > 1) {
                    line2 = split[1];
                }
            }
            holder.textViewItem1.setText(line1);
            // Shown on every bind so each address row displays its second line.
            holder.textViewItem2.setVisibility(View.VISIBLE);
            holder.textViewItem2.setText(line2);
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
