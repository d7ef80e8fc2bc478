/*
 * Binds the three buttons of the lock pairing layout, btnDontOwnLock, btnGetStarted and btnGoBack,
 * to final fields. Each inflate overload creates the root and passes it to bind, which checks the
 * buttons in order and either builds the binding or throws with the resource name of the first
 * absent button.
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
 * Holds the three buttons of activity_kwikset_pairing.
 */
public final class ActivityKwiksetPairingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDontOwnLock;

  @NonNull
  public final MaterialButton btnGetStarted;

  @NonNull
  public final MaterialButton btnGoBack;

  private ActivityKwiksetPairingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnDontOwnLock, @NonNull MaterialButton btnGetStarted,
      @NonNull MaterialButton btnGoBack) {
    this.rootView = rootView;
    this.btnDontOwnLock = btnDontOwnLock;
    this.btnGetStarted = btnGetStarted;
    this.btnGoBack = btnGoBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKwiksetPairingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so parent layout params are not applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKwiksetPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView rather than the inflater so that the layout root, not the
    // parent, is bound. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_kwikset_pairing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKwiksetPairingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups stop at the first miss: with btnGetStarted absent, btnDontOwnLock is found, id is
    // R.id.btnGetStarted when the break runs, btnGoBack is never looked up, and the message names
    // btnGetStarted.
    missingId: {
      id = R.id.btnDontOwnLock;
      MaterialButton btnDontOwnLock = ViewBindings.findChildViewById(rootView, id);
      if (btnDontOwnLock == null) {
        break missingId;
      }

      id = R.id.btnGetStarted;
      MaterialButton btnGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (btnGetStarted == null) {
        break missingId;
      }

      id = R.id.btnGoBack;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBack == null) {
        break missingId;
      }

      // Assumes the root is a LinearLayout; any other type throws ClassCastException.
      return new ActivityKwiksetPairingBinding((LinearLayout) rootView, btnDontOwnLock,
          btnGetStarted, btnGoBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
