/*
 * Inflates or wraps activity_invite and exposes its LinearLayout root plus an error text, a
 * description text, two buttons and a phone-number EditText. Both inflate overloads lead to bind,
 * which looks up the five children in a fixed order. It builds the object only when all five are
 * present; otherwise it throws a NullPointerException naming the first id it could not find. The
 * binding keeps only references, so reading or changing a view goes straight to the inflated tree.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of activity_invite. The two buttons are direct children of the root
 * LinearLayout, since the activity casts their layout params to LinearLayout.LayoutParams.
 */
public final class ActivityInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final TextView invitationDescriptionTextView;

  @NonNull
  public final MaterialButton openContactsButton;

  @NonNull
  public final MaterialButton phoneButton;

  /**
   * Declared as EditText, so bind's generic lookup infers that type; a view with this id whose
   * class is not compatible would fail with a ClassCastException at the assignment in bind.
   */
  @NonNull
  public final EditText phoneNumberEditText;

  private ActivityInviteBinding(@NonNull LinearLayout rootView, @NonNull TextView errorTextView,
      @NonNull TextView invitationDescriptionTextView, @NonNull MaterialButton openContactsButton,
      @NonNull MaterialButton phoneButton, @NonNull EditText phoneNumberEditText) {
    this.rootView = rootView;
    this.errorTextView = errorTextView;
    this.invitationDescriptionTextView = invitationDescriptionTextView;
    this.openContactsButton = openContactsButton;
    this.phoneButton = phoneButton;
    this.phoneNumberEditText = phoneNumberEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies the root's layout params; attaching is left to addView, so
    // attachToParent alone decides it, and that path requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id naming that view; for example, if both phoneButton and
    // phoneNumberEditText are missing, only phoneButton is reported.
    missingId: {
      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.invitationDescriptionTextView;
      TextView invitationDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (invitationDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.openContactsButton;
      MaterialButton openContactsButton = ViewBindings.findChildViewById(rootView, id);
      if (openContactsButton == null) {
        break missingId;
      }

      id = R.id.phoneButton;
      MaterialButton phoneButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneButton == null) {
        break missingId;
      }

      id = R.id.phoneNumberEditText;
      EditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      // Runs only after all five lookups returned non-null views; the cast requires the layout's
      // root to be a LinearLayout.
      return new ActivityInviteBinding((LinearLayout) rootView, errorTextView,
          invitationDescriptionTextView, openContactsButton, phoneButton, phoneNumberEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
