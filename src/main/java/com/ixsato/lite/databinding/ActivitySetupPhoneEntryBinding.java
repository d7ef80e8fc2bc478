package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixsato.lite.R;

/**
 * Abstract data-binding class, so instances come only from the static factories, which resolve an
 * implementation for activity_setup_phone_entry.
 */
public abstract class ActivitySetupPhoneEntryBinding extends ViewDataBinding {
  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView disclaimerTextView;

  @NonNull
  public final TextView phoneDescriptionTextView;

  @NonNull
  public final EditText phoneNumberEditText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * _localFieldCount is passed through to ViewDataBinding unchanged. The view fields are assigned
   * here after the superclass is set up.
   */
  protected ActivitySetupPhoneEntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button continueButton, TextView disclaimerTextView, TextView phoneDescriptionTextView,
      EditText phoneNumberEditText, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.disclaimerTextView = disclaimerTextView;
    this.phoneDescriptionTextView = phoneDescriptionTextView;
    this.phoneNumberEditText = phoneNumberEditText;
    this.progressBar = progressBar;
  }

  @NonNull
  public static ActivitySetupPhoneEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent. When integrating with data-binding, explicitly cast the
   * argument object to DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivitySetupPhoneEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the view-binding classes, attaching is left to inflateInternal, with attachToRoot
    // passed through as given.
    return ViewDataBinding.<ActivitySetupPhoneEntryBinding>inflateInternal(inflater, R.layout.activity_setup_phone_entry, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySetupPhoneEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent. When integrating with data-binding, explicitly cast the
   * argument object to DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivitySetupPhoneEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySetupPhoneEntryBinding>inflateInternal(inflater, R.layout.activity_setup_phone_entry, null, false, component);
  }

  @NonNull
  public static ActivitySetupPhoneEntryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent. When integrating with data-binding, explicitly cast the
   * argument object to DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivitySetupPhoneEntryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the binding lookup which binding to create. The cast assumes the view
    // came from activity_setup_phone_entry.
    return (ActivitySetupPhoneEntryBinding)bind(component, view, R.layout.activity_setup_phone_entry);
  }
}
