/*
 * Binds the phone-verification layout to typed, non-null references: eight named views plus its
 * ConstraintLayout root. Callers either use an inflate overload, which inflates the layout and
 * passes the result to bind, or call bind on a view tree inflated elsewhere. bind resolves every
 * reference before the private constructor runs. An instance therefore exists only when all eight
 * views were found; otherwise bind throws naming the first absent ID.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

public final class ActivitySetupPhoneVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final TextView phoneTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button resendSmsButton;

  @NonNull
  public final EditText verificationCodeEditText;

  @NonNull
  public final TextView verificationExplanationTextView;

  @NonNull
  public final TextView verificationInstructionsTextView;

  @NonNull
  public final Button verifyButton;

  /**
   * Private, so bind is the only way to obtain an instance, and every argument has already passed
   * a null check there.
   */
  private ActivitySetupPhoneVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorTextView, @NonNull TextView phoneTextView,
      @NonNull ProgressBar progressBar, @NonNull Button resendSmsButton,
      @NonNull EditText verificationCodeEditText, @NonNull TextView verificationExplanationTextView,
      @NonNull TextView verificationInstructionsTextView, @NonNull Button verifyButton) {
    this.rootView = rootView;
    this.errorTextView = errorTextView;
    this.phoneTextView = phoneTextView;
    this.progressBar = progressBar;
    this.resendSmsButton = resendSmsButton;
    this.verificationCodeEditText = verificationCodeEditText;
    this.verificationExplanationTextView = verificationExplanationTextView;
    this.verificationInstructionsTextView = verificationInstructionsTextView;
    this.verifyButton = verifyButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root element's layout_
    // attributes against, so those attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so the call always returns the layout root
    // rather than the parent, and that root is what bind needs. Passing parent still lets the
    // root's layout parameters be built for it.
    View root = inflater.inflate(R.layout.activity_setup_phone_verification, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupPhoneVerificationBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.errorTextView;
      // findChildViewById is generic, so the cast to TextView happens at this assignment. A view
      // with this ID but of another class throws ClassCastException instead of being reported as
      // missing.
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.phoneTextView;
      TextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resendSmsButton;
      Button resendSmsButton = ViewBindings.findChildViewById(rootView, id);
      if (resendSmsButton == null) {
        break missingId;
      }

      id = R.id.verificationCodeEditText;
      EditText verificationCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeEditText == null) {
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

      id = R.id.verifyButton;
      Button verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      return new ActivitySetupPhoneVerificationBinding((ConstraintLayout) rootView, errorTextView,
          phoneTextView, progressBar, resendSmsButton, verificationCodeEditText,
          verificationExplanationTextView, verificationInstructionsTextView, verifyButton);
    }
    // id still holds the ID whose lookup failed, because each step assigns it before searching.
    // For example, if only progressBar is absent, the block breaks on the third lookup and the
    // message ends with progressBar's full resource name, in the form package:id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
