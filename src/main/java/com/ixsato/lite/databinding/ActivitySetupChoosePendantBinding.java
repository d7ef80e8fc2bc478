/*
 * Gives the activity_setup_choose_pendant layout a typed holder in which each view with an id is a
 * public final field. These are a title, a progress bar, a label named accessoriesNotAvailable,
 * and five card groups named trelaware, hsc, tvsn, qvc and kwikset, each a MaterialCardView with
 * one image view and two text views. The abstract class gets its views from a subclass constructor
 * and stores each one once. The inflate methods create the layout through the data binding
 * library, the bind methods build a binding over an existing tree, and each overload without a
 * component uses the library's default one.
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
 * Extending ViewDataBinding ties the instance to the library's rebinding cycle. The view fields
 * are set only in the constructor.
 */
public abstract class ActivitySetupChoosePendantBinding extends ViewDataBinding {
  @NonNull
  public final TextView accessoriesNotAvailable;

  @NonNull
  public final MaterialCardView hscCardView;

  @NonNull
  public final ImageView hscImageView;

  @NonNull
  public final TextView hscSubTitleTextView;

  @NonNull
  public final TextView hscTitleTextView;

  @NonNull
  public final MaterialCardView kwiksetCardView;

  @NonNull
  public final ImageView kwiksetImageView;

  @NonNull
  public final TextView kwiksetSubTitleTextView;

  @NonNull
  public final TextView kwiksetTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialCardView qvcAccessoryCardView;

  @NonNull
  public final ImageView qvcImageView;

  @NonNull
  public final TextView qvcSubTitleTextView;

  @NonNull
  public final TextView qvcTitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final MaterialCardView trelawareCardView;

  @NonNull
  public final ImageView trelawareImageView;

  @NonNull
  public final TextView trelawareSubTitleTextView;

  @NonNull
  public final TextView trelawareTitleTextView;

  @NonNull
  public final MaterialCardView tvsnAccessoryCardView;

  @NonNull
  public final ImageView tvsnImageView;

  @NonNull
  public final TextView tvsnSubTitleTextView;

  @NonNull
  public final TextView tvsnTitleTextView;

  /**
   * Parameters are in alphabetical order of field name, starting with accessoriesNotAvailable and
   * ending with tvsnTitleTextView. A subclass must match that order, because swapping two views of
   * the same type still compiles.
   */
  protected ActivitySetupChoosePendantBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView accessoriesNotAvailable, MaterialCardView hscCardView,
      ImageView hscImageView, TextView hscSubTitleTextView, TextView hscTitleTextView,
      MaterialCardView kwiksetCardView, ImageView kwiksetImageView,
      TextView kwiksetSubTitleTextView, TextView kwiksetTextView, ProgressBar progressBar,
      MaterialCardView qvcAccessoryCardView, ImageView qvcImageView,
      TextView qvcSubTitleTextView, TextView qvcTitleTextView, TextView titleTextView,
      MaterialCardView trelawareCardView, ImageView trelawareImageView,
      TextView trelawareSubTitleTextView, TextView trelawareTitleTextView,
      MaterialCardView tvsnAccessoryCardView, ImageView tvsnImageView,
      TextView tvsnSubTitleTextView, TextView tvsnTitleTextView) {
    // Must come first; it hands the component, the root and the observable field count to
    // ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.accessoriesNotAvailable = accessoriesNotAvailable;
    this.hscCardView = hscCardView;
    this.hscImageView = hscImageView;
    this.hscSubTitleTextView = hscSubTitleTextView;
    this.hscTitleTextView = hscTitleTextView;
    this.kwiksetCardView = kwiksetCardView;
    this.kwiksetImageView = kwiksetImageView;
    this.kwiksetSubTitleTextView = kwiksetSubTitleTextView;
    this.kwiksetTextView = kwiksetTextView;
    this.progressBar = progressBar;
    this.qvcAccessoryCardView = qvcAccessoryCardView;
    this.qvcImageView = qvcImageView;
    this.qvcSubTitleTextView = qvcSubTitleTextView;
    this.qvcTitleTextView = qvcTitleTextView;
    this.titleTextView = titleTextView;
    this.trelawareCardView = trelawareCardView;
    this.trelawareImageView = trelawareImageView;
    this.trelawareSubTitleTextView = trelawareSubTitleTextView;
    this.trelawareTitleTextView = trelawareTitleTextView;
    this.tvsnAccessoryCardView = tvsnAccessoryCardView;
    this.tvsnImageView = tvsnImageView;
    this.tvsnSubTitleTextView = tvsnSubTitleTextView;
    this.tvsnTitleTextView = tvsnTitleTextView;
  }

  /**
   * Inflates with no parent and the default component; the caller must attach the returned root
   * itself.
   */
  @NonNull
  public static ActivitySetupChoosePendantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetupChoosePendantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the root's layout parameters are not resolved
    // against any container.
    return ViewDataBinding.<ActivitySetupChoosePendantBinding>inflateInternal(inflater, R.layout.activity_setup_choose_pendant, null, false, component);
  }

  /**
   * Parent is required here, so the layout parameters are resolved against it. If attachToParent
   * is true, the root is also added to parent.
   */
  @NonNull
  public static ActivitySetupChoosePendantBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument form with the default component filled in.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetupChoosePendantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal performs the inflation and returns the binding the library creates for this
    // layout id.
    return ViewDataBinding.<ActivitySetupChoosePendantBinding>inflateInternal(inflater, R.layout.activity_setup_choose_pendant, parent, attachToParent, component);
  }

  /**
   * For a view already inflated from activity_setup_choose_pendant; the default component is used.
   */
  public static ActivitySetupChoosePendantBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySetupChoosePendantBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the ViewDataBinding returned by the inherited bind to this layout's type.
    return (ActivitySetupChoosePendantBinding)bind(component, view, R.layout.activity_setup_choose_pendant);
  }
}
