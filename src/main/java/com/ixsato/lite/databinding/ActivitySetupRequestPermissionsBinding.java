/*
 * Binds the permission-request layout, whose root is a ScrollView, to eleven typed, non-null view
 * references: mostly MaterialButtons, plus one ImageButton, a ProgressBar and two TextViews. The
 * inflate overloads inflate the layout without letting the inflater attach it, optionally add it
 * to the parent, and always finish in bind. bind looks up the views in a fixed order and
 * constructs the binding only after all of them are found, so callers can use every field without
 * null checks. A layout missing any of these IDs fails at bind time with a NullPointerException
 * naming the first one missing.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

public final class ActivitySetupRequestPermissionsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton appActivityButton;

  @NonNull
  public final MaterialButton batteryOptimizationsButton;

  @NonNull
  public final MaterialButton bluetoothButton;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final ImageButton helpImageButton;

  @NonNull
  public final MaterialButton locationButton;

  @NonNull
  public final MaterialButton notificationsButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final MaterialButton systemAlertsButton;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, which passes each reference only after its lookup
   * returned non-null.
   */
  private ActivitySetupRequestPermissionsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton appActivityButton,
      @NonNull MaterialButton batteryOptimizationsButton, @NonNull MaterialButton bluetoothButton,
      @NonNull MaterialButton continueButton, @NonNull ImageButton helpImageButton,
      @NonNull MaterialButton locationButton, @NonNull MaterialButton notificationsButton,
      @NonNull ProgressBar progressBar, @NonNull TextView subTitleTextView,
      @NonNull MaterialButton systemAlertsButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.appActivityButton = appActivityButton;
    this.batteryOptimizationsButton = batteryOptimizationsButton;
    this.bluetoothButton = bluetoothButton;
    this.continueButton = continueButton;
    this.helpImageButton = helpImageButton;
    this.locationButton = locationButton;
    this.notificationsButton = notificationsButton;
    this.progressBar = progressBar;
    this.subTitleTextView = subTitleTextView;
    this.systemAlertsButton = systemAlertsButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupRequestPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root keeps no layout parameters from a
    // container until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupRequestPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns this layout's own root, which bind
    // requires. Supplying parent still lets the root's layout parameters be generated for that
    // parent.
    View root = inflater.inflate(R.layout.activity_setup_request_permissions, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupRequestPermissionsBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.appActivityButton;
      // The generic lookup is cast to MaterialButton at this assignment, so a view with this ID of
      // a different class throws ClassCastException rather than being reported as missing.
      MaterialButton appActivityButton = ViewBindings.findChildViewById(rootView, id);
      if (appActivityButton == null) {
        break missingId;
      }

      id = R.id.batteryOptimizationsButton;
      MaterialButton batteryOptimizationsButton = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptimizationsButton == null) {
        break missingId;
      }

      id = R.id.bluetoothButton;
      MaterialButton bluetoothButton = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothButton == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.helpImageButton;
      // Unlike the MaterialButton fields, this one is an ImageButton, and the layout must declare
      // it as that type for the cast to succeed.
      ImageButton helpImageButton = ViewBindings.findChildViewById(rootView, id);
      if (helpImageButton == null) {
        break missingId;
      }

      id = R.id.locationButton;
      MaterialButton locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.notificationsButton;
      MaterialButton notificationsButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationsButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.systemAlertsButton;
      MaterialButton systemAlertsButton = ViewBindings.findChildViewById(rootView, id);
      if (systemAlertsButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ScrollView. The cast runs only after
      // all eleven lookups succeed.
      return new ActivitySetupRequestPermissionsBinding((ScrollView) rootView, appActivityButton,
          batteryOptimizationsButton, bluetoothButton, continueButton, helpImageButton,
          locationButton, notificationsButton, progressBar, subTitleTextView, systemAlertsButton,
          titleTextView);
    }
    // Only the first gap in lookup order is reported. For example, if both bluetoothButton and
    // titleTextView are absent, the block breaks at bluetoothButton, the third lookup, so
    // titleTextView is never searched for or named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
