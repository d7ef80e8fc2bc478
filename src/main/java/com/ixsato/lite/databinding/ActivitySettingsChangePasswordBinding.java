/*
 * Wraps the change-password settings layout, giving typed access to the current, new and verify
 * password fields, the error text, and the save and cancel buttons. inflate builds the tree and
 * always ends in bind, which finds the six required views in sequence. A complete set yields the
 * binding, and the first gap throws with the missing id's name.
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
 * Holds the views of activity_settings_change_password under a ScrollView root. saveButton sits
 * in a LinearLayout, since the activity casts its layout params to LinearLayout.LayoutParams.
 */
public final class ActivitySettingsChangePasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final EditText currentPasswordEditText;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final EditText newPasswordEditText;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final EditText verifyNewPasswordEditText;

  /**
   * Private and called only from bind, with views already checked against null.
   */
  private ActivitySettingsChangePasswordBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton cancelButton, @NonNull EditText currentPasswordEditText,
      @NonNull TextView errorTextView, @NonNull EditText newPasswordEditText,
      @NonNull MaterialButton saveButton, @NonNull EditText verifyNewPasswordEditText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.currentPasswordEditText = currentPasswordEditText;
    this.errorTextView = errorTextView;
    this.newPasswordEditText = newPasswordEditText;
    this.saveButton = saveButton;
    this.verifyNewPasswordEditText = verifyNewPasswordEditText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still lets it build
    // layout params for the root.
    View root = inflater.inflate(R.layout.activity_settings_change_password, parent, false);
    // This branch dereferences parent, so a null parent with attachToParent true throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsChangePasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // For example, a layout lacking errorTextView passes the cancel and current-password lookups,
    // then breaks with id equal to R.id.errorTextView. newPasswordEditText, saveButton and
    // verifyNewPasswordEditText are then never searched.
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.currentPasswordEditText;
      EditText currentPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordEditText == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.newPasswordEditText;
      EditText newPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEditText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.verifyNewPasswordEditText;
      EditText verifyNewPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (verifyNewPasswordEditText == null) {
        break missingId;
      }

      // All six views exist at this point; only the ScrollView cast of the root can still fail.
      return new ActivitySettingsChangePasswordBinding((ScrollView) rootView, cancelButton,
          currentPasswordEditText, errorTextView, newPasswordEditText, saveButton,
          verifyNewPasswordEditText);
    }
    // id here always names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
