/*
 * Binds the activity_care_group_member layout to typed fields: three text views, a warning image,
 * a guideline, three buttons and two button containers of different layout types. The inflate
 * overloads produce the view tree and hand it to bind. bind looks up all ten children under a
 * RelativeLayout root. It returns the binding only when every lookup succeeds; otherwise it throws
 * a NullPointerException carrying the resource name of the first id it could not find.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

public final class ActivityCareGroupMemberBinding implements ViewBinding {
  /**
   * The root's type is fixed here as RelativeLayout; getRoot returns it with that type, so callers
   * need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emailTextView;

  /**
   * A Guideline is bound like any other child, so a layout without this id makes bind throw even
   * though the guideline only positions other views.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Button makePrimaryButton;

  @NonNull
  public final TextView phoneTextView;

  /**
   * primaryButtonLayout is a LinearLayout while secondaryButtonLayout is a ConstraintLayout, so
   * changing either container's type in the layout needs the matching field type changed too.
   */
  @NonNull
  public final LinearLayout primaryButtonLayout;

  @NonNull
  public final Button primaryDeleteButton;

  @NonNull
  public final ConstraintLayout secondaryButtonLayout;

  @NonNull
  public final Button secondaryDeleteButton;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final ImageView warningImageView;

  /**
   * Eleven non-null arguments, each already checked by bind, are stored unchanged.
   */
  private ActivityCareGroupMemberBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emailTextView, @NonNull Guideline guideline,
      @NonNull Button makePrimaryButton, @NonNull TextView phoneTextView,
      @NonNull LinearLayout primaryButtonLayout, @NonNull Button primaryDeleteButton,
      @NonNull ConstraintLayout secondaryButtonLayout, @NonNull Button secondaryDeleteButton,
      @NonNull TextView statusTextView, @NonNull ImageView warningImageView) {
    this.rootView = rootView;
    this.emailTextView = emailTextView;
    this.guideline = guideline;
    this.makePrimaryButton = makePrimaryButton;
    this.phoneTextView = phoneTextView;
    this.primaryButtonLayout = primaryButtonLayout;
    this.primaryDeleteButton = primaryDeleteButton;
    this.secondaryButtonLayout = secondaryButtonLayout;
    this.secondaryDeleteButton = secondaryDeleteButton;
    this.statusTextView = statusTextView;
    this.warningImageView = warningImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCareGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCareGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that the returned view is the layout root, which bind expects.
    // The parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_care_group_member, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCareGroupMemberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block acts as a single exit for every failed lookup; the only normal way out is
    // the return at its end.
    missingId: {
      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.guideline;
      // findChildViewById returns whatever type the assignment asks for, so a view whose class
      // differs from the declared field type fails with ClassCastException here rather than with
      // the missing-id message.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.makePrimaryButton;
      Button makePrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (makePrimaryButton == null) {
        break missingId;
      }

      id = R.id.phoneTextView;
      TextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = R.id.primaryButtonLayout;
      LinearLayout primaryButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryButtonLayout == null) {
        break missingId;
      }

      id = R.id.primaryDeleteButton;
      Button primaryDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryDeleteButton == null) {
        break missingId;
      }

      id = R.id.secondaryButtonLayout;
      ConstraintLayout secondaryButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButtonLayout == null) {
        break missingId;
      }

      // Lookups run in the same order as the fields, so the error always names the earliest
      // missing view in that order.
      id = R.id.secondaryDeleteButton;
      Button secondaryDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryDeleteButton == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.warningImageView;
      ImageView warningImageView = ViewBindings.findChildViewById(rootView, id);
      if (warningImageView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, and all ten found views are passed in declaration
      // order to match the constructor's parameters.
      return new ActivityCareGroupMemberBinding((RelativeLayout) rootView, emailTextView, guideline,
          makePrimaryButton, phoneTextView, primaryButtonLayout, primaryDeleteButton,
          secondaryButtonLayout, secondaryDeleteButton, statusTextView, warningImageView);
    }
    // Turns the failing numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
