/*
 * Wraps the contact-choice enrollment layout so callers get typed references to its two selectable
 * rows, their selected marks, the caregiver label and the cancel and continue buttons. Both
 * inflate overloads end in bind. bind looks up every required view under the root and throws a
 * NullPointerException naming the first one that is absent. The constructor only stores what bind
 * found, so every public field is set once and is never null.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of activity_monitoring_enrollment_contact. monitorButton and caregiverButton
 * are clickable rows, each holding its label and its selected mark.
 */
public final class ActivityMonitoringEnrollmentContactBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it typed as a ScrollView rather
   * than a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final LinearLayout caregiverButton;

  @NonNull
  public final ImageView caregiverSelectedImageView;

  @NonNull
  public final TextView caregiverTextView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final LinearLayout monitorButton;

  @NonNull
  public final ImageView monitorSelectedImageView;

  /**
   * Private, so bind is the only way in, and it passes views only after checking each one against
   * null.
   */
  private ActivityMonitoringEnrollmentContactBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton cancelButton, @NonNull LinearLayout caregiverButton,
      @NonNull ImageView caregiverSelectedImageView, @NonNull TextView caregiverTextView,
      @NonNull MaterialButton continueButton, @NonNull LinearLayout monitorButton,
      @NonNull ImageView monitorSelectedImageView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.caregiverButton = caregiverButton;
    this.caregiverSelectedImageView = caregiverSelectedImageView;
    this.caregiverTextView = caregiverTextView;
    this.continueButton = continueButton;
    this.monitorButton = monitorButton;
    this.monitorSelectedImageView = monitorSelectedImageView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMonitoringEnrollmentContactBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params generated from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonitoringEnrollmentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets it build layout params
    // for the root that suit that parent, and the attach is done by hand below so the root is
    // added exactly once.
    View root = inflater.inflate(R.layout.activity_monitoring_enrollment_contact, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the lookups see the same tree either way.
    return bind(root);
  }

  @NonNull
  public static ActivityMonitoringEnrollmentContactBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and lands on the error path with id still
    // holding the lookup that failed. For example, if caregiverTextView is absent, id is
    // R.id.caregiverTextView and the three earlier lookups have already succeeded.
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.caregiverButton;
      LinearLayout caregiverButton = ViewBindings.findChildViewById(rootView, id);
      if (caregiverButton == null) {
        break missingId;
      }

      id = R.id.caregiverSelectedImageView;
      ImageView caregiverSelectedImageView = ViewBindings.findChildViewById(rootView, id);
      if (caregiverSelectedImageView == null) {
        break missingId;
      }

      id = R.id.caregiverTextView;
      TextView caregiverTextView = ViewBindings.findChildViewById(rootView, id);
      if (caregiverTextView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.monitorButton;
      LinearLayout monitorButton = ViewBindings.findChildViewById(rootView, id);
      if (monitorButton == null) {
        break missingId;
      }

      id = R.id.monitorSelectedImageView;
      ImageView monitorSelectedImageView = ViewBindings.findChildViewById(rootView, id);
      if (monitorSelectedImageView == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view; the cast throws ClassCastException if
      // the given root is not a ScrollView.
      return new ActivityMonitoringEnrollmentContactBinding((ScrollView) rootView, cancelButton,
          caregiverButton, caregiverSelectedImageView, caregiverTextView, continueButton,
          monitorButton, monitorSelectedImageView);
    }
    // getResourceName yields the full package:type/entry form, so the message names the exact id,
    // such as one ending in id/monitorButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
