/*
 * Connects the fragment's view fields and click handling to whichever of its views the inflated
 * layout contains, and later undoes that connection. bind creates an InnerUnbinder. Its
 * constructor looks up each id in source and stores the typed view, or null, in the fragment
 * field. For the five buttons and the area code spinner it also installs a listener that forwards
 * to the fragment's onClickHandler. The unbinder keeps those listener-bearing views in its own
 * fields, so unbind can detach their listeners after it nulls every fragment field.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class RegisterFragmentStepN$$ViewBinder<T extends RegisterFragmentStepN> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each call builds a new unbinder, so clearing a binding needs the unbinder returned by that
    // same call.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegisterFragmentStepN> implements Unbinder {
    protected T target;

    /**
     * These hold the views that received a listener, so unbind can remove it; each stays null when
     * its id is absent from the layout.
     */
    private View bttPreviousView;

    private View bttNextView;

    private View bttCodeNotReceivedView;

    private View bttConfirmView;

    private View spnAreaCodeView;

    private View telephoneIconView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findOptionalView yields null instead of failing when the id is not in this layout. The
      // fragment inflates a different layout per step, and each layout holds only some of these
      // views.
      view = finder.findOptionalView(source, R.id.bttPrevious);
      // The field is assigned even when the view is null, so a value from an earlier binding is
      // always overwritten.
      target.mBttPreviousButton = finder.castView(view, R.id.bttPrevious, "field 'mBttPreviousButton'");
      if (view != null) {
        bttPreviousView = view;
        // The debouncing listener drops rapid repeated clicks before calling doClick, which passes
        // the clicked view on so the shared handler can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickHandler(p0);
          }
        });
      }
      view = finder.findOptionalView(source, R.id.bttNext);
      target.mBttNextButton = finder.castView(view, R.id.bttNext, "field 'mBttNextButton'");
      if (view != null) {
        bttNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickHandler(p0);
          }
        });
      }
      view = finder.findOptionalView(source, R.id.bttCodeNotReceived);
      target.mBttCodeNotReceivedButton = finder.castView(view, R.id.bttCodeNotReceived, "field 'mBttCodeNotReceivedButton'");
      if (view != null) {
        bttCodeNotReceivedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickHandler(p0);
          }
        });
      }
      view = finder.findOptionalView(source, R.id.bttConfirm);
      target.mBttConfirmButton = finder.castView(view, R.id.bttConfirm, "field 'mBttConfirmButton'");
      if (view != null) {
        bttConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickHandler(p0);
          }
        });
      }
      // Fields without a listener are looked up and type-checked in one call; a view of another
      // class fails the cast with a message naming the field.
      target.mTxtEmailAddress = finder.findOptionalViewAsType(source, R.id.txtEmailAddress, "field 'mTxtEmailAddress'", CustomAutoCompleteTextView.class);
      view = finder.findOptionalView(source, R.id.spnAreaCode);
      target.mSpnAreaCode = finder.castView(view, R.id.spnAreaCode, "field 'mSpnAreaCode'");
      // Spinners report choices through OnItemSelectedListener rather than clicks.
      // onNothingSelected is left empty, so losing the selection never reaches the fragment.
      if (view != null) {
        spnAreaCodeView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            target.onClickHandler(parent);
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {
          }
        });
      }
      target.mTxtFirstName = finder.findOptionalViewAsType(source, R.id.txtFirstName, "field 'mTxtFirstName'", EditText.class);
      target.mTxtLastName = finder.findOptionalViewAsType(source, R.id.txtLastName, "field 'mTxtLastName'", EditText.class);
      target.mTxtPassword = finder.findOptionalViewAsType(source, R.id.txtPassword, "field 'mTxtPassword'", EditText.class);
      view = finder.findOptionalView(source, R.id.bttTelephoneNumberLeftEmbeddedIconButton);
      target.mBttTelephoneIcon = finder.castView(view, R.id.bttTelephoneNumberLeftEmbeddedIconButton, "field 'mBttTelephoneIcon'");
      if (view != null) {
        telephoneIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickHandler(p0);
          }
        });
      }
      target.mTxtTelephoneNumber = finder.findOptionalViewAsType(source, R.id.txtTelephoneNumber, "field 'mTxtTelephoneNumber'", CustomAutoCompleteTextView.class);
      target.mTxtConfirmationCode = finder.findOptionalViewAsType(source, R.id.txtConfirmationCode, "field 'mTxtConfirmationCode'", CustomAutoCompleteTextView.class);
      target.mTxtConfirmationCodePreamble = finder.findOptionalViewAsType(source, R.id.txtConfirmationCodePreamble, "field 'mTxtConfirmationCodePreamble'", CustomTextView.class);
      target.mLblTerms = finder.findOptionalViewAsType(source, R.id.lblTerms, "field 'mLblTerms'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind on the same object throws, because the first one nulls target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBttPreviousButton = null;
      target.mBttNextButton = null;
      target.mBttCodeNotReceivedButton = null;
      target.mBttConfirmButton = null;
      target.mTxtEmailAddress = null;
      target.mSpnAreaCode = null;
      target.mTxtFirstName = null;
      target.mTxtLastName = null;
      target.mTxtPassword = null;
      target.mBttTelephoneIcon = null;
      target.mTxtTelephoneNumber = null;
      target.mTxtConfirmationCode = null;
      target.mTxtConfirmationCodePreamble = null;
      target.mLblTerms = null;

      // The anonymous listeners capture target, so leaving them on views that outlive the binding
      // would keep the fragment reachable.
      if (bttPreviousView != null) {
        bttPreviousView.setOnClickListener(null);
        bttPreviousView = null;
      }
      if (bttNextView != null) {
        bttNextView.setOnClickListener(null);
        bttNextView = null;
      }
      if (bttCodeNotReceivedView != null) {
        bttCodeNotReceivedView.setOnClickListener(null);
        bttCodeNotReceivedView = null;
      }
      if (bttConfirmView != null) {
        bttConfirmView.setOnClickListener(null);
        bttConfirmView = null;
      }
      if (spnAreaCodeView != null) {
        ((AdapterView<?>) spnAreaCodeView).setOnItemSelectedListener(null);
        spnAreaCodeView = null;
      }
      if (telephoneIconView != null) {
        telephoneIconView.setOnClickListener(null);
        telephoneIconView = null;
      }

      this.target = null;
    }
  }
}
