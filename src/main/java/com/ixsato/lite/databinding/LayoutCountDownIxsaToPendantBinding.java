/*
 * Binds the layout_count_down_fall_call_pendant layout to an object rooted at a FrameLayout. The
 * object holds four MaterialButtons, two ImageViews, a found-device LinearLayout, a ProgressBar
 * and four TextViews. Both inflate overloads build that tree and send its root to bind. bind
 * resolves each child by id in a fixed order and throws a NullPointerException naming the first id
 * it cannot find. layoutMain is not looked up: it is the root itself, so getRoot() and layoutMain
 * return the same FrameLayout.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

public final class LayoutCountDownIxsaToPendantBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnCancelScan;

  @NonNull
  public final MaterialButton btnCloseScan;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnResetScan;

  @NonNull
  public final ImageView ivIxsatoPendantPairing;

  @NonNull
  public final ImageView ivTaliusPairing;

  @NonNull
  public final LinearLayout layoutFoundDevice;

  /**
   * Refers to the same FrameLayout as rootView. It is set from the root in bind rather than found
   * among the root's children.
   */
  @NonNull
  public final FrameLayout layoutMain;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvPairedDeviceDescription;

  @NonNull
  public final TextView tvPairedDeviceSerialNumber;

  @NonNull
  public final TextView tvPairedSerialNumberTitle;

  private LayoutCountDownIxsaToPendantBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnCancelScan, @NonNull MaterialButton btnCloseScan,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnResetScan,
      @NonNull ImageView ivIxsatoPendantPairing, @NonNull ImageView ivTaliusPairing,
      @NonNull LinearLayout layoutFoundDevice, @NonNull FrameLayout layoutMain,
      @NonNull ProgressBar progressBar, @NonNull TextView tvCountDown,
      @NonNull TextView tvPairedDeviceDescription, @NonNull TextView tvPairedDeviceSerialNumber,
      @NonNull TextView tvPairedSerialNumberTitle) {
    this.rootView = rootView;
    this.btnCancelScan = btnCancelScan;
    this.btnCloseScan = btnCloseScan;
    this.btnContinue = btnContinue;
    this.btnResetScan = btnResetScan;
    this.ivIxsatoPendantPairing = ivIxsatoPendantPairing;
    this.ivTaliusPairing = ivTaliusPairing;
    this.layoutFoundDevice = layoutFoundDevice;
    this.layoutMain = layoutMain;
    this.progressBar = progressBar;
    this.tvCountDown = tvCountDown;
    this.tvPairedDeviceDescription = tvPairedDeviceDescription;
    this.tvPairedDeviceSerialNumber = tvPairedDeviceSerialNumber;
    this.tvPairedSerialNumberTitle = tvPairedSerialNumberTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCountDownIxsaToPendantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCountDownIxsaToPendantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only lends layout parameters. When
    // attachToParent is true, addView attaches the root, and a null parent then throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_count_down_fall_call_pendant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCountDownIxsaToPendantBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so a break leaves it on the view that failed. For example,
    // if btnContinue is absent, id still holds R.id.btnContinue, the message names that resource,
    // and views later in the order are never checked.
    int id;
    missingId: {
      id = R.id.btnCancelScan;
      MaterialButton btnCancelScan = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelScan == null) {
        break missingId;
      }

      id = R.id.btnCloseScan;
      MaterialButton btnCloseScan = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseScan == null) {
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

      // The ids in the layout use underscores here (iv_ixsato_pendant_pairing, iv_talius_pairing,
      // and tv_count_down below) while the fields are camel case. Direct lookups must use the
      // layout form.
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

      id = R.id.layoutFoundDevice;
      LinearLayout layoutFoundDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoundDevice == null) {
        break missingId;
      }

      // The root is cast partway through the lookups. A root that is not a FrameLayout throws a
      // ClassCastException here, before progressBar and the four TextViews are checked.
      FrameLayout layoutMain = (FrameLayout) rootView;

      // From here on the checks resume against the root's descendants. The earlier cast does not
      // change which view is searched.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tvPairedDeviceDescription;
      TextView tvPairedDeviceDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPairedDeviceDescription == null) {
        break missingId;
      }

      id = R.id.tvPairedDeviceSerialNumber;
      TextView tvPairedDeviceSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPairedDeviceSerialNumber == null) {
        break missingId;
      }

      id = R.id.tvPairedSerialNumberTitle;
      TextView tvPairedSerialNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPairedSerialNumberTitle == null) {
        break missingId;
      }

      // rootView is cast again for the root field. This yields the same object already passed as
      // layoutMain, so both fields point at one view.
      return new LayoutCountDownIxsaToPendantBinding((FrameLayout) rootView, btnCancelScan,
          btnCloseScan, btnContinue, btnResetScan, ivIxsatoPendantPairing, ivTaliusPairing,
          layoutFoundDevice, layoutMain, progressBar, tvCountDown, tvPairedDeviceDescription,
          tvPairedDeviceSerialNumber, tvPairedSerialNumberTitle);
    }
    // This is reached only by a break. The numeric id is turned into its readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
