/*
 * View-binding holder for activity_settings_password, keeping the RelativeLayout root and fourteen
 * child views of the password and passcode settings screen. inflate builds the tree without
 * attaching it, adds it to the parent when asked, and then calls bind. bind finds each child by id
 * and builds the holder only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first id that failed, so a created instance never has a null
 * field.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActivitySettingsPasswordBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout changePasswordLayout;

  @NonNull
  public final TextView changePasswordSummaryTextView;

  @NonNull
  public final TextView changePasswordTextView;

  @NonNull
  public final LinearLayout editPasscodeLayout;

  @NonNull
  public final TextView editPasscodeSummaryTextView;

  @NonNull
  public final TextView editPasscodeTextView;

  @NonNull
  public final LinearLayout fingerprintAuthLayout;

  @NonNull
  public final TextView fingerprintAuthSummaryTextView;

  @NonNull
  public final SwitchMaterial fingerprintAuthSwitch;

  @NonNull
  public final TextView fingerprintAuthTextView;

  @NonNull
  public final LinearLayout passcodeTimeoutLayout;

  @NonNull
  public final TextView passcodeTimeoutSummaryTextView;

  @NonNull
  public final TextView passcodeTimeoutTextView;

  /**
   * Typed as plain View, so any view class carrying this id satisfies bind.
   */
  @NonNull
  public final View sectionBorder;

  private ActivitySettingsPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout changePasswordLayout,
      @NonNull TextView changePasswordSummaryTextView, @NonNull TextView changePasswordTextView,
      @NonNull LinearLayout editPasscodeLayout, @NonNull TextView editPasscodeSummaryTextView,
      @NonNull TextView editPasscodeTextView, @NonNull LinearLayout fingerprintAuthLayout,
      @NonNull TextView fingerprintAuthSummaryTextView,
      @NonNull SwitchMaterial fingerprintAuthSwitch, @NonNull TextView fingerprintAuthTextView,
      @NonNull LinearLayout passcodeTimeoutLayout, @NonNull TextView passcodeTimeoutSummaryTextView,
      @NonNull TextView passcodeTimeoutTextView, @NonNull View sectionBorder) {
    this.rootView = rootView;
    this.changePasswordLayout = changePasswordLayout;
    this.changePasswordSummaryTextView = changePasswordSummaryTextView;
    this.changePasswordTextView = changePasswordTextView;
    this.editPasscodeLayout = editPasscodeLayout;
    this.editPasscodeSummaryTextView = editPasscodeSummaryTextView;
    this.editPasscodeTextView = editPasscodeTextView;
    this.fingerprintAuthLayout = fingerprintAuthLayout;
    this.fingerprintAuthSummaryTextView = fingerprintAuthSummaryTextView;
    this.fingerprintAuthSwitch = fingerprintAuthSwitch;
    this.fingerprintAuthTextView = fingerprintAuthTextView;
    this.passcodeTimeoutLayout = passcodeTimeoutLayout;
    this.passcodeTimeoutSummaryTextView = passcodeTimeoutSummaryTextView;
    this.passcodeTimeoutTextView = passcodeTimeoutTextView;
    this.sectionBorder = sectionBorder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the returned root has no parent; the caller attaches
    // it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the inflater build layout params from parent,
    // but it returns the layout's own root rather than parent. That root is what bind needs to
    // receive.
    View root = inflater.inflate(R.layout.activity_settings_password, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with a NullPointerException before any
      // binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsPasswordBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // A break leaves this labelled block with id still holding the lookup that failed. For
    // example, if fingerprintAuthSwitch is absent, the eight earlier lookups have succeeded, id
    // equals R.id.fingerprintAuthSwitch, and the later lookups never run.
    missingId: {
      id = R.id.changePasswordLayout;
      // findChildViewById searches rootView's descendants for the id, and a miss returns null
      // rather than throwing.
      LinearLayout changePasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordLayout == null) {
        break missingId;
      }

      id = R.id.changePasswordSummaryTextView;
      TextView changePasswordSummaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordSummaryTextView == null) {
        break missingId;
      }

      id = R.id.changePasswordTextView;
      TextView changePasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordTextView == null) {
        break missingId;
      }

      id = R.id.editPasscodeLayout;
      LinearLayout editPasscodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (editPasscodeLayout == null) {
        break missingId;
      }

      id = R.id.editPasscodeSummaryTextView;
      TextView editPasscodeSummaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (editPasscodeSummaryTextView == null) {
        break missingId;
      }

      id = R.id.editPasscodeTextView;
      TextView editPasscodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (editPasscodeTextView == null) {
        break missingId;
      }

      id = R.id.fingerprintAuthLayout;
      LinearLayout fingerprintAuthLayout = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintAuthLayout == null) {
        break missingId;
      }

      id = R.id.fingerprintAuthSummaryTextView;
      TextView fingerprintAuthSummaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintAuthSummaryTextView == null) {
        break missingId;
      }

      id = R.id.fingerprintAuthSwitch;
      // The typed assignment casts the found view, so a view of another class with this id throws
      // ClassCastException instead of reaching the missing-id path.
      SwitchMaterial fingerprintAuthSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintAuthSwitch == null) {
        break missingId;
      }

      id = R.id.fingerprintAuthTextView;
      TextView fingerprintAuthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintAuthTextView == null) {
        break missingId;
      }

      id = R.id.passcodeTimeoutLayout;
      LinearLayout passcodeTimeoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (passcodeTimeoutLayout == null) {
        break missingId;
      }

      id = R.id.passcodeTimeoutSummaryTextView;
      TextView passcodeTimeoutSummaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (passcodeTimeoutSummaryTextView == null) {
        break missingId;
      }

      id = R.id.passcodeTimeoutTextView;
      TextView passcodeTimeoutTextView = ViewBindings.findChildViewById(rootView, id);
      if (passcodeTimeoutTextView == null) {
        break missingId;
      }

      id = R.id.sectionBorder;
      // Any view class is accepted here, so only absence of the id can fail this step.
      View sectionBorder = ViewBindings.findChildViewById(rootView, id);
      if (sectionBorder == null) {
        break missingId;
      }

      // rootView itself is cast only after all children are found, so a root that is not a
      // RelativeLayout throws ClassCastException even when every child exists.
      return new ActivitySettingsPasswordBinding((RelativeLayout) rootView, changePasswordLayout,
          changePasswordSummaryTextView, changePasswordTextView, editPasscodeLayout,
          editPasscodeSummaryTextView, editPasscodeTextView, fingerprintAuthLayout,
          fingerprintAuthSummaryTextView, fingerprintAuthSwitch, fingerprintAuthTextView,
          passcodeTimeoutLayout, passcodeTimeoutSummaryTextView, passcodeTimeoutTextView,
          sectionBorder);
    }
    // getResourceName returns the full package:type/entry name, which makes the message identify
    // exactly which layout id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
