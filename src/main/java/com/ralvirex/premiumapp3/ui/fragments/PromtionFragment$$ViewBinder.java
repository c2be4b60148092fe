/*
 * Connects a PromtionFragment to its layout. bind gets Resources from the source's context and
 * builds an InnerUnbinder. That constructor finds each required view, stores it in the fragment's
 * public fields, sends editor actions and clicks back to the fragment's handlers, and fills
 * SCREEN_TITLE from a string resource. The unbinder keeps its own references to the two views that
 * carry listeners, so unbind can still remove those listeners after it has cleared the fragment's
 * fields.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;

public class PromtionFragment$$ViewBinder<T extends PromtionFragment> implements ViewBinder<T> {
  protected static class InnerUnbinder<T extends PromtionFragment> implements Unbinder {
    protected T target;

    private View mPromotionCodeView;

    private View mButtonView;

    /**
     * findRequiredView throws, naming the quoted field, when an id is missing from source, so all
     * five ids must exist in the layout being bound.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res) {
      this.target = target;

      View view;
      target.mPromotionCodesScreen = finder.findRequiredView(source, R.id.promotionCodeScreen, "field 'mPromotionCodesScreen'");
      target.mTopScreenSegment = finder.findRequiredViewAsType(source, R.id.topBitmap, "field 'mTopScreenSegment'", ImageView.class);
      target.mBottomScreenSegment = finder.findRequiredViewAsType(source, R.id.bottomBitmap, "field 'mBottomScreenSegment'", ImageView.class);
      view = finder.findRequiredView(source, R.id.txtPromotionCode, "field 'mPromotionCode' and method 'onEditorAction'");
      target.mPromotionCode = finder.castView(view, R.id.txtPromotionCode, "field 'mPromotionCode'");
      // Kept here because unbind clears target.mPromotionCode before it removes this listener.
      mPromotionCodeView = view;
      ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          return target.onEditorAction(p0, p1, p2);
        }
      });
      view = finder.findRequiredView(source, R.id.bttSavePromotion, "field 'mButton' and method 'onClickHandler'");
      target.mButton = finder.castView(view, R.id.bttSavePromotion, "field 'mButton'");
      mButtonView = view;
      // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still
      // pending, so a fast double tap reaches onClickHandler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });

      // Resolved once at bind time, so a later locale or configuration change does not update the
      // title.
      target.SCREEN_TITLE = res.getString(R.string.promotion_screen_title);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target also serves as the bound flag, so a second unbind finds it null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPromotionCodesScreen = null;
      target.mTopScreenSegment = null;
      target.mBottomScreenSegment = null;
      target.mPromotionCode = null;
      target.mButton = null;

      ((TextView) mPromotionCodeView).setOnEditorActionListener(null);
      mPromotionCodeView = null;
      mButtonView.setOnClickListener(null);
      mButtonView = null;

      this.target = null;
    }
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }
}
