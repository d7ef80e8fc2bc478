/*
 * Binds the address-entry step of monitoring enrollment: two address inputs and cancel and
 * continue buttons, all under a ScrollView root. Both inflate overloads produce the root and pass
 * it to bind, which looks up the four views in order and returns a binding only when each is
 * found, so the fields are set exactly once from one lookup pass. A missing view ends bind with an
 * exception naming it.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of activity_monitoring_enrollment_address_entry under a ScrollView root.
 */
public final class ActivityMonitoringEnrollmentAddressEntryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText addressLine1EditText;

  @NonNull
  public final EditText addressLine2EditText;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton continueButton;

  private ActivityMonitoringEnrollmentAddressEntryBinding(@NonNull ScrollView rootView,
      @NonNull EditText addressLine1EditText, @NonNull EditText addressLine2EditText,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton continueButton) {
    this.rootView = rootView;
    this.addressLine1EditText = addressLine1EditText;
    this.addressLine2EditText = addressLine2EditText;
    this.cancelButton = cancelButton;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMonitoringEnrollmentAddressEntryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so parent layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonitoringEnrollmentAddressEntryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent only supplies layout params, and addView
    // below attaches so that bind gets the ScrollView root. A null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_monitoring_enrollment_address_entry, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMonitoringEnrollmentAddressEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first null lookup breaks out with id on that view; if cancelButton is missing, both
    // address inputs are found, continueButton is never searched, and the message names
    // cancelButton.
    missingId: {
      id = R.id.addressLine1EditText;
      EditText addressLine1EditText = ViewBindings.findChildViewById(rootView, id);
      if (addressLine1EditText == null) {
        break missingId;
      }

      id = R.id.addressLine2EditText;
      EditText addressLine2EditText = ViewBindings.findChildViewById(rootView, id);
      if (addressLine2EditText == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a ScrollView, so bind needs this layout's own
      // root.
      return new ActivityMonitoringEnrollmentAddressEntryBinding((ScrollView) rootView,
          addressLine1EditText, addressLine2EditText, cancelButton, continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException whose message ends in the full resource name of the
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
