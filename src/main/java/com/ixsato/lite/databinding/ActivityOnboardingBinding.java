/*
 * Binds the activity_onboarding layout's button row, continue and skip buttons, ViewPager and
 * TabLayout into final fields. Callers inflate or bind an existing root. Each inflate path ends in
 * bind, which checks the five ids in order. bind returns a binding only when all five are present.
 * Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout pagerDots;

  @NonNull
  public final Button skipButton;

  /**
   * Private, so instances come only from bind with every reference non-null.
   */
  private ActivityOnboardingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull MaterialButton continueButton,
      @NonNull ViewPager pager, @NonNull TabLayout pagerDots, @NonNull Button skipButton) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.continueButton = continueButton;
    this.pager = pager;
    this.pagerDots = pagerDots;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the View returned is the layout root that bind expects.
    // Attaching is done separately.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error path can report which view was missing.
    int id;
    missingId: {
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.pager;
      // pager and pagerDots are looked up independently. Nothing here links the TabLayout to the
      // ViewPager, so the caller must connect them.
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pagerDots;
      TabLayout pagerDots = ViewBindings.findChildViewById(rootView, id);
      if (pagerDots == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout, or a ClassCastException is
      // thrown.
      return new ActivityOnboardingBinding((RelativeLayout) rootView, buttonLayout, continueButton,
          pager, pagerDots, skipButton);
    }
    // Only reached by a break. For example, if pager is absent, id still equals R.id.pager, and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
