/*
 * Holds typed references to every view in the billing details form layout, so callers use fields
 * instead of repeated findViewById lookups. Callers either inflate the layout through one of the
 * inflate overloads or hand an already inflated root to bind. bind looks up each view in a fixed
 * order. If one is absent it stops at the first gap and throws with that view's resource name. An
 * instance can exist only once all lookups have succeeded.
 */
package com.talrono.judokit.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * Immutable holder: every field is final and set once in the private constructor, which only bind
 * calls, so every field is non-null for the life of the instance.
 */
public final class BillingDetailsFormViewBinding implements ViewBinding {
  /**
   * The layout's root view; it is the same object as billingContainer, since bind uses rootView
   * for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A LinearLayout rather than a Button subclass, so any click listener goes on this container;
   * its visible label is the separate addAddressLineButtonText view.
   */
  @NonNull
  public final LinearLayout addAddressLineButton;

  @NonNull
  public final TextView addAddressLineButtonText;

  /**
   * Each text field in this class is paired with the JudoEditTextInputLayout that wraps it; the
   * EditText holds the typed text, while the wrapper is the separate object, so code that needs
   * both must use both fields.
   */
  @NonNull
  public final EditText addressLine1TextInputEditText;

  @NonNull
  public final JudoEditTextInputLayout addressLine1TextInputLayout;

  @NonNull
  public final EditText addressLine2TextInputEditText;

  @NonNull
  public final JudoEditTextInputLayout addressLine2TextInputLayout;

  @NonNull
  public final EditText addressLine3TextInputEditText;

  @NonNull
  public final JudoEditTextInputLayout addressLine3TextInputLayout;

  /**
   * An AppCompatAutoCompleteTextView instead of a plain EditText; it still extends EditText, so
   * text is read the same way, but it can also be given an adapter that offers suggestions.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView administrativeDivisionTextInputEditText;

  @NonNull
  public final JudoEditTextInputLayout administrativeDivisionTextInputLayout;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it and getRoot return
   * the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout billingContainer;

  /**
   * Both the back and submit controls are ProgressButton instances, distinct from the plain
   * TextView heading and the add-line container.
   */
  @NonNull
  public final ProgressButton billingDetailsBackButton;

  @NonNull
  public final BottomAppBar billingDetailsBottomAppBar;

  @NonNull
  public final ConstraintLayout billingDetailsContainerLayout;

  @NonNull
  public final TextView billingDetailsHeading;

  @NonNull
  public final NestedScrollView billingDetailsScrollView;

  @NonNull
  public final ProgressButton billingDetailsSubmitButton;

  @NonNull
  public final EditText cityTextInputEditText;

  @NonNull
  public final JudoEditTextInputLayout cityTextInputLayout;

  /**
   * Like the administrative division field, country uses an auto-complete view, so it can be fed
   * an adapter rather than only free text.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView countryTextInputEditText;

  @NonNull
  public final JudoEditTextInputLayout countryTextInputLayout;

  @NonNull
  public final EditText emailTextInputEditText;

  @NonNull
  public final JudoEditTextInputLayout emailTextInputLayout;

  /**
   * ConstraintLayout Flow helpers arrange the views they reference; they are not parents of those
   * views, and their references come from the layout.
   */
  @NonNull
  public final Flow flow1;

  @NonNull
  public final Flow flow3;

  @NonNull
  public final EditText mobileNumberTextInputEditText;

  @NonNull
  public final JudoEditTextInputLayout mobileNumberTextInputLayout;

  /**
   * Groups the phone country code input and the mobile number input in one LinearLayout.
   */
  @NonNull
  public final LinearLayout phoneCountryCodeAndMobileNumberContainer;

  @NonNull
  public final EditText phoneCountryCodeTextInputEditText;

  @NonNull
  public final JudoEditTextInputLayout phoneCountryCodeTextInputLayout;

  @NonNull
  public final EditText postalCodeTextInputEditText;

  @NonNull
  public final JudoEditTextInputLayout postalCodeTextInputLayout;

