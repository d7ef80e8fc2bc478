/*
 * Inflates or wraps the activity_help_call_activated layout and exposes its root LinearLayout and
 * nine child views as final fields. Both inflate overloads lead to bind, which looks up each child
 * by id in a fixed order. It builds the object only when every child is found; otherwise it throws
 * a NullPointerException naming the first missing id. An instance holds nothing but these view
 * references, so reading or changing a field acts directly on the inflated tree.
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
 * Holds the views of activity_help_call_activated. Only one of subscriberLayout and
 * nonsubscriberLayout is shown at a time; both are bound, so both must be in the layout.
 */
public final class ActivityHelpCallActivatedBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; bind casts the view it receives to
   * LinearLayout, so a layout with a different root type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelNonSubcribersButton;

  @NonNull
  public final MaterialButton cancelSubcribersButton;

  @NonNull
  public final TextView countDownTextView;

  @NonNull
  public final ImageView nonsubscriberHelpImageView;

  @NonNull
  public final LinearLayout nonsubscriberLayout;

  @NonNull
  public final TextView questionTextView;

  @NonNull
  public final MaterialButton subscriberCareGroupHelpButton;

  @NonNull
  public final LinearLayout subscriberLayout;

  @NonNull
  public final MaterialButton subscriberMonitorHelpButton;

  /**
   * Private so that instances come only from bind, after every lookup has returned a non-null
   * view.
   */
  private ActivityHelpCallActivatedBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelNonSubcribersButton,
      @NonNull MaterialButton cancelSubcribersButton, @NonNull TextView countDownTextView,
      @NonNull ImageView nonsubscriberHelpImageView, @NonNull LinearLayout nonsubscriberLayout,
      @NonNull TextView questionTextView, @NonNull MaterialButton subscriberCareGroupHelpButton,
      @NonNull LinearLayout subscriberLayout, @NonNull MaterialButton subscriberMonitorHelpButton) {
    this.rootView = rootView;
    this.cancelNonSubcribersButton = cancelNonSubcribersButton;
    this.cancelSubcribersButton = cancelSubcribersButton;
    this.countDownTextView = countDownTextView;
    this.nonsubscriberHelpImageView = nonsubscriberHelpImageView;
    this.nonsubscriberLayout = nonsubscriberLayout;
    this.questionTextView = questionTextView;
    this.subscriberCareGroupHelpButton = subscriberCareGroupHelpButton;
    this.subscriberLayout = subscriberLayout;
    this.subscriberMonitorHelpButton = subscriberMonitorHelpButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere.
   */
  @NonNull
  public static ActivityHelpCallActivatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpCallActivatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root that suit
    // that container; attachToRoot is always false, so any attaching happens separately through
    // addView.
    View root = inflater.inflate(R.layout.activity_help_call_activated, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpCallActivatedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id just tried, so
    // the code after the block reports exactly the first missing view; a full pass returns from
    // inside and never reaches the throw.
    missingId: {
      id = R.id.cancelNonSubcribersButton;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when no view has this id.
      MaterialButton cancelNonSubcribersButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelNonSubcribersButton == null) {
        break missingId;
      }

      id = R.id.cancelSubcribersButton;
      MaterialButton cancelSubcribersButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubcribersButton == null) {
        break missingId;
      }

      id = R.id.countDownTextView;
      TextView countDownTextView = ViewBindings.findChildViewById(rootView, id);
      if (countDownTextView == null) {
        break missingId;
      }

      id = R.id.nonsubscriberHelpImageView;
      ImageView nonsubscriberHelpImageView = ViewBindings.findChildViewById(rootView, id);
      if (nonsubscriberHelpImageView == null) {
        break missingId;
      }

      id = R.id.nonsubscriberLayout;
      LinearLayout nonsubscriberLayout = ViewBindings.findChildViewById(rootView, id);
      if (nonsubscriberLayout == null) {
        break missingId;
      }

      id = R.id.questionTextView;
      TextView questionTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionTextView == null) {
        break missingId;
      }

      id = R.id.subscriberCareGroupHelpButton;
      MaterialButton subscriberCareGroupHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriberCareGroupHelpButton == null) {
        break missingId;
      }

      id = R.id.subscriberLayout;
      LinearLayout subscriberLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriberLayout == null) {
        break missingId;
      }

      id = R.id.subscriberMonitorHelpButton;
      MaterialButton subscriberMonitorHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriberMonitorHelpButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded, so every argument passed here is non-null.
      return new ActivityHelpCallActivatedBinding((LinearLayout) rootView,
          cancelNonSubcribersButton, cancelSubcribersButton, countDownTextView,
          nonsubscriberHelpImageView, nonsubscriberLayout, questionTextView,
          subscriberCareGroupHelpButton, subscriberLayout, subscriberMonitorHelpButton);
    }
    // getResourceName turns the numeric id into its resource name, in the form package:id/name, so
    // the message shows a readable name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
