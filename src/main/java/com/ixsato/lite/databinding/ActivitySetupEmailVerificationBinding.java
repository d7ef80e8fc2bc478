/*
 * Wraps the activity_setup_email_verification layout, whose root must be a RelativeLayout, and
 * exposes seven required child views, among them a progress bar and a resend button. The inflate
 * overloads create the view tree and delegate to bind. bind resolves each child by id in a fixed
 * order and either returns a fully populated instance or throws for the first view it cannot find.
 * Instances hold no other state, so one binding corresponds to exactly one inflated tree.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

public final class ActivitySetupEmailVerificationBinding implements ViewBinding {
  /**
   * getRoot returns this field as a RelativeLayout, matching the cast bind applies to the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emailAddressTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button resendEmailButton;

  @NonNull
  public final TextView verificationDetailTextView;

  @NonNull
  public final TextView verificationExplanationTextView;

  @NonNull
  public final TextView verificationInstructionsTextView;

  @NonNull
  public final TextView verificationTextView;

  /**
   * Four of the parameters after the root are TextViews, so the order of the arguments in bind is
   * the only thing tying each field to its id. Swapping two of them would still compile but would
   * bind the wrong text views.
   */
  private ActivitySetupEmailVerificationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emailAddressTextView, @NonNull ProgressBar progressBar,
      @NonNull Button resendEmailButton, @NonNull TextView verificationDetailTextView,
      @NonNull TextView verificationExplanationTextView,
      @NonNull TextView verificationInstructionsTextView, @NonNull TextView verificationTextView) {
    this.rootView = rootView;
    this.emailAddressTextView = emailAddressTextView;
    this.progressBar = progressBar;
    this.resendEmailButton = resendEmailButton;
    this.verificationDetailTextView = verificationDetailTextView;
    this.verificationExplanationTextView = verificationExplanationTextView;
    this.verificationInstructionsTextView = verificationInstructionsTextView;
    this.verificationTextView = verificationTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupEmailVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree: it passes no parent and no attachment, so the caller must add
    // getRoot() to a container or set it as content itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupEmailVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is turned off here even when it was requested. The parent is used only to
    // generate the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_setup_email_verification, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true. Otherwise addView is called on
      // null and throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupEmailVerificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id set to the view that was missing. Control reaches the
    // throw below only through one of these breaks.
    missingId: {
      id = R.id.emailAddressTextView;
      TextView emailAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resendEmailButton;
      Button resendEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (resendEmailButton == null) {
        break missingId;
      }

      id = R.id.verificationDetailTextView;
      TextView verificationDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (verificationDetailTextView == null) {
        break missingId;
      }

      id = R.id.verificationExplanationTextView;
      TextView verificationExplanationTextView = ViewBindings.findChildViewById(rootView, id);
      if (verificationExplanationTextView == null) {
        break missingId;
      }

      id = R.id.verificationInstructionsTextView;
      TextView verificationInstructionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (verificationInstructionsTextView == null) {
        break missingId;
      }

      id = R.id.verificationTextView;
      TextView verificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (verificationTextView == null) {
        break missingId;
      }

      // The root cast comes only after all seven children were found. A root that is not a
      // RelativeLayout therefore fails with ClassCastException, not the missing-view message.
      return new ActivitySetupEmailVerificationBinding((RelativeLayout) rootView,
          emailAddressTextView, progressBar, resendEmailButton, verificationDetailTextView,
          verificationExplanationTextView, verificationInstructionsTextView, verificationTextView);
    }
    // For example, if only verificationTextView is absent, the six earlier lookups pass, id holds
    // that view's id, and the message ends in ":id/verificationTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
