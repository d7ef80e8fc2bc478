/*
 * Wraps the already-paired device layout, giving typed access to its four buttons, the scanning
 * overlay and its progress bar. inflate builds the view tree and passes it to bind. bind resolves
 * the six required views in order and constructs the binding only when all are present; otherwise
 * it throws naming the first missing id. The root is a FrameLayout rather than a ScrollView.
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
 * Holds the views of activity_trelawear_already_paired, which both the Trelawear and the TVSN
 * already-paired screens inflate. layoutScanningTrelawearDevice overlays the buttons while a
 * new scan runs.
 */
public final class ActivityTrelawearAlreadyPairedBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnCancelScan;

  @NonNull
  public final MaterialButton btnGoBack;

  @NonNull
  public final MaterialButton btnHomePage;

  @NonNull
  public final MaterialButton btnResetScan;

  @NonNull
  public final LinearLayout layoutScanningTrelawearDevice;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only bind constructs this, after every lookup has returned a view.
   */
  private ActivityTrelawearAlreadyPairedBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnCancelScan, @NonNull MaterialButton btnGoBack,
      @NonNull MaterialButton btnHomePage, @NonNull MaterialButton btnResetScan,
      @NonNull LinearLayout layoutScanningTrelawearDevice, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnCancelScan = btnCancelScan;
    this.btnGoBack = btnGoBack;
    this.btnHomePage = btnHomePage;
    this.btnResetScan = btnResetScan;
    this.layoutScanningTrelawearDevice = layoutScanningTrelawearDevice;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrelawearAlreadyPairedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrelawearAlreadyPairedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides the layout params here; attaching is left to the branch below so it
    // happens once.
    View root = inflater.inflate(R.layout.activity_trelawear_already_paired, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrelawearAlreadyPairedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the return. For example, a missing
    // btnResetScan leaves id as R.id.btnResetScan; the three button lookups before it are done,
    // and the overlay and progress bar are never searched.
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

      id = R.id.btnHomePage;
      MaterialButton btnHomePage = ViewBindings.findChildViewById(rootView, id);
      if (btnHomePage == null) {
        break missingId;
      }

      id = R.id.btnResetScan;
      MaterialButton btnResetScan = ViewBindings.findChildViewById(rootView, id);
      if (btnResetScan == null) {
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

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new ActivityTrelawearAlreadyPairedBinding((FrameLayout) rootView, btnCancelScan,
          btnGoBack, btnHomePage, btnResetScan, layoutScanningTrelawearDevice, progressBar);
    }
    // The full resource name makes the message identify the view, not just its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
