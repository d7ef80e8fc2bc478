/*
 * Looks up the seven required views of the activity_offer_fingerprint_auth layout once and keeps
 * them as fields, so callers avoid repeated findViewById calls. Both inflate overloads end in
 * bind. bind checks each id in a fixed order inside a labeled block and stops at the first one
 * that is missing. It then throws a NullPointerException that names that id instead of returning a
 * half-filled binding.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

public final class ActivityOfferFingerprintAuthBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. Its type is RelativeLayout because bind casts the root to
   * that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final Button disableButton;

  @NonNull
  public final Button enableButton;

  @NonNull
  public final ImageView fingerprintImageView;

  @NonNull
  public final TextView incompleteExplanationTextView;

  @NonNull
  public final TextView questionTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so only bind can create an instance, and only after every view was found.
   */
  private ActivityOfferFingerprintAuthBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull Button disableButton,
      @NonNull Button enableButton, @NonNull ImageView fingerprintImageView,
      @NonNull TextView incompleteExplanationTextView, @NonNull TextView questionTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.disableButton = disableButton;
    this.enableButton = enableButton;
    this.fingerprintImageView = fingerprintImageView;
    this.incompleteExplanationTextView = incompleteExplanationTextView;
    this.questionTextView = questionTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfferFingerprintAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent is null and attach is false, so the root is returned detached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfferFingerprintAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with false, so the result is the layout's own root and not the parent, which
    // bind needs as its starting point. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_offer_fingerprint_auth, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false. Otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfferFingerprintAuthBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block, so after a break it still holds the id that failed
    // the lookup.
    int id;
    missingId: {
      id = R.id.buttonLayout;
      // Searches rootView's child hierarchy for the id and yields null when no view has it, which
      // triggers the break below.
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.disableButton;
      Button disableButton = ViewBindings.findChildViewById(rootView, id);
      if (disableButton == null) {
        break missingId;
      }

      id = R.id.enableButton;
      Button enableButton = ViewBindings.findChildViewById(rootView, id);
      if (enableButton == null) {
        break missingId;
      }

      id = R.id.fingerprintImageView;
      ImageView fingerprintImageView = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintImageView == null) {
        break missingId;
      }

      id = R.id.incompleteExplanationTextView;
      TextView incompleteExplanationTextView = ViewBindings.findChildViewById(rootView, id);
      if (incompleteExplanationTextView == null) {
        break missingId;
      }

      id = R.id.questionTextView;
      TextView questionTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView must itself be a RelativeLayout, or this cast throws ClassCastException even
      // though every child was found.
      return new ActivityOfferFingerprintAuthBinding((RelativeLayout) rootView, buttonLayout,
          disableButton, enableButton, fingerprintImageView, incompleteExplanationTextView,
          questionTextView, titleTextView);
    }
    // Reached only through a break. If buttonLayout is found but disableButton is not, id still
    // equals R.id.disableButton, and getResourceName puts its readable resource name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
