/*
 * Binds the active-subscription layout, rooted in a RelativeLayout, to six typed, non-null
 * references: a LinearLayout, an ImageView, three TextViews and a Button. inflate yields the
 * layout's root, optionally attaches it, and hands it to bind. bind checks each ID in turn, builds
 * the binding only once every view is found, and otherwise throws naming the first missing ID.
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

public final class ActivitySubscriptionActiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ImageView checkmarkImageView;

  @NonNull
  public final TextView detailTextView;

  @NonNull
  public final TextView incompleteExplanationTextView;

  @NonNull
  public final Button manageSubscriptionsButton;

  @NonNull
  public final TextView titleTextView;

  private ActivitySubscriptionActiveBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull ImageView checkmarkImageView,
      @NonNull TextView detailTextView, @NonNull TextView incompleteExplanationTextView,
      @NonNull Button manageSubscriptionsButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.checkmarkImageView = checkmarkImageView;
    this.detailTextView = detailTextView;
    this.incompleteExplanationTextView = incompleteExplanationTextView;
    this.manageSubscriptionsButton = manageSubscriptionsButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionActiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates without a parent, so the root element's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off so that the inflater returns the layout's own root, which bind needs,
    // not the parent.
    View root = inflater.inflate(R.layout.activity_subscription_active, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionActiveBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.buttonLayout;
      // The same ID name is bound as a RelativeLayout in the terms layout. The cast here requires
      // this layout to declare buttonLayout as a LinearLayout, or this line throws
      // ClassCastException.
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.checkmarkImageView;
      ImageView checkmarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkmarkImageView == null) {
        break missingId;
      }

      id = R.id.detailTextView;
      TextView detailTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.incompleteExplanationTextView;
      TextView incompleteExplanationTextView = ViewBindings.findChildViewById(rootView, id);
      if (incompleteExplanationTextView == null) {
        break missingId;
      }

      id = R.id.manageSubscriptionsButton;
      Button manageSubscriptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptionsButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's top view is a RelativeLayout. It runs after all six
      // lookups succeed.
      return new ActivitySubscriptionActiveBinding((RelativeLayout) rootView, buttonLayout,
          checkmarkImageView, detailTextView, incompleteExplanationTextView,
          manageSubscriptionsButton, titleTextView);
    }
    // id holds the last ID tried. For example, if only titleTextView is absent, all five earlier
    // lookups pass and the message names titleTextView by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
