/*
 * Wraps the device-pairing layout, giving typed access to the start, cancel and go-back buttons,
 * the scanning overlay and its progress bar. Both inflate overloads end in bind, which resolves
 * the five required views in order. It builds the binding only if all of them exist, and otherwise
 * throws with the first missing id's name. Its shape matches the already-paired binding, with
 * btnStartScanning in place of the home and reset buttons.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of activity_trelawear_pairing, which both the Trelawear and the TVSN pairing
 * screens inflate. layoutScanningTrelawearDevice overlays the buttons while a scan runs.
 */
public final class ActivityTrelawearPairingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnCancelScan;

  @NonNull
  public final MaterialButton btnGoBack;

  @NonNull
  public final MaterialButton btnStartScanning;

  @NonNull
  public final LinearLayout layoutScanningTrelawearDevice;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private; bind is the only caller, and it passes checked, non-null views.
   */
  private ActivityTrelawearPairingBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnCancelScan, @NonNull MaterialButton btnGoBack,
      @NonNull MaterialButton btnStartScanning, @NonNull LinearLayout layoutScanningTrelawearDevice,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnCancelScan = btnCancelScan;
    this.btnGoBack = btnGoBack;
    this.btnStartScanning = btnStartScanning;
    this.layoutScanningTrelawearDevice = layoutScanningTrelawearDevice;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrelawearPairingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrelawearPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the explicit addView is the only attach.
    View root = inflater.inflate(R.layout.activity_trelawear_pairing, parent, false);
    // A null parent with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrelawearPairingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // With btnStartScanning missing, the break leaves id at R.id.btnStartScanning after the cancel
    // and go-back lookups have succeeded.
    missingId: {
      id = R.id.btnCancelScan;
      MaterialButton btnCancelScan = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelScan == null) {
        break missingId;
      }

      id = R.id.btnGoBack;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBack == null) {
        break missingId;
      }

      id = R.id.btnStartScanning;
      MaterialButton btnStartScanning = ViewBindings.findChildViewById(rootView, id);
      if (btnStartScanning == null) {
        break missingId;
      }

      id = R.id.layoutScanningTrelawearDevice;
      LinearLayout layoutScanningTrelawearDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutScanningTrelawearDevice == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a FrameLayout.
      return new ActivityTrelawearPairingBinding((FrameLayout) rootView, btnCancelScan, btnGoBack,
          btnStartScanning, layoutScanningTrelawearDevice, progressBar);
    }
    // Turns the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
