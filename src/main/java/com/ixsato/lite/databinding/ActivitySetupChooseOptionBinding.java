/*
 * Gives the activity_setup_choose_option layout a typed holder in which each view with an id is a
 * public final field, so callers reach its cards, images, labels and progress bar without looking
 * them up by id. The class is abstract, so the views must come from a subclass constructor that
 * passes them to the protected constructor, which stores each one once. The static inflate methods
 * build a binding by inflating the layout through the data binding library, and the bind methods
 * build one over a view tree that already holds that layout. Each overload without a component
 * argument fills in the library's default binding component.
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
import com.google.android.material.card.MaterialCardView;

/**
 * Extending ViewDataBinding gives each instance the library's rebinding cycle on top of these view
 * fields. The view references are fixed at construction and are never reassigned.
 */
public abstract class ActivitySetupChooseOptionBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView careGroupCardView;

  @NonNull
  public final ImageView careGroupImageView;

  @NonNull
  public final TextView careGroupSubTitleTextView;

  @NonNull
  public final TextView careGroupTitleTextView;

  @NonNull
  public final MaterialCardView centralMonitoringCardView;

  @NonNull
  public final ImageView elderImageView;

  @NonNull
  public final TextView elderSubTitleTextView;

  @NonNull
  public final TextView elderTitleTextView;

  @NonNull
  public final TextView freeTrialLabel;

  @NonNull
  public final MaterialCardView kwiksetCardView;

  @NonNull
  public final ImageView kwiksetImageView;

  @NonNull
  public final TextView kwiksetSubTitleTextView;

  @NonNull
  public final TextView kwiksetTitleTextView;

  @NonNull
  public final MaterialCardView pendantCardView;

  @NonNull
  public final ImageView pendantImageView;

  @NonNull
  public final TextView pendantSubTitleTextView;

  @NonNull
  public final TextView pendantTitleTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialCardView qvcCardView;

  @NonNull
  public final ImageView qvcImageView;

  @NonNull
  public final TextView qvcSubTitleTextView;

  @NonNull
  public final TextView qvcTitleTextView;

  @NonNull
  public final TextView subscriptionLabel;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView tvsmSubTitleTextView;

  @NonNull
  public final MaterialCardView tvsnCardView;

  @NonNull
  public final ImageView tvsnImageView;

  @NonNull
  public final TextView tvsnTitleTextView;

  /**
   * Parameters arrive in alphabetical order of field name, not in layout order, so a subclass must
   * pass each view in its matching slot. A view of the right type placed in the wrong slot
   * compiles and is stored under the wrong field without any error. _localFieldCount tells
   * ViewDataBinding how many observable fields to track.
   */
  protected ActivitySetupChooseOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView careGroupCardView, ImageView careGroupImageView,
      TextView careGroupSubTitleTextView, TextView careGroupTitleTextView,
      MaterialCardView centralMonitoringCardView, ImageView elderImageView,
      TextView elderSubTitleTextView, TextView elderTitleTextView, TextView freeTrialLabel,
      MaterialCardView kwiksetCardView, ImageView kwiksetImageView,
      TextView kwiksetSubTitleTextView, TextView kwiksetTitleTextView,
      MaterialCardView pendantCardView, ImageView pendantImageView,
      TextView pendantSubTitleTextView, TextView pendantTitleTextView, ProgressBar progressBar,
      MaterialCardView qvcCardView, ImageView qvcImageView, TextView qvcSubTitleTextView,
      TextView qvcTitleTextView, TextView subscriptionLabel, TextView titleTextView,
      TextView tvsmSubTitleTextView, MaterialCardView tvsnCardView, ImageView tvsnImageView,
      TextView tvsnTitleTextView) {
    // Java requires this call to run first; it hands the component, the root view and the field
    // count to ViewDataBinding before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.careGroupCardView = careGroupCardView;
    this.careGroupImageView = careGroupImageView;
    this.careGroupSubTitleTextView = careGroupSubTitleTextView;
    this.careGroupTitleTextView = careGroupTitleTextView;
    this.centralMonitoringCardView = centralMonitoringCardView;
    this.elderImageView = elderImageView;
    this.elderSubTitleTextView = elderSubTitleTextView;
    this.elderTitleTextView = elderTitleTextView;
    this.freeTrialLabel = freeTrialLabel;
    this.kwiksetCardView = kwiksetCardView;
    this.kwiksetImageView = kwiksetImageView;
    this.kwiksetSubTitleTextView = kwiksetSubTitleTextView;
    this.kwiksetTitleTextView = kwiksetTitleTextView;
    this.pendantCardView = pendantCardView;
    this.pendantImageView = pendantImageView;
    this.pendantSubTitleTextView = pendantSubTitleTextView;
    this.pendantTitleTextView = pendantTitleTextView;
    this.progressBar = progressBar;
    this.qvcCardView = qvcCardView;
    this.qvcImageView = qvcImageView;
    this.qvcSubTitleTextView = qvcSubTitleTextView;
    this.qvcTitleTextView = qvcTitleTextView;
    this.subscriptionLabel = subscriptionLabel;
    this.titleTextView = titleTextView;
    this.tvsmSubTitleTextView = tvsmSubTitleTextView;
    this.tvsnCardView = tvsnCardView;
    this.tvsnImageView = tvsnImageView;
    this.tvsnTitleTextView = tvsnTitleTextView;
  }

  /**
   * Inflates with no parent and the default component, so the returned root is attached nowhere
   * and the caller must add it, for example with setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivitySetupChooseOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetupChooseOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the root's XML layout parameters are not
    // resolved against any container. inflateInternal returns the binding built over the newly
    // inflated root.
    return ViewDataBinding.<ActivitySetupChooseOptionBinding>inflateInternal(inflater, R.layout.activity_setup_choose_option, null, false, component);
  }

  /**
   * Here parent is required, so the root's layout parameters are resolved against it. With
   * attachToParent true, the inflater adds the root to parent during inflation.
   */
  @NonNull
  public static ActivitySetupChooseOptionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument form with the default component filled in.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetupChooseOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Attaching is done by the inflater through attachToParent, not by a separate addView
    // afterwards.
    return ViewDataBinding.<ActivitySetupChooseOptionBinding>inflateInternal(inflater, R.layout.activity_setup_choose_option, parent, attachToParent, component);
  }

  /**
   * For a view that was already inflated from activity_setup_choose_option, such as an activity's
   * content view; the default component is used.
   */
  public static ActivitySetupChooseOptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySetupChooseOptionBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view. The cast is needed
    // because the inherited bind returns a plain ViewDataBinding.
    return (ActivitySetupChooseOptionBinding)bind(component, view, R.layout.activity_setup_choose_option);
  }
}