  /**
   * Private so that bind is the single way to build an instance, which keeps the non-null
   * guarantee on every field.
   */
  private BillingDetailsFormViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout addAddressLineButton, @NonNull TextView addAddressLineButtonText,
      @NonNull EditText addressLine1TextInputEditText,
      @NonNull JudoEditTextInputLayout addressLine1TextInputLayout,
      @NonNull EditText addressLine2TextInputEditText,
      @NonNull JudoEditTextInputLayout addressLine2TextInputLayout,
      @NonNull EditText addressLine3TextInputEditText,
      @NonNull JudoEditTextInputLayout addressLine3TextInputLayout,
      @NonNull AppCompatAutoCompleteTextView administrativeDivisionTextInputEditText,
      @NonNull JudoEditTextInputLayout administrativeDivisionTextInputLayout,
      @NonNull CoordinatorLayout billingContainer, @NonNull ProgressButton billingDetailsBackButton,
      @NonNull BottomAppBar billingDetailsBottomAppBar,
      @NonNull ConstraintLayout billingDetailsContainerLayout,
      @NonNull TextView billingDetailsHeading, @NonNull NestedScrollView billingDetailsScrollView,
      @NonNull ProgressButton billingDetailsSubmitButton, @NonNull EditText cityTextInputEditText,
      @NonNull JudoEditTextInputLayout cityTextInputLayout,
      @NonNull AppCompatAutoCompleteTextView countryTextInputEditText,
      @NonNull JudoEditTextInputLayout countryTextInputLayout,
      @NonNull EditText emailTextInputEditText,
      @NonNull JudoEditTextInputLayout emailTextInputLayout, @NonNull Flow flow1,
      @NonNull Flow flow3, @NonNull EditText mobileNumberTextInputEditText,
      @NonNull JudoEditTextInputLayout mobileNumberTextInputLayout,
      @NonNull LinearLayout phoneCountryCodeAndMobileNumberContainer,
      @NonNull EditText phoneCountryCodeTextInputEditText,
      @NonNull JudoEditTextInputLayout phoneCountryCodeTextInputLayout,
      @NonNull EditText postalCodeTextInputEditText,
      @NonNull JudoEditTextInputLayout postalCodeTextInputLayout) {
    this.rootView = rootView;
    this.addAddressLineButton = addAddressLineButton;
    this.addAddressLineButtonText = addAddressLineButtonText;
    this.addressLine1TextInputEditText = addressLine1TextInputEditText;
    this.addressLine1TextInputLayout = addressLine1TextInputLayout;
    this.addressLine2TextInputEditText = addressLine2TextInputEditText;
    this.addressLine2TextInputLayout = addressLine2TextInputLayout;
    this.addressLine3TextInputEditText = addressLine3TextInputEditText;
    this.addressLine3TextInputLayout = addressLine3TextInputLayout;
    this.administrativeDivisionTextInputEditText = administrativeDivisionTextInputEditText;
    this.administrativeDivisionTextInputLayout = administrativeDivisionTextInputLayout;
    this.billingContainer = billingContainer;
    this.billingDetailsBackButton = billingDetailsBackButton;
    this.billingDetailsBottomAppBar = billingDetailsBottomAppBar;
    this.billingDetailsContainerLayout = billingDetailsContainerLayout;
    this.billingDetailsHeading = billingDetailsHeading;
    this.billingDetailsScrollView = billingDetailsScrollView;
    this.billingDetailsSubmitButton = billingDetailsSubmitButton;
    this.cityTextInputEditText = cityTextInputEditText;
    this.cityTextInputLayout = cityTextInputLayout;
    this.countryTextInputEditText = countryTextInputEditText;
    this.countryTextInputLayout = countryTextInputLayout;
    this.emailTextInputEditText = emailTextInputEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.flow1 = flow1;
    this.flow3 = flow3;
    this.mobileNumberTextInputEditText = mobileNumberTextInputEditText;
    this.mobileNumberTextInputLayout = mobileNumberTextInputLayout;
    this.phoneCountryCodeAndMobileNumberContainer = phoneCountryCodeAndMobileNumberContainer;
    this.phoneCountryCodeTextInputEditText = phoneCountryCodeTextInputEditText;
    this.phoneCountryCodeTextInputLayout = phoneCountryCodeTextInputLayout;
    this.postalCodeTextInputEditText = postalCodeTextInputEditText;
    this.postalCodeTextInputLayout = postalCodeTextInputLayout;
  }

  /**
   * Returns the root passed to bind, as the ViewBinding interface requires.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent, LayoutInflater does not create
   * layout params for the root, so the caller must supply them when adding the root to a
   * container.
   */
  @NonNull
  public static BillingDetailsFormViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingDetailsFormViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false so that inflate returns the layout's own root rather than
    // the parent. Passing the parent still lets the inflater build layout params that match it;
    // attachment is then done by hand.
    View root = inflater.inflate(R.layout.billing_details_form_view, parent, false);
    if (attachToParent) {
      // Adds the root with the layout params the inflater built from parent; this happens before
      // bind, so a missing view throws after the root is already in parent.
      parent.addView(root);
    }
    // Binding runs on the freshly inflated root, so a layout lacking any expected id fails here,
    // not later.
    return bind(root);
  }

  /**
   * Searches descendants of rootView for each expected id in a fixed order and fails on the first
   * one that is not found; rootView must also be a CoordinatorLayout, since it is cast to one.
   */
  @NonNull
  public static BillingDetailsFormViewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the failure path can still read the id of the lookup
    // that came back null.
    int id;
    // Labeled block used as a single failure exit: any null lookup breaks out of it, skipping the
    // constructor call and falling through to the throw.
    missingId: {
      // id is assigned before every lookup, so on a break it names that exact view. For example,
      // if every view exists except cityTextInputLayout, all lookups through cityTextInputEditText
      // pass, id becomes R.id.cityTextInputLayout, and the lookup returns null and exits.
      id = R.id.addAddressLineButton;
      LinearLayout addAddressLineButton = ViewBindings.findChildViewById(rootView, id);
      if (addAddressLineButton == null) {
        break missingId;
      }

      id = R.id.addAddressLineButtonText;
      TextView addAddressLineButtonText = ViewBindings.findChildViewById(rootView, id);
      if (addAddressLineButtonText == null) {
        break missingId;
      }

      id = R.id.addressLine1TextInputEditText;
      EditText addressLine1TextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (addressLine1TextInputEditText == null) {
        break missingId;
      }

      id = R.id.addressLine1TextInputLayout;
      JudoEditTextInputLayout addressLine1TextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLine1TextInputLayout == null) {
        break missingId;
      }

      id = R.id.addressLine2TextInputEditText;
      EditText addressLine2TextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (addressLine2TextInputEditText == null) {
        break missingId;
      }

      id = R.id.addressLine2TextInputLayout;
      JudoEditTextInputLayout addressLine2TextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLine2TextInputLayout == null) {
        break missingId;
      }

      id = R.id.addressLine3TextInputEditText;
      EditText addressLine3TextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (addressLine3TextInputEditText == null) {
        break missingId;
      }

      id = R.id.addressLine3TextInputLayout;
      JudoEditTextInputLayout addressLine3TextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLine3TextInputLayout == null) {
        break missingId;
      }

      id = R.id.administrativeDivisionTextInputEditText;
      AppCompatAutoCompleteTextView administrativeDivisionTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (administrativeDivisionTextInputEditText == null) {
        break missingId;
      }

      id = R.id.administrativeDivisionTextInputLayout;
      JudoEditTextInputLayout administrativeDivisionTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (administrativeDivisionTextInputLayout == null) {
        break missingId;
      }

      // The root itself is this container, so it is cast instead of searched for. A root that is
      // not a CoordinatorLayout gets a ClassCastException here, but only if the ten lookups above
      // it all succeed; otherwise the missing-id error comes first.
      CoordinatorLayout billingContainer = (CoordinatorLayout) rootView;

      id = R.id.billingDetailsBackButton;
      ProgressButton billingDetailsBackButton = ViewBindings.findChildViewById(rootView, id);
      if (billingDetailsBackButton == null) {
        break missingId;
      }

      id = R.id.billingDetailsBottomAppBar;
      BottomAppBar billingDetailsBottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (billingDetailsBottomAppBar == null) {
        break missingId;
      }

      id = R.id.billingDetailsContainerLayout;
      ConstraintLayout billingDetailsContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingDetailsContainerLayout == null) {
        break missingId;
      }

      id = R.id.billingDetailsHeading;
      TextView billingDetailsHeading = ViewBindings.findChildViewById(rootView, id);
      if (billingDetailsHeading == null) {
        break missingId;
      }

      id = R.id.billingDetailsScrollView;
      NestedScrollView billingDetailsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (billingDetailsScrollView == null) {
        break missingId;
      }

      id = R.id.billingDetailsSubmitButton;
      ProgressButton billingDetailsSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (billingDetailsSubmitButton == null) {
        break missingId;
      }

      id = R.id.cityTextInputEditText;
      EditText cityTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityTextInputEditText == null) {
        break missingId;
      }

      id = R.id.cityTextInputLayout;
      JudoEditTextInputLayout cityTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityTextInputLayout == null) {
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

      id = R.id.emailTextInputEditText;
      EditText emailTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailTextInputEditText == null) {
        break missingId;
      }

      id = R.id.emailTextInputLayout;
      JudoEditTextInputLayout emailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailTextInputLayout == null) {
        break missingId;
      }

      // Flow helpers are matched by id like any other view, so a layout without them fails binding
      // even though they draw nothing themselves.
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

      id = R.id.mobileNumberTextInputEditText;
      EditText mobileNumberTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumberTextInputEditText == null) {
        break missingId;
      }

      id = R.id.mobileNumberTextInputLayout;
      JudoEditTextInputLayout mobileNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumberTextInputLayout == null) {
        break missingId;
      }

      id = R.id.phoneCountryCodeAndMobileNumberContainer;
      LinearLayout phoneCountryCodeAndMobileNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneCountryCodeAndMobileNumberContainer == null) {
        break missingId;
      }

      id = R.id.phoneCountryCodeTextInputEditText;
      EditText phoneCountryCodeTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneCountryCodeTextInputEditText == null) {
        break missingId;
      }

      id = R.id.phoneCountryCodeTextInputLayout;
      JudoEditTextInputLayout phoneCountryCodeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneCountryCodeTextInputLayout == null) {
        break missingId;
      }

      id = R.id.postalCodeTextInputEditText;
      EditText postalCodeTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeTextInputEditText == null) {
        break missingId;
      }

      id = R.id.postalCodeTextInputLayout;
      JudoEditTextInputLayout postalCodeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeTextInputLayout == null) {
        break missingId;
      }

      // Reached only when all lookups found a view; rootView is passed again as the first
      // argument, so rootView and billingContainer hold the same object.
      return new BillingDetailsFormViewBinding((CoordinatorLayout) rootView, addAddressLineButton,
          addAddressLineButtonText, addressLine1TextInputEditText, addressLine1TextInputLayout,
          addressLine2TextInputEditText, addressLine2TextInputLayout, addressLine3TextInputEditText,
          addressLine3TextInputLayout, administrativeDivisionTextInputEditText,
          administrativeDivisionTextInputLayout, billingContainer, billingDetailsBackButton,
          billingDetailsBottomAppBar, billingDetailsContainerLayout, billingDetailsHeading,
          billingDetailsScrollView, billingDetailsSubmitButton, cityTextInputEditText,
          cityTextInputLayout, countryTextInputEditText, countryTextInputLayout,
          emailTextInputEditText, emailTextInputLayout, flow1, flow3, mobileNumberTextInputEditText,
          mobileNumberTextInputLayout, phoneCountryCodeAndMobileNumberContainer,
          phoneCountryCodeTextInputEditText, phoneCountryCodeTextInputLayout,
          postalCodeTextInputEditText, postalCodeTextInputLayout);
    }
    // Converts the numeric id into its full resource name, a string of the form package:id/entry,
    // for instance ending in id/cityTextInputLayout in the example above; Resources throws
    // NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that does not match this binding's expected views; the message carries the
    // name of the first missing id in lookup order, not a list of every missing one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
