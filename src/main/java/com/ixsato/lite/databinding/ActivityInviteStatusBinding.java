/*
 * Collects the invite-status layout's cancel button, checkmark image and description text into
 * final fields so the screen can change them without searching the view tree. Both inflate
 * overloads funnel into bind; bind runs the three lookups in order and builds the binding only
 * when none comes back null, otherwise throwing with the resource name of the first missing view.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of activity_invite_status. Every field is non-null, because bind builds an
 * instance only after every lookup succeeds.
 */
public final class ActivityInviteStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelInviteButton;

  @NonNull
  public final ImageView checkmarkImageView;

  @NonNull
  public final TextView descriptionTextView;

  private ActivityInviteStatusBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelInviteButton, @NonNull ImageView checkmarkImageView,
      @NonNull TextView descriptionTextView) {
    this.rootView = rootView;
    this.cancelInviteButton = cancelInviteButton;
    this.checkmarkImageView = checkmarkImageView;
    this.descriptionTextView = descriptionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so layout params from a parent are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, and the explicit addView does it instead,
    // so the returned root is always the layout root that bind expects. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_invite_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup jumps past the constructor with id set to that view; if
    // checkmarkImageView is missing, cancelInviteButton is found first, descriptionTextView is
    // skipped, and only checkmarkImageView is reported.
    missingId: {
      id = R.id.cancelInviteButton;
      MaterialButton cancelInviteButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelInviteButton == null) {
        break missingId;
      }

      id = R.id.checkmarkImageView;
      ImageView checkmarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkmarkImageView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here.
      return new ActivityInviteStatusBinding((LinearLayout) rootView, cancelInviteButton,
          checkmarkImageView, descriptionTextView);
    }
    // The failure surfaces as a NullPointerException carrying the full resource name, not as an
    // error from the inflater.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
