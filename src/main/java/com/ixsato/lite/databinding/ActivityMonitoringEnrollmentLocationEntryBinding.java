/*
 * Wraps the location-entry enrollment layout, giving typed access to the city and ZIP fields, the
 * state label and its instructions, and the cancel and continue buttons. inflate produces the view
 * tree and hands it to bind. bind resolves the six required views in a fixed order and either
 * builds the binding or throws naming the first missing id.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of activity_monitoring_enrollment_location_entry under a ScrollView root.
 */
public final class ActivityMonitoringEnrollmentLocationEntryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final EditText cityEditText;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView stateInstructionsTextView;

  @NonNull
  public final TextView stateTextView;

  @NonNull
  public final EditText zipEditText;

  /**
   * Only bind calls this, with views it has already checked to be non-null.
   */
  private ActivityMonitoringEnrollmentLocationEntryBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton cancelButton, @NonNull EditText cityEditText,
      @NonNull MaterialButton continueButton, @NonNull TextView stateInstructionsTextView,
      @NonNull TextView stateTextView, @NonNull EditText zipEditText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cityEditText = cityEditText;
    this.continueButton = continueButton;
    this.stateInstructionsTextView = stateInstructionsTextView;
    this.stateTextView = stateTextView;
    this.zipEditText = zipEditText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMonitoringEnrollmentLocationEntryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, the only combination of the
    // three-argument form that never touches a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonitoringEnrollmentLocationEntryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent, when given, only shapes the root's layout params,
    // and the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_monitoring_enrollment_location_entry, parent,
        false);
    // Calling this with attachToParent true and a null parent fails at addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMonitoringEnrollmentLocationEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups run in the order cancel, city, continue, state instructions, state, ZIP. The
    // first null breaks out of the block with id naming that view, and later views are not looked
    // up.
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cityEditText;
      EditText cityEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityEditText == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.stateInstructionsTextView;
      TextView stateInstructionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (stateInstructionsTextView == null) {
        break missingId;
      }

      id = R.id.stateTextView;
      TextView stateTextView = ViewBindings.findChildViewById(rootView, id);
      if (stateTextView == null) {
        break missingId;
      }

      id = R.id.zipEditText;
      EditText zipEditText = ViewBindings.findChildViewById(rootView, id);
      if (zipEditText == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a ScrollView; any other type throws
      // ClassCastException before the binding exists.
      return new ActivityMonitoringEnrollmentLocationEntryBinding((ScrollView) rootView,
          cancelButton, cityEditText, continueButton, stateInstructionsTextView, stateTextView,
          zipEditText);
    }
    // Only reached through a break, so id always holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
