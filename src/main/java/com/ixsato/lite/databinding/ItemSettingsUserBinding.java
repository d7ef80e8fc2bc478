/*
 * Exposes the views of the item_settings_user layout through one object. These are an avatar
 * ImageView, three TextViews (top, bottom, connection), a nested LinearLayout, and three plain
 * Views: two separators and a spacer. inflate builds that layout and passes its root to bind. bind
 * searches the root for the eight children in a fixed order, stops at the first one missing and
 * throws with its resource name. Only when all eight are found is the root cast to LinearLayout
 * and the binding built, so every public field is set once an instance exists.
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

public final class ItemSettingsUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  /**
   * This field is declared as a plain View, so any widget type carrying this id is accepted. The
   * same holds for spacer and topConnectionsSeparator.
   */
  @NonNull
  public final View bottomConnectionsSeparator;

  @NonNull
  public final TextView bottomTextView;

  @NonNull
  public final TextView connectionTextView;

  @NonNull
  public final View spacer;

  @NonNull
  public final View topConnectionsSeparator;

  @NonNull
  public final TextView topTextView;

  /**
   * This LinearLayout is looked up among the root's descendants, unlike rootView, which getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout userLayout;

  private ItemSettingsUserBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatarImageView, @NonNull View bottomConnectionsSeparator,
      @NonNull TextView bottomTextView, @NonNull TextView connectionTextView, @NonNull View spacer,
      @NonNull View topConnectionsSeparator, @NonNull TextView topTextView,
      @NonNull LinearLayout userLayout) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.bottomConnectionsSeparator = bottomConnectionsSeparator;
    this.bottomTextView = bottomTextView;
    this.connectionTextView = connectionTextView;
    this.spacer = spacer;
    this.topConnectionsSeparator = topConnectionsSeparator;
    this.topTextView = topTextView;
    this.userLayout = userLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater does not attach the view. addView below does it only on
    // request, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_settings_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsUserBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so the error after the block names the exact view that
    // was not found.
    int id;
    missingId: {
      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.bottomConnectionsSeparator;
      View bottomConnectionsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomConnectionsSeparator == null) {
        break missingId;
      }

      id = R.id.bottomTextView;
      TextView bottomTextView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextView == null) {
        break missingId;
      }

      id = R.id.connectionTextView;
      TextView connectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (connectionTextView == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.topConnectionsSeparator;
      View topConnectionsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topConnectionsSeparator == null) {
        break missingId;
      }

      id = R.id.topTextView;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      id = R.id.userLayout;
      // userLayout is checked last, so its absence is reported only when all seven earlier views
      // exist.
      LinearLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws a ClassCastException here after all
      // lookups have passed.
      return new ItemSettingsUserBinding((LinearLayout) rootView, avatarImageView,
          bottomConnectionsSeparator, bottomTextView, connectionTextView, spacer,
          topConnectionsSeparator, topTextView, userLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
