/*
 * Gives typed access to the seven child views of the activity_enable_fingerprint_auth layout,
 * whose root must be a RelativeLayout. The inflate overloads build the tree and pass its root to
 * bind, which finds each child by id in a fixed order and constructs the binding only if all are
 * present. The first missing id is reported through a NullPointerException naming it. Unlike the
 * elder home binding, no field aliases the root view.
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

public final class ActivityEnableFingerprintAuthBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final Button declineButton;

  @NonNull
  public final ImageView fingerprintImageView;

  @NonNull
  public final TextView incompleteExplanationTextView;

  @NonNull
  public final TextView questionTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Stores the references without checking them; bind has already ensured each one is non-null.
   */
  private ActivityEnableFingerprintAuthBinding(@NonNull RelativeLayout rootView,
      @NonNull Button acceptButton, @NonNull LinearLayout buttonLayout,
      @NonNull Button declineButton, @NonNull ImageView fingerprintImageView,
      @NonNull TextView incompleteExplanationTextView, @NonNull TextView questionTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.buttonLayout = buttonLayout;
    this.declineButton = declineButton;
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

  /**
   * Inflates with no parent, so the root is unattached and has no container-derived layout params.
   */
  @NonNull
  public static ActivityEnableFingerprintAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityEnableFingerprintAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's own root, not parent, is returned and handed to
    // bind.
    View root = inflater.inflate(R.layout.activity_enable_fingerprint_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnableFingerprintAuthBinding bind(@NonNull View rootView) {
    // Set before each lookup so that the error path can name whichever id failed.
    int id;
    missingId: {
      id = R.id.acceptButton;
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.declineButton;
      Button declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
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

      // The root is cast to RelativeLayout only here, after every lookup has succeeded, so a wrong
      // root class shows up as a ClassCastException rather than a missing id.
      return new ActivityEnableFingerprintAuthBinding((RelativeLayout) rootView, acceptButton,
          buttonLayout, declineButton, fingerprintImageView, incompleteExplanationTextView,
          questionTextView, titleTextView);
    }
    // Resolves the failing id to its resource name for the message; an id unknown to these
    // resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
