/*
 * Binds the activity_add_photo layout, a RelativeLayout holding two buttons, a checkmark image and
 * three text views, to final fields. inflate creates the views, adding them to a parent only when
 * asked, and then calls bind. bind resolves each child id in field order and builds the binding
 * only after all six lookups succeed. If any lookup fails, it throws instead, and the message
 * includes the full resource name of the id that failed.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

public final class ActivityAddPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * All six child fields are final and non-null once bind returns, so callers can use them without
   * null checks.
   */
  @NonNull
  public final Button addPhotoButton;

  @NonNull
  public final ImageView checkmarkImageView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final TextView titleTextView;

  /**
   * Reached only from bind, after every view has been found.
   */
  private ActivityAddPhotoBinding(@NonNull RelativeLayout rootView, @NonNull Button addPhotoButton,
      @NonNull ImageView checkmarkImageView, @NonNull TextView descriptionTextView,
      @NonNull TextView errorTextView, @NonNull Button skipButton,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.addPhotoButton = addPhotoButton;
    this.checkmarkImageView = checkmarkImageView;
    this.descriptionTextView = descriptionTextView;
    this.errorTextView = errorTextView;
    this.skipButton = skipButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates an unattached tree; the caller decides where the root view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to that container; it is
    // attached separately below, so the value returned is always the layout's own root.
    View root = inflater.inflate(R.layout.activity_add_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddPhotoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from any lookup jumps past the return to the exception code, so only a complete set
    // of views ever reaches the constructor.
    missingId: {
      // Lookups run in field order, so if several views are missing, the message names the first
      // of them.
      id = R.id.addPhotoButton;
      Button addPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoButton == null) {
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

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Casting to RelativeLayout ties this binding to the layout's top element; a different root
      // type fails here with ClassCastException.
      return new ActivityAddPhotoBinding((RelativeLayout) rootView, addPhotoButton,
          checkmarkImageView, descriptionTextView, errorTextView, skipButton, titleTextView);
    }
    // getResourceName returns the id's full resource name, which makes the message easier to trace
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
