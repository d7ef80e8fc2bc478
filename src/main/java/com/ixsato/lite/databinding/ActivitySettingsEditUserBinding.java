/*
 * Abstract data-binding holder for the activity_settings_edit_user layout, exposing seventeen
 * views of the edit-user screen as public final fields that a concrete subclass fills through the
 * protected constructor. The inflate overloads build the view tree from that layout through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view tree that is already
 * inflated. The overloads without a component argument pass DataBindingUtil.getDefaultComponent()
 * to the deprecated overloads that take one explicitly.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

public abstract class ActivitySettingsEditUserBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * Separate from btnCancel, and saveButton is likewise separate from btnSave: the subclass fills
   * each pair from different view ids, so wiring a listener on one leaves the other untouched.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText editAddressLine1EditText;

  @NonNull
  public final EditText editAddressLine2EditText;

  @NonNull
  public final EditText editCityEditText;

  @NonNull
  public final EditText editZipEditText;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final EditText firstNameEditText;

  @NonNull
  public final EditText lastNameEditText;

  @NonNull
  public final TextView modificationWarningTextView;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final EditText phoneEditText;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView stateTextView;

  protected ActivitySettingsEditUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImageView, MaterialButton btnCancel, MaterialButton btnSave, Button cancelButton,
      EditText editAddressLine1EditText, EditText editAddressLine2EditText, EditText editCityEditText,
      EditText editZipEditText, EditText emailEditText, TextView errorTextView, EditText firstNameEditText,
      EditText lastNameEditText, TextView modificationWarningTextView, LinearLayout nameLayout,
      EditText phoneEditText, Button saveButton, TextView stateTextView) {
    // The implementing subclass passes 0 as the local field count, so the base class tracks no
    // observable fields for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImageView = avatarImageView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.cancelButton = cancelButton;
    this.editAddressLine1EditText = editAddressLine1EditText;
    this.editAddressLine2EditText = editAddressLine2EditText;
    this.editCityEditText = editCityEditText;
    this.editZipEditText = editZipEditText;
    this.emailEditText = emailEditText;
    this.errorTextView = errorTextView;
    this.firstNameEditText = firstNameEditText;
    this.lastNameEditText = lastNameEditText;
    this.modificationWarningTextView = modificationWarningTextView;
    this.nameLayout = nameLayout;
    this.phoneEditText = phoneEditText;
    this.saveButton = saveButton;
    this.stateTextView = stateTextView;
  }

  @NonNull
  public static ActivitySettingsEditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which may be null when none was set; the deprecated
    // overload accepts a null component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsEditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_settings_edit_user and returns the binding for
    // it. root may be null, and attachToRoot decides whether the inflated tree is added to root.
    return ViewDataBinding.<ActivitySettingsEditUserBinding>inflateInternal(inflater, R.layout.activity_settings_edit_user, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingsEditUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsEditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root with attachToRoot false leaves the new tree unparented, so the caller
    // must attach it, for example with setContentView.
    return ViewDataBinding.<ActivitySettingsEditUserBinding>inflateInternal(inflater, R.layout.activity_settings_edit_user, null, false, component);
  }

  public static ActivitySettingsEditUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingsEditUserBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind looks up the binding for this layout id on the given view, and the cast fails
    // with ClassCastException if the result is a different binding type.
    return (ActivitySettingsEditUserBinding)bind(component, view, R.layout.activity_settings_edit_user);
  }
}
