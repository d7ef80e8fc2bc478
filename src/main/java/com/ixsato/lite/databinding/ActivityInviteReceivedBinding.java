/*
 * Inflates or wraps activity_invite_received and exposes its ScrollView root with accept and deny
 * buttons, four text views and a warning image. Both inflate overloads finish in bind, which looks
 * up seven children in a fixed order and only then creates the binding. The first child found
 * absent stops the search and is reported by id in a NullPointerException. getRoot returns the
 * ScrollView, and bind's cast requires the layout's root to be one.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of activity_invite_received under a ScrollView root. Every field is non-null,
 * because bind builds an instance only after every lookup succeeds.
 */
public final class ActivityInviteReceivedBinding implements ViewBinding {
  /**
   * Returned by getRoot; a ScrollView holds at most one direct child, so the fields below sit
   * inside that child, which findChildViewById reaches by searching the whole subtree.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton acceptButton;

  @NonNull
  public final MaterialButton denyButton;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView phoneTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView warningImageView;

  private ActivityInviteReceivedBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton acceptButton, @NonNull MaterialButton denyButton,
      @NonNull TextView emailTextView, @NonNull TextView nameTextView,
      @NonNull TextView phoneTextView, @NonNull TextView titleTextView,
      @NonNull ImageView warningImageView) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.denyButton = denyButton;
    this.emailTextView = emailTextView;
    this.nameTextView = nameTextView;
    this.phoneTextView = phoneTextView;
    this.titleTextView = titleTextView;
    this.warningImageView = warningImageView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; addView below attaches only when attachToParent is true, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.activity_invite_received, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteReceivedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A missing view breaks out with id left at its value; for example, if only phoneTextView is
    // absent, the five earlier lookups succeed and the message names phoneTextView.
    missingId: {
      id = R.id.acceptButton;
      MaterialButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.denyButton;
      MaterialButton denyButton = ViewBindings.findChildViewById(rootView, id);
      if (denyButton == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.phoneTextView;
      TextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.warningImageView;
      ImageView warningImageView = ViewBindings.findChildViewById(rootView, id);
      if (warningImageView == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws a ClassCastException if the
      // root view is not a ScrollView.
      return new ActivityInviteReceivedBinding((ScrollView) rootView, acceptButton, denyButton,
          emailTextView, nameTextView, phoneTextView, titleTextView, warningImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
