/*
 * Exposes the views of the edit card screen layout as typed fields. Both inflate methods hand the
 * inflated root to bind, which can also be called directly with an existing root. bind looks up
 * ten required children by ID in a fixed order. It either builds the binding or throws a
 * NullPointerException naming the first missing ID.
 */
package com.talrono.judokit.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talrono.judokit.android.R;
import com.talrono.judokit.android.ui.cardentry.components.JudoEditTextInputLayout;
import com.talrono.judokit.android.ui.paymentmethods.components.PaymentCardView;

/**
 * Instances are created only through bind, so every public field is a non-null view from one
 * inflated hierarchy.
 */
public final class EditCardFragmentBinding implements ViewBinding {
  /**
   * Unlike the card entry binding, the root has no named public field and is reached only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final PaymentCardView cardView;

  /**
   * bind sets no adapter or layout manager on this list; it only stores the reference.
   */
  @NonNull
  public final RecyclerView colorPickerRecyclerView;

  @NonNull
  public final TextView headingTextView;

  @NonNull
  public final TextView saveAsDefaultTextView;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final EditText titleEditText;

  @NonNull
  public final JudoEditTextInputLayout titleTextInputLayout;

  @NonNull
  public final LinearLayout toolbar;

  private EditCardFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull Button cancelButton,
      @NonNull PaymentCardView cardView, @NonNull RecyclerView colorPickerRecyclerView,
      @NonNull TextView headingTextView, @NonNull TextView saveAsDefaultTextView,
      @NonNull MaterialButton saveButton, @NonNull EditText titleEditText,
      @NonNull JudoEditTextInputLayout titleTextInputLayout, @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.cardView = cardView;
    this.colorPickerRecyclerView = colorPickerRecyclerView;
    this.headingTextView = headingTextView;
    this.saveAsDefaultTextView = saveAsDefaultTextView;
    this.saveButton = saveButton;
    this.titleEditText = titleEditText;
    this.titleTextInputLayout = titleTextInputLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root; attaching, when
    // requested, happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_card_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCardFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each ID is stored before its lookup so that a break leaves the missing ID in id for the
      // message below; for example, a missing cancelButton exits with id equal to
      // R.id.cancelButton.
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cardView;
      PaymentCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.colorPickerRecyclerView;
      RecyclerView colorPickerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerRecyclerView == null) {
        break missingId;
      }

      id = R.id.headingTextView;
      TextView headingTextView = ViewBindings.findChildViewById(rootView, id);
      if (headingTextView == null) {
        break missingId;
      }

      id = R.id.saveAsDefaultTextView;
      TextView saveAsDefaultTextView = ViewBindings.findChildViewById(rootView, id);
      if (saveAsDefaultTextView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.titleEditText;
      EditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.titleTextInputLayout;
      JudoEditTextInputLayout titleTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleTextInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view.
      return new EditCardFragmentBinding((ConstraintLayout) rootView, backButton, cancelButton,
          cardView, colorPickerRecyclerView, headingTextView, saveAsDefaultTextView, saveButton,
          titleEditText, titleTextInputLayout, toolbar);
    }
    // getResourceName yields the full package:type/entry name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
