/*
 * Builds one row per payment method from a GetPaymentMethodsContent list, choosing the text, an
 * optional second line and the icon by the method's numeric type. Each row keeps a ViewHolderItem
 * as its tag; on reuse the holder is fetched and reset before filling. The holder records the
 * payment method and the type code it drew, so code holding the row view can read them back. A row
 * shows its selected mark only when the layout has one and the method is the default.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.feed.GetPaymentMethods;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.utils.Utility;

import java.util.List;

public class PaymentMethodListAdapter extends ArrayAdapter {

    LayoutInflater mInflater = null;
    List<GetPaymentMethodsContent> mContent;
    int mPaymentType;
    /**
     * Layout resource used for each row
     */
    @LayoutRes
    public int mItemLayout;

    /**
     * Rows use payment_methods_row_element; the other constructor takes a different layout, which
     * must hold every id the holder binds except row_selected.
     */
    public PaymentMethodListAdapter(Context context, List<GetPaymentMethodsContent> paymentMethodData) {

        this(context, paymentMethodData, R.layout.payment_methods_row_element);
    }

    public PaymentMethodListAdapter(Context context, List<GetPaymentMethodsContent> paymentMethodData, @LayoutRes int itemLayout) {

        // The -1 resource is never inflated, since getView supplies its own rows from mItemLayout.
        super(context, -1, paymentMethodData);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContent = paymentMethodData;
        this.mItemLayout = itemLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GetPaymentMethodsContent paymentMethod = this.mContent.get(position);
        ViewHolderItem viewHolderItem;

        if (convertView == null) {

            convertView = mInflater.inflate(mItemLayout, parent, false);
            // The holder stores itself as the view's tag, which the reuse branch depends on.
            viewHolderItem = new ViewHolderItem(convertView);
        } else {

            viewHolderItem = (ViewHolderItem) convertView.getTag();
            // A recycled row may still show another type's icon, lines or selection code, so these
            // are reset before refilling.
            viewHolderItem.resetItem();
        }

    	// store the associated payment method
    	viewHolderItem.setPaymentMethod(paymentMethod);

        // Types 1 to 3 use the web-font icon and one line; 4 and 5 use the material-font icon plus
        // a second line naming the account kind. Any other type is only logged, so the row keeps
        // its reset, blank state.
        switch (paymentMethod.paymentMethod.type) {

            case 1: {
                Debug.info("CASH");
                // paymentMethodSelected mirrors the type code that was drawn, 1 here; 0 means
                // nothing was drawn.
                viewHolderItem.paymentMethodSelected = 1;
                viewHolderItem.textViewItem1.setText(GetPaymentMethods.payWithCash);
                viewHolderItem.rowIconWebFont.setText(GetPaymentMethods.getPaymentMethodIcon(paymentMethod));
                viewHolderItem.rowIconWebFont.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                // A card with no card data, or with a zero card type, is drawn as nothing and
                // paymentMethodSelected stays 0.
                if ( (paymentMethod.creditCardData != null) && (paymentMethod.creditCardData.creditCardType != 0) ) {

                    Debug.info("CREDIT CARD");
                    viewHolderItem.textViewItem1.setText(Utility.getCreditCardLastFour(16, paymentMethod.creditCardData.creditCardLastFour));
                    viewHolderItem.rowIconWebFont.setText(GetPaymentMethods.getPaymentMethodIcon(paymentMethod));
                    viewHolderItem.rowIconWebFont.setVisibility(View.VISIBLE);
                    viewHolderItem.paymentMethodSelected = 2;
                }
                break;
            }
            case 3: {
                Debug.info("PAYPAL");
                viewHolderItem.textViewItem1.setText(paymentMethod.description);
                viewHolderItem.rowIconWebFont.setText(GetPaymentMethods.getPaymentMethodIcon(paymentMethod));
                viewHolderItem.rowIconWebFont.setVisibility(View.VISIBLE);
                viewHolderItem.paymentMethodSelected = 3;
                break;
            }
	        case 4: {
		        Debug.info("ACCOUNT");
		        viewHolderItem.textViewItem1.setText(paymentMethod.description);
                viewHolderItem.textViewItem2.setText(getContext().getResources().getText(R.string.select_payment_methods_screen_personal_account_text));
                viewHolderItem.textViewItem2.setVisibility(View.VISIBLE);
		        viewHolderItem.rowIconMaterialFont.setText(GetPaymentMethods.getPaymentMethodIcon(paymentMethod));
		        viewHolderItem.rowIconMaterialFont.setVisibility(View.VISIBLE);
                viewHolderItem.paymentMethodSelected = 4;
		        break;
	        }
            case 5: {
                Debug.info("PURSE");
                viewHolderItem.textViewItem1.setText(paymentMethod.description);
                viewHolderItem.textViewItem2.setText(getContext().getResources().getText(R.string.select_payment_methods_screen_purse_account_text));
                viewHolderItem.textViewItem2.setVisibility(View.VISIBLE);
                viewHolderItem.rowIconMaterialFont.setText(GetPaymentMethods.getPaymentMethodIcon(paymentMethod));
                viewHolderItem.rowIconMaterialFont.setVisibility(View.VISIBLE);
                viewHolderItem.paymentMethodSelected = 5;
                break;
            }
            default: {
                Debug.info("UNRECOGISED TYPE: " + paymentMethod.paymentMethod.type);
                break;
            }
        }

        // only needed if this row has a "row_selected" object
        if (viewHolderItem.rowIconSelected != null) {
            // INVISIBLE rather than GONE keeps the mark's space, so default and other rows line
            // up.
            viewHolderItem.rowIconSelected.setVisibility(paymentMethod.isDefault ? View.VISIBLE : View.INVISIBLE);
        }

        return convertView;
    }


    /**
     * Holds one row's bound views; rowIconSelected is nullable because a row layout may lack
     * row_selected.
     */
    public static class ViewHolderItem {

        @BindView(R.id.row_item1)
        public TextView textViewItem1;
        @BindView(R.id.row_item2)
        public TextView textViewItem2;
        @BindView(R.id.row_icon_image)
        public ImageView rowIcon;
        @BindView(R.id.row_icon_web_font)
        public CustomTextView rowIconWebFont;
        @BindView(R.id.row_icon_material_font)
        public CustomTextView rowIconMaterialFont;
        @Nullable @BindView(R.id.row_selected)
        public CustomTextView rowIconSelected;
        public int paymentMethodSelected;

        public GetPaymentMethodsContent mPaymentMethod;

        public ViewHolderItem(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        /**
         * Hides each optional icon and the second line and blanks the first line; the second
         * line's text and the selected mark are left alone because getView hides or sets them for
         * every row.
         */
        public void resetItem() {

            rowIconMaterialFont.setVisibility(View.GONE);
            rowIcon.setVisibility(View.GONE);
            rowIconWebFont.setVisibility(View.GONE);
            textViewItem2.setVisibility(View.GONE);
            textViewItem1.setText("");
            paymentMethodSelected = 0;
        }

        public void setPaymentMethod(GetPaymentMethodsContent paymentMethod) {

        	mPaymentMethod = paymentMethod;
        }

        public GetPaymentMethodsContent getPaymentMethod(){

        	return mPaymentMethod;
        }
    }
}
