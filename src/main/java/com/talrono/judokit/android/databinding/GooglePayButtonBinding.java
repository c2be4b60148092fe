/*
 * Binds a container layout holding six included button layouts, each wrapped in its own binding
 * class. bind finds each include's root by ID and hands it to that include's own bind. It stores
 * the nested binding rather than the raw view, so callers reach inner views through fields such as
 * blackButton. A missing include root throws a NullPointerException naming its ID.
 */
package com.talrono.judokit.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrono.judokit.android.R;

/**
 * Every nested binding is created on each bind, so all six included layouts must be present for
 * bind to succeed.
 */
public final class GooglePayButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlackGooglepayButtonBinding blackButton;

  @NonNull
  public final BlackBuyWithGooglepayButtonBinding blackBuyWithButton;

  /**
   * The root itself under another name: bind casts rootView rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout googlePayButtonContainer;

  @NonNull
  public final WhiteGooglepayButtonBinding whiteButton;

  @NonNull
  public final WhiteGooglepayButtonNoShadowBinding whiteButtonNoShadow;

  @NonNull
  public final WhiteBuyWithGooglepayButtonBinding whiteBuyWithButton;

  @NonNull
  public final WhiteBuyWithGooglepayButtonNoShadowBinding whiteBuyWithButtonNoShadow;

  private GooglePayButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlackGooglepayButtonBinding blackButton,
      @NonNull BlackBuyWithGooglepayButtonBinding blackBuyWithButton,
      @NonNull ConstraintLayout googlePayButtonContainer,
      @NonNull WhiteGooglepayButtonBinding whiteButton,
      @NonNull WhiteGooglepayButtonNoShadowBinding whiteButtonNoShadow,
      @NonNull WhiteBuyWithGooglepayButtonBinding whiteBuyWithButton,
      @NonNull WhiteBuyWithGooglepayButtonNoShadowBinding whiteBuyWithButtonNoShadow) {
    this.rootView = rootView;
    this.blackButton = blackButton;
    this.blackBuyWithButton = blackBuyWithButton;
    this.googlePayButtonContainer = googlePayButtonContainer;
    this.whiteButton = whiteButton;
    this.whiteButtonNoShadow = whiteButtonNoShadow;
    this.whiteBuyWithButton = whiteBuyWithButton;
    this.whiteBuyWithButtonNoShadow = whiteBuyWithButtonNoShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GooglePayButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GooglePayButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.google_pay_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GooglePayButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.blackButton;
      // Typed as plain View because only its presence is checked here; the nested bind receives it
      // and reads its own children.
      View blackButton = ViewBindings.findChildViewById(rootView, id);
      if (blackButton == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a non-null view, and
      // its result takes the raw view's place in the fields.
      BlackGooglepayButtonBinding binding_blackButton = BlackGooglepayButtonBinding.bind(blackButton);

      id = R.id.blackBuyWithButton;
      View blackBuyWithButton = ViewBindings.findChildViewById(rootView, id);
      if (blackBuyWithButton == null) {
        break missingId;
      }
      BlackBuyWithGooglepayButtonBinding binding_blackBuyWithButton = BlackBuyWithGooglepayButtonBinding.bind(blackBuyWithButton);

      // The root cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only after both black button lookups succeed.
      ConstraintLayout googlePayButtonContainer = (ConstraintLayout) rootView;

      id = R.id.whiteButton;
      View whiteButton = ViewBindings.findChildViewById(rootView, id);
      if (whiteButton == null) {
        break missingId;
      }
      WhiteGooglepayButtonBinding binding_whiteButton = WhiteGooglepayButtonBinding.bind(whiteButton);

      id = R.id.whiteButtonNoShadow;
      View whiteButtonNoShadow = ViewBindings.findChildViewById(rootView, id);
      if (whiteButtonNoShadow == null) {
        break missingId;
      }
      WhiteGooglepayButtonNoShadowBinding binding_whiteButtonNoShadow = WhiteGooglepayButtonNoShadowBinding.bind(whiteButtonNoShadow);

      id = R.id.whiteBuyWithButton;
      View whiteBuyWithButton = ViewBindings.findChildViewById(rootView, id);
      if (whiteBuyWithButton == null) {
        break missingId;
      }
      WhiteBuyWithGooglepayButtonBinding binding_whiteBuyWithButton = WhiteBuyWithGooglepayButtonBinding.bind(whiteBuyWithButton);

      id = R.id.whiteBuyWithButtonNoShadow;
      View whiteBuyWithButtonNoShadow = ViewBindings.findChildViewById(rootView, id);
      if (whiteBuyWithButtonNoShadow == null) {
        break missingId;
      }
      WhiteBuyWithGooglepayButtonNoShadowBinding binding_whiteBuyWithButtonNoShadow = WhiteBuyWithGooglepayButtonNoShadowBinding.bind(whiteBuyWithButtonNoShadow);

      // Passes the root twice, as rootView and as googlePayButtonContainer, so both refer to the
      // same view.
      return new GooglePayButtonBinding((ConstraintLayout) rootView, binding_blackButton,
          binding_blackBuyWithButton, googlePayButtonContainer, binding_whiteButton,
          binding_whiteButtonNoShadow, binding_whiteBuyWithButton,
          binding_whiteBuyWithButtonNoShadow);
    }
    // id holds the ID of the first include root not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
