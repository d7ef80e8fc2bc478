/*
 * Binds the three buttons of the already-paired lock layout so the screen can attach listeners to
 * btnDone, btnReset and btnShowDevices. Inflation produces the root, bind looks up each button in
 * turn, and an instance is built only when all three are present; otherwise bind throws with the
 * name of the first one missing.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the three buttons of activity_kwikset_already_paired.
 */
public final class ActivityKwiksetAlreadyPairedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final MaterialButton btnReset;

  @NonNull
  public final MaterialButton btnShowDevices;

  private ActivityKwiksetAlreadyPairedBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnDone, @NonNull MaterialButton btnReset,
      @NonNull MaterialButton btnShowDevices) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnReset = btnReset;
    this.btnShowDevices = btnShowDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the layout root from bind, not any parent it was attached to.
    return rootView;
  }

  @NonNull
  public static ActivityKwiksetAlreadyPairedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKwiksetAlreadyPairedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows layout params from parent; attachment is done by addView so bind
    // receives the layout root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_kwikset_already_paired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKwiksetAlreadyPairedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null from any lookup breaks here with id on that button; if btnReset is missing, btnDone
    // is found, btnShowDevices is never searched, and btnReset is named.
    missingId: {
      id = R.id.btnDone;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnReset;
      MaterialButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnShowDevices;
      MaterialButton btnShowDevices = ViewBindings.findChildViewById(rootView, id);
      if (btnShowDevices == null) {
        break missingId;
      }

      // A non-LinearLayout root throws ClassCastException at this cast.
      return new ActivityKwiksetAlreadyPairedBinding((LinearLayout) rootView, btnDone, btnReset,
          btnShowDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
