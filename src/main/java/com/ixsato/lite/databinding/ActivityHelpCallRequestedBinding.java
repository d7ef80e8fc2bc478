/*
 * Inflates or wraps activity_help_call_requested and exposes its LinearLayout root with two
 * buttons and a subtitle text view. Both inflate overloads end in bind, which resolves
 * callPrimaryButton, cancelButton and subtitleTextView in that order. It either returns a binding
 * holding all three or throws a NullPointerException naming the first one it could not find.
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
 * Holds the views of activity_help_call_requested. Every field is non-null, because bind
 * builds an instance only after every lookup succeeds.
 */
public final class ActivityHelpCallRequestedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton callPrimaryButton;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView subtitleTextView;

  /**
   * Private; bind is the only caller, so every reference stored here has already been checked for
   * null.
   */
  private ActivityHelpCallRequestedBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton callPrimaryButton, @NonNull MaterialButton cancelButton,
      @NonNull TextView subtitleTextView) {
    this.rootView = rootView;
    this.callPrimaryButton = callPrimaryButton;
    this.cancelButton = cancelButton;
    this.subtitleTextView = subtitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpCallRequestedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpCallRequestedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params for that container, while
    // false for attachToRoot leaves attaching to attachToParent alone.
    View root = inflater.inflate(R.layout.activity_help_call_requested, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpCallRequestedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup leaves the block with id set to that view's id; success returns from within,
    // so the throw below is reached only on failure.
    missingId: {
      id = R.id.callPrimaryButton;
      MaterialButton callPrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (callPrimaryButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      // Throws a ClassCastException, rather than the missing-view error, if the layout's root is
      // not a LinearLayout.
      return new ActivityHelpCallRequestedBinding((LinearLayout) rootView, callPrimaryButton,
          cancelButton, subtitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
