package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the monitoring enrollment layout. The root ScrollView has an id, so it is a field
 * too. No layout variables are declared, so nothing is bound through setVariable.
 */
public abstract class ActivityMonitoringEnrollmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnHideOfferings;

  @NonNull
  public final MaterialButton btnMonitor1Month;

  @NonNull
  public final MaterialButton btnMonitor6Month;

  @NonNull
  public final MaterialButton btnNoThanks;

  @NonNull
  public final MaterialButton btnViewOfferings;

  @NonNull
  public final LinearLayout layoutOfferings;

  @NonNull
  public final ScrollView scrollviewContainer;

  protected ActivityMonitoringEnrollmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnHideOfferings, MaterialButton btnMonitor1Month,
      MaterialButton btnMonitor6Month, MaterialButton btnNoThanks, MaterialButton btnViewOfferings,
      LinearLayout layoutOfferings, ScrollView scrollviewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHideOfferings = btnHideOfferings;
    this.btnMonitor1Month = btnMonitor1Month;
    this.btnMonitor6Month = btnMonitor6Month;
    this.btnNoThanks = btnNoThanks;
    this.btnViewOfferings = btnViewOfferings;
    this.layoutOfferings = layoutOfferings;
    this.scrollviewContainer = scrollviewContainer;
  }

  @NonNull
  public static ActivityMonitoringEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent. When integrating with data-binding, explicitly cast the
   * argument object to DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityMonitoringEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMonitoringEnrollmentBinding>inflateInternal(inflater, R.layout.activity_monitoring_enrollment, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMonitoringEnrollmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent. When integrating with data-binding, explicitly cast the
   * argument object to DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityMonitoringEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMonitoringEnrollmentBinding>inflateInternal(inflater, R.layout.activity_monitoring_enrollment, null, false, component);
  }

  public static ActivityMonitoringEnrollmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent. When integrating with data-binding, explicitly cast the
   * argument object to DataBindingComponent.
   */
  @Deprecated
  public static ActivityMonitoringEnrollmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMonitoringEnrollmentBinding)bind(component, view, R.layout.activity_monitoring_enrollment);
  }
}
