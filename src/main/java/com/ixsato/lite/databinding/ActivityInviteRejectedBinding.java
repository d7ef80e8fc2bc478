/*
 * Looks up the three child views of the invite-rejected layout once and keeps them in final
 * fields, so screen code reaches addButton, denyButton and nameTextView directly. Both inflate
 * overloads end in bind, which either returns a full binding or throws, naming the first view it
 * could not find.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of activity_invite_rejected. Every field is non-null, because bind builds an
 * instance only after every lookup succeeds.
 */
public final class ActivityInviteRejectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton addButton;

  @NonNull
  public final MaterialButton denyButton;

  @NonNull
  public final TextView nameTextView;

  private ActivityInviteRejectedBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton addButton, @NonNull MaterialButton denyButton,
      @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.denyButton = denyButton;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteRejectedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to take layout params from, and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteRejectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies layout params, and the root is added
    // by hand so bind always gets the layout root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_invite_rejected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteRejectedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block, skipping the constructor with id still
    // holding the failed view; if denyButton is absent, addButton is found, nameTextView is never
    // searched, and the message names denyButton.
    missingId: {
      id = R.id.addButton;
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.denyButton;
      MaterialButton denyButton = ViewBindings.findChildViewById(rootView, id);
      if (denyButton == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a LinearLayout, so bind must be
      // given this layout's own root.
      return new ActivityInviteRejectedBinding((LinearLayout) rootView, addButton, denyButton,
          nameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
