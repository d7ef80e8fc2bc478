/*
 * Finds the four child views of the invite-review layout, three text views and a pair button, and
 * holds them for the screen that fills them in. Inflation and binding are split: either inflate
 * overload produces the root view and hands it to bind, which is also the entry point when the
 * layout was inflated elsewhere. A binding exists only when all four views were found.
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
 * Holds the views of activity_invite_review. Every field is non-null, because bind builds an
 * instance only after every lookup succeeds.
 */
public final class ActivityInviteReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView nicknameTextView;

  @NonNull
  public final MaterialButton pairButton;

  @NonNull
  public final TextView phoneTextView;

  private ActivityInviteReviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nameTextView, @NonNull TextView nicknameTextView,
      @NonNull MaterialButton pairButton, @NonNull TextView phoneTextView) {
    this.rootView = rootView;
    this.nameTextView = nameTextView;
    this.nicknameTextView = nicknameTextView;
    this.pairButton = pairButton;
    this.phoneTextView = phoneTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView call below rather than by the inflater, which keeps
    // the inflated root as the value passed to bind; a null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_invite_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteReviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups stop at the first miss: if pairButton is absent, nameTextView and nicknameTextView
    // are found, id becomes R.id.pairButton, the break skips phoneTextView, and the exception
    // names pairButton.
    missingId: {
      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.nicknameTextView;
      TextView nicknameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nicknameTextView == null) {
        break missingId;
      }

      id = R.id.pairButton;
      MaterialButton pairButton = ViewBindings.findChildViewById(rootView, id);
      if (pairButton == null) {
        break missingId;
      }

      id = R.id.phoneTextView;
      TextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }

      // Casting to LinearLayout assumes the root passed in is this layout's root; another view
      // type throws ClassCastException here.
      return new ActivityInviteReviewBinding((LinearLayout) rootView, nameTextView,
          nicknameTextView, pairButton, phoneTextView);
    }
    // getResourceName turns the int id into its full name, of the form package:id/entry, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
