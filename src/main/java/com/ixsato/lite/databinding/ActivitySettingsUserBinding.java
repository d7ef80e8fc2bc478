/*
 * View-binding holder for activity_settings_user, keeping the RelativeLayout root and thirteen
 * child views of the profile screen: the avatar, action buttons, and two groups of detail text
 * views. inflate builds the layout without attaching it, adds it to the parent when asked, and
 * then passes the root to bind. bind resolves all thirteen ids before calling the private
 * constructor, so every field of a returned instance is non-null. A failed lookup leads to a
 * NullPointerException naming that id.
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

public final class ActivitySettingsUserBinding implements ViewBinding {
  /**
   * Private, and returned through getRoot with the narrower RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Button editPhotoButton;

  @NonNull
  public final LinearLayout selfDetailsLayout;

  @NonNull
  public final TextView selfEmailTextView;

  @NonNull
  public final TextView selfNameTextView;

  @NonNull
  public final TextView selfPhoneTextView;

  /**
   * Declared as plain View, so bind accepts any view class that carries this id.
   */
  @NonNull
  public final View topProfileBorder;

  @NonNull
  public final LinearLayout userDetailsLayout;

  @NonNull
  public final TextView userNameTextView;

  @NonNull
  public final TextView userNicknameTextView;

  @NonNull
  public final TextView userPhoneTextView;

  /**
   * Reachable only from bind, and only once every one of the thirteen lookups has returned
   * non-null.
   */
  private ActivitySettingsUserBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView avatarImageView, @NonNull LinearLayout buttonLayout,
      @NonNull Button deleteButton, @NonNull Button editPhotoButton,
      @NonNull LinearLayout selfDetailsLayout, @NonNull TextView selfEmailTextView,
      @NonNull TextView selfNameTextView, @NonNull TextView selfPhoneTextView,
      @NonNull View topProfileBorder, @NonNull LinearLayout userDetailsLayout,
      @NonNull TextView userNameTextView, @NonNull TextView userNicknameTextView,
      @NonNull TextView userPhoneTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.buttonLayout = buttonLayout;
    this.deleteButton = deleteButton;
    this.editPhotoButton = editPhotoButton;
    this.selfDetailsLayout = selfDetailsLayout;
    this.selfEmailTextView = selfEmailTextView;
    this.selfNameTextView = selfNameTextView;
    this.selfPhoneTextView = selfPhoneTextView;
    this.topProfileBorder = topProfileBorder;
    this.userDetailsLayout = userDetailsLayout;
    this.userNameTextView = userNameTextView;
    this.userNicknameTextView = userNicknameTextView;
    this.userPhoneTextView = userPhoneTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root comes back detached, and the caller is responsible
    // for placing it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value while still deriving layout params
    // from parent. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_settings_user, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsUserBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // Each failed lookup breaks out of this block with id left at the failing resource. For
    // example, a missing deleteButton stops the search after avatarImageView and buttonLayout, so
    // userPhoneTextView is never looked up.
    missingId: {
      id = R.id.avatarImageView;
      // findChildViewById searches below rootView and returns null on a miss, which is what drives
      // each break.
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      // The found view is cast on assignment, so a non-Button with this id throws
      // ClassCastException rather than taking the missing-id path.
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.editPhotoButton;
      Button editPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (editPhotoButton == null) {
        break missingId;
      }

      id = R.id.selfDetailsLayout;
      LinearLayout selfDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (selfDetailsLayout == null) {
        break missingId;
      }

      id = R.id.selfEmailTextView;
      TextView selfEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (selfEmailTextView == null) {
        break missingId;
      }

      id = R.id.selfNameTextView;
      TextView selfNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (selfNameTextView == null) {
        break missingId;
      }

      id = R.id.selfPhoneTextView;
      TextView selfPhoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (selfPhoneTextView == null) {
        break missingId;
      }

      id = R.id.topProfileBorder;
      View topProfileBorder = ViewBindings.findChildViewById(rootView, id);
      if (topProfileBorder == null) {
        break missingId;
      }

      id = R.id.userDetailsLayout;
      LinearLayout userDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (userDetailsLayout == null) {
        break missingId;
      }

      id = R.id.userNameTextView;
      TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      id = R.id.userNicknameTextView;
      TextView userNicknameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNicknameTextView == null) {
        break missingId;
      }

      id = R.id.userPhoneTextView;
      TextView userPhoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneTextView == null) {
        break missingId;
      }

      // The root cast to RelativeLayout happens last, so a root of another type fails with
      // ClassCastException only after all children resolve.
      return new ActivitySettingsUserBinding((RelativeLayout) rootView, avatarImageView,
          buttonLayout, deleteButton, editPhotoButton, selfDetailsLayout, selfEmailTextView,
          selfNameTextView, selfPhoneTextView, topProfileBorder, userDetailsLayout, userNameTextView,
          userNicknameTextView, userPhoneTextView);
    }
    // The full resource name, in package:type/entry form, comes from the id of the first lookup
    // that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
