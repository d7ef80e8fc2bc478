/*
 * Gives typed access to the layout_prepare_fall_call_pendant layout. It is rooted at a
 * LinearLayoutCompat and contains three MaterialButtons, two ImageViews and an instructions
 * TextView. inflate builds that layout and passes the root to bind. bind looks up each child by id
 * in turn and throws a NullPointerException naming the first one not found. layoutMain is the root
 * itself, so it and getRoot() refer to the same view.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

public final class LayoutPrepareIxsaToPendantBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The button and image ids here are the same id names used by
   * LayoutCountDownIxsaToPendantBinding. Each binding searches only under the root it is given, so
   * the shared names do not interfere.
   */
  @NonNull
  public final MaterialButton btnCancelScan;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnResetScan;

  @NonNull
  public final ImageView ivIxsatoPendantPairing;

  @NonNull
  public final ImageView ivTaliusPairing;

  /**
   * This field is the root view again, under a second name. It is not looked up.
   */
  @NonNull
  public final LinearLayoutCompat layoutMain;

  @NonNull
  public final TextView tvInstructions;

  private LayoutPrepareIxsaToPendantBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnCancelScan, @NonNull MaterialButton btnContinue,
      @NonNull MaterialButton btnResetScan, @NonNull ImageView ivIxsatoPendantPairing,
      @NonNull ImageView ivTaliusPairing, @NonNull LinearLayoutCompat layoutMain,
      @NonNull TextView tvInstructions) {
    this.rootView = rootView;
    this.btnCancelScan = btnCancelScan;
    this.btnContinue = btnContinue;
    this.btnResetScan = btnResetScan;
    this.ivIxsatoPendantPairing = ivIxsatoPendantPairing;
    this.ivTaliusPairing = ivTaliusPairing;
    this.layoutMain = layoutMain;
    this.tvInstructions = tvInstructions;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrepareIxsaToPendantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrepareIxsaToPendantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; parent only supplies layout parameters.
    // attachToParent set to true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_prepare_fall_call_pendant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrepareIxsaToPendantBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so the error after the block can name the missing view. For
    // example, if btnResetScan is absent, the message names btnResetScan, and the image and text
    // lookups are skipped.
    int id;
    missingId: {
      id = R.id.btnCancelScan;
      MaterialButton btnCancelScan = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelScan == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnResetScan;
      MaterialButton btnResetScan = ViewBindings.findChildViewById(rootView, id);
      if (btnResetScan == null) {
        break missingId;
      }

      id = R.id.iv_ixsato_pendant_pairing;
      ImageView ivIxsatoPendantPairing = ViewBindings.findChildViewById(rootView, id);
      if (ivIxsatoPendantPairing == null) {
        break missingId;
      }

      id = R.id.iv_talius_pairing;
      ImageView ivTaliusPairing = ViewBindings.findChildViewById(rootView, id);
      if (ivTaliusPairing == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a LinearLayoutCompat throws a
      // ClassCastException here, before tvInstructions is checked, so a missing tv_instructions
      // would not be reported in that case.
      LinearLayoutCompat layoutMain = (LinearLayoutCompat) rootView;

      id = R.id.tv_instructions;
      TextView tvInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructions == null) {
        break missingId;
      }

      // The root is cast once more for the root field. This gives the same object as layoutMain.
      return new LayoutPrepareIxsaToPendantBinding((LinearLayoutCompat) rootView, btnCancelScan,
          btnContinue, btnResetScan, ivIxsatoPendantPairing, ivTaliusPairing, layoutMain,
          tvInstructions);
    }
    // Reached only through a break. The id left in id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
