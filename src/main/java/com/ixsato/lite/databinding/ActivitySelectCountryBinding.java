/*
 * Declares the data-binding type for the country-selection layout, holding the country spinner and
 * the continue button. The static inflate and bind methods hand the work to ViewDataBinding, which
 * builds the layout and returns the concrete subclass cast to this type. The overloads that take
 * no component pass DataBindingUtil's default component.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixsato.lite.R;

/**
 * Binding for the select-country layout. It holds one final field per view that has an id in that
 * layout. No layout variables are declared, so nothing is bound through setVariable.
 */
public abstract class ActivitySelectCountryBinding extends ViewDataBinding {
  @NonNull
  public final Button continueButton;

  @NonNull
  public final Spinner countrySpinner;

  /**
   * Subclasses supply both views already cast; _localFieldCount tells ViewDataBinding how many
   * observable fields to track.
   */
  protected ActivitySelectCountryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button continueButton, Spinner countrySpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.countrySpinner = countrySpinner;
  }

  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // inflateInternal inflates activity_select_country and returns the binding created for that
    // layout id.
    return ViewDataBinding.<ActivitySelectCountryBinding>inflateInternal(inflater, R.layout.activity_select_country, null, false, component);
  }

  /**
   * Unlike the view-binding classes, parent is declared non-null here.
   */
  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectCountryBinding>inflateInternal(inflater, R.layout.activity_select_country, parent, attachToParent, component);
  }

  /**
   * Binds a view already inflated from this layout instead of inflating a new one.
   */
  public static ActivitySelectCountryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectCountryBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass bind resolves the binding by layout id; the cast holds when the view was
    // inflated from activity_select_country.
    return (ActivitySelectCountryBinding)bind(component, view, R.layout.activity_select_country);
  }
}
