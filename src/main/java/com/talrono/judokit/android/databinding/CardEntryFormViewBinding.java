/*
 * Holds typed references to the views of the card entry form layout so callers can reach them
 * without repeated lookups. Both inflate methods end in bind, and a caller can also pass an
 * already inflated root to bind directly. bind looks up each required child by resource ID in a
 * fixed order. It throws a NullPointerException naming the first ID it cannot find; otherwise it
 * passes every view to the private constructor. The resulting object only stores these references,
 * so the views it exposes are the same instances that sit in the inflated hierarchy.
 */
package com.talrono.judokit.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.talrono.judokit.android.R;
import com.talrono.judokit.android.ui.cardentry.components.JudoEditTextInputLayout;
import com.talrono.judokit.android.ui.common.ProgressButton;

/**
 * Every field is final and assigned once, and the constructor is private, so instances come only
 * from bind, which checks each view for null first.
 */
public final class CardEntryFormViewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind supplies this same object again as cardContainer.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not looked up by ID: bind casts the root itself, so this is the same instance that getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout cardContainer;

  @NonNull
  public final ConstraintLayout cardDetailsContainerLayout;

  @NonNull
  public final BottomAppBar cardEntryBottomAppBar;

  @NonNull
  public final TextView cardEntryHeading;

  @NonNull
  public final ProgressButton cardEntrySubmitButton;

  @NonNull
  public final LinearLayout countryAndPostcodeContainer;

  /**
   * Typed as an auto-complete text view, unlike the plain EditText fields; if the layout declares
   * an unrelated view class under this ID, the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView countryTextInputEditText;

  @NonNull
  public final JudoEditTextInputLayout countryTextInputLayout;

  @NonNull
  public final LinearLayout expirationDateAndSecurityNumberContainer;

  @NonNull
  public final Space expirationDateHorizontalSpacer;

  @NonNull
  public final EditText expirationDateTextInputEditText;

  @NonNull
  public final JudoEditTextInputLayout expirationDateTextInputLayout;

  /**
   * A ConstraintLayout Flow helper that bind requires like any other view, so removing it from the
   * layout makes bind throw.
   */
  @NonNull
  public final Flow flow1;

  @NonNull
  public final Flow flow3;

  @NonNull
  public final NestedScrollView formScrollView;

  @NonNull
  public final EditText nameTextInputEditText;

  @NonNull
  public final JudoEditTextInputLayout nameTextInputLayout;

  @NonNull
  public final EditText numberTextInputEditText;

  @NonNull
  public final JudoEditTextInputLayout numberTextInputLayout;

  @NonNull
  public final EditText postcodeTextInputEditText;

  @NonNull
  public final JudoEditTextInputLayout postcodeTextInputLayout;

  @NonNull
  public final TextView secureTransmissionTextView;

  @NonNull
  public final EditText securityNumberTextInputEditText;

  @NonNull
  public final JudoEditTextInputLayout securityNumberTextInputLayout;

  /**
   * Stores the views unchanged and checks nothing itself; bind passes the root twice, once as
   * rootView and once as cardContainer.
   */
  private CardEntryFormViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout cardContainer, @NonNull ConstraintLayout cardDetailsContainerLayout,
      @NonNull BottomAppBar cardEntryBottomAppBar, @NonNull TextView cardEntryHeading,
      @NonNull ProgressButton cardEntrySubmitButton,
      @NonNull LinearLayout countryAndPostcodeContainer,
      @NonNull AppCompatAutoCompleteTextView countryTextInputEditText,
      @NonNull JudoEditTextInputLayout countryTextInputLayout,
      @NonNull LinearLayout expirationDateAndSecurityNumberContainer,
      @NonNull Space expirationDateHorizontalSpacer,
      @NonNull EditText expirationDateTextInputEditText,
      @NonNull JudoEditTextInputLayout expirationDateTextInputLayout, @NonNull Flow flow1,
      @NonNull Flow flow3, @NonNull NestedScrollView formScrollView,
      @NonNull EditText nameTextInputEditText, @NonNull JudoEditTextInputLayout nameTextInputLayout,
      @NonNull EditText numberTextInputEditText,
      @NonNull JudoEditTextInputLayout numberTextInputLayout,
      @NonNull EditText postcodeTextInputEditText,
      @NonNull JudoEditTextInputLayout postcodeTextInputLayout,
      @NonNull TextView secureTransmissionTextView,
      @NonNull EditText securityNumberTextInputEditText,
      @NonNull JudoEditTextInputLayout securityNumberTextInputLayout) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.cardDetailsContainerLayout = cardDetailsContainerLayout;
    this.cardEntryBottomAppBar = cardEntryBottomAppBar;
    this.cardEntryHeading = cardEntryHeading;
    this.cardEntrySubmitButton = cardEntrySubmitButton;
    this.countryAndPostcodeContainer = countryAndPostcodeContainer;
    this.countryTextInputEditText = countryTextInputEditText;
    this.countryTextInputLayout = countryTextInputLayout;
    this.expirationDateAndSecurityNumberContainer = expirationDateAndSecurityNumberContainer;
    this.expirationDateHorizontalSpacer = expirationDateHorizontalSpacer;
    this.expirationDateTextInputEditText = expirationDateTextInputEditText;
    this.expirationDateTextInputLayout = expirationDateTextInputLayout;
    this.flow1 = flow1;
    this.flow3 = flow3;
    this.formScrollView = formScrollView;
    this.nameTextInputEditText = nameTextInputEditText;
    this.nameTextInputLayout = nameTextInputLayout;
    this.numberTextInputEditText = numberTextInputEditText;
    this.numberTextInputLayout = numberTextInputLayout;
    this.postcodeTextInputEditText = postcodeTextInputEditText;
    this.postcodeTextInputLayout = postcodeTextInputLayout;
    this.secureTransmissionTextView = secureTransmissionTextView;
    this.securityNumberTextInputEditText = securityNumberTextInputEditText;
    this.securityNumberTextInputLayout = securityNumberTextInputLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static CardEntryFormViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardEntryFormViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so inflate returns the
    // layout's own root, which bind needs, rather than the parent; a non-null parent is still used
    // to build matching layout params.
    View root = inflater.inflate(R.layout.card_entry_form_view, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a layout missing a required view throws while its root is
    // already inside the parent.
    return bind(root);
  }

  @NonNull
  public static CardEntryFormViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block straight to the error path below, with
    // id still holding the ID that was not found; only a full run reaches the return inside the
    // block.
    missingId: {
      // The root doubles as cardContainer, so this view gets no lookup and no null check.
      CoordinatorLayout cardContainer = (CoordinatorLayout) rootView;

      // id is set before each lookup so it names the current view if that lookup fails; for
      // example, if cardEntryHeading is absent, the block exits at its check with id equal to
      // R.id.cardEntryHeading, and the two views already found are discarded.
      id = R.id.cardDetailsContainerLayout;
      // findChildViewById searches below the root and returns null when nothing matches; its
      // generic result is cast to the declared type on assignment, so a view of another class
      // throws ClassCastException here rather than a NullPointerException.
      ConstraintLayout cardDetailsContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailsContainerLayout == null) {
        break missingId;
      }

      id = R.id.cardEntryBottomAppBar;
      BottomAppBar cardEntryBottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (cardEntryBottomAppBar == null) {
        break missingId;
      }

      id = R.id.cardEntryHeading;
      TextView cardEntryHeading = ViewBindings.findChildViewById(rootView, id);
      if (cardEntryHeading == null) {
        break missingId;
      }

      id = R.id.cardEntrySubmitButton;
      ProgressButton cardEntrySubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (cardEntrySubmitButton == null) {
        break missingId;
      }

      id = R.id.countryAndPostcodeContainer;
      LinearLayout countryAndPostcodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (countryAndPostcodeContainer == null) {
        break missingId;
      }

      id = R.id.countryTextInputEditText;
      AppCompatAutoCompleteTextView countryTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (countryTextInputEditText == null) {
        break missingId;
      }

      id = R.id.countryTextInputLayout;
      JudoEditTextInputLayout countryTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryTextInputLayout == null) {
        break missingId;
      }

      id = R.id.expirationDateAndSecurityNumberContainer;
      LinearLayout expirationDateAndSecurityNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateAndSecurityNumberContainer == null) {
        break missingId;
      }

      id = R.id.expirationDateHorizontalSpacer;
      Space expirationDateHorizontalSpacer = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateHorizontalSpacer == null) {
        break missingId;
      }

      id = R.id.expirationDateTextInputEditText;
      EditText expirationDateTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateTextInputEditText == null) {
        break missingId;
      }

      id = R.id.expirationDateTextInputLayout;
      JudoEditTextInputLayout expirationDateTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateTextInputLayout == null) {
        break missingId;
      }

      // The lookup order decides which ID is reported when several views are missing: only the
      // first one in this sequence reaches the message.
      id = R.id.flow1;
      Flow flow1 = ViewBindings.findChildViewById(rootView, id);
      if (flow1 == null) {
        break missingId;
      }

      id = R.id.flow3;
      Flow flow3 = ViewBindings.findChildViewById(rootView, id);
      if (flow3 == null) {
        break missingId;
      }

      id = R.id.formScrollView;
      NestedScrollView formScrollView = ViewBindings.findChildViewById(rootView, id);
      if (formScrollView == null) {
        break missingId;
      }

      id = R.id.nameTextInputEditText;
      EditText nameTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameTextInputEditText == null) {
        break missingId;
      }

      id = R.id.nameTextInputLayout;
      JudoEditTextInputLayout nameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.numberTextInputEditText;
      EditText numberTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (numberTextInputEditText == null) {
        break missingId;
      }

      id = R.id.numberTextInputLayout;
      JudoEditTextInputLayout numberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberTextInputLayout == null) {
        break missingId;
      }

      id = R.id.postcodeTextInputEditText;
      EditText postcodeTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (postcodeTextInputEditText == null) {
        break missingId;
      }

      id = R.id.postcodeTextInputLayout;
      JudoEditTextInputLayout postcodeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (postcodeTextInputLayout == null) {
        break missingId;
      }

      id = R.id.secureTransmissionTextView;
      TextView secureTransmissionTextView = ViewBindings.findChildViewById(rootView, id);
      if (secureTransmissionTextView == null) {
        break missingId;
      }

      id = R.id.securityNumberTextInputEditText;
      EditText securityNumberTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (securityNumberTextInputEditText == null) {
        break missingId;
      }

      id = R.id.securityNumberTextInputLayout;
      JudoEditTextInputLayout securityNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (securityNumberTextInputLayout == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded; the root is cast again for the rootView
      // parameter, which cannot fail because the same cast already succeeded for cardContainer.
      return new CardEntryFormViewBinding((CoordinatorLayout) rootView, cardContainer,
          cardDetailsContainerLayout, cardEntryBottomAppBar, cardEntryHeading,
          cardEntrySubmitButton, countryAndPostcodeContainer, countryTextInputEditText,
          countryTextInputLayout, expirationDateAndSecurityNumberContainer,
          expirationDateHorizontalSpacer, expirationDateTextInputEditText,
          expirationDateTextInputLayout, flow1, flow3, formScrollView, nameTextInputEditText,
          nameTextInputLayout, numberTextInputEditText, numberTextInputLayout,
          postcodeTextInputEditText, postcodeTextInputLayout, secureTransmissionTextView,
          securityNumberTextInputEditText, securityNumberTextInputLayout);
    }
    // Reached only by a break; getResourceName turns the numeric ID into its full
    // package:type/entry name, so the message identifies the view as it is named in resources.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no catch; a layout lacking a required view fails
    // here at bind time rather than at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
