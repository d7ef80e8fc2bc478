/*
 * Gives typed access to the views of the activity_monitoring_enrollment_purchase layout through
 * the data binding library. Ten public final fields hold the layout's text views, image views,
 * buttons and progress bar. Static factories either inflate the layout or wrap a view that is
 * already inflated. Each factory that takes no component passes
 * DataBindingUtil.getDefaultComponent() to its deprecated twin, and that twin hands this layout's
 * resource id to ViewDataBinding. The concrete subclass then fills the fields through the
 * protected constructor.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

/**
 * Abstract, so callers get instances only from inflate or bind and never build one with
 * hand-picked views.
 */
public abstract class ActivityMonitoringEnrollmentPurchaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final MaterialButton btnGoBack;

  @NonNull
  public final MaterialButton btnRedeemCode;

  @NonNull
  public final TextView disclaimerTextView;

  @NonNull
  public final ImageView ivCaregiver;

  @NonNull
  public final ImageView ivMonitoring;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView purchaseDetailsTextView;

  @NonNull
  public final MaterialButton subscribeButton;

  @NonNull
  public final ProgressBar subscribeProgressBar;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass watches. The
   * view references are assigned once here and cannot change, so a binding stays tied to the one
   * hierarchy it was made for.
   */
  protected ActivityMonitoringEnrollmentPurchaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView addressTextView, MaterialButton btnGoBack,
      MaterialButton btnRedeemCode, TextView disclaimerTextView, ImageView ivCaregiver,
      ImageView ivMonitoring, TextView nameTextView, TextView purchaseDetailsTextView,
      MaterialButton subscribeButton, ProgressBar subscribeProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressTextView = addressTextView;
    this.btnGoBack = btnGoBack;
    this.btnRedeemCode = btnRedeemCode;
    this.disclaimerTextView = disclaimerTextView;
    this.ivCaregiver = ivCaregiver;
    this.ivMonitoring = ivMonitoring;
    this.nameTextView = nameTextView;
    this.purchaseDetailsTextView = purchaseDetailsTextView;
    this.subscribeButton = subscribeButton;
    this.subscribeProgressBar = subscribeProgressBar;
  }

  @NonNull
  public static ActivityMonitoringEnrollmentPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params, and the caller must add getRoot()
    // to a parent itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMonitoringEnrollmentPurchaseBinding inflate(LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource is fixed here, so every inflate overload builds the same hierarchy and
    // returns the same binding type.
    return ViewDataBinding.<ActivityMonitoringEnrollmentPurchaseBinding>inflateInternal(inflater, R.layout.activity_monitoring_enrollment_purchase, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMonitoringEnrollmentPurchaseBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMonitoringEnrollmentPurchaseBinding inflate(LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is inflated detached and without parent layout
    // params, which suits setContentView.
    return ViewDataBinding.<ActivityMonitoringEnrollmentPurchaseBinding>inflateInternal(inflater, R.layout.activity_monitoring_enrollment_purchase, null, false, component);
  }

  public static ActivityMonitoringEnrollmentPurchaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMonitoringEnrollmentPurchaseBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this same layout, because the result is cast to this binding
    // type.
    return (ActivityMonitoringEnrollmentPurchaseBinding)bind(component, view, R.layout.activity_monitoring_enrollment_purchase);
  }
}
