/*
 * Binds the pendant pairing screen: a FrameLayout root with two MaterialButtons, three ImageViews
 * and two included sub-layouts. The included parts are exposed as their own binding objects. bind
 * finds each include's root by id and passes it to the nested type's bind. Both inflate overloads
 * end in bind, which throws naming the first required id it cannot find.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityIxsaToPendantPairingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnGoBack;

  @NonNull
  public final MaterialButton btnStartScanning;

  @NonNull
  public final ImageView ivIxsatoLogo;

  @NonNull
  public final ImageView ivMain;

  @NonNull
  public final ImageView ivTaliusLogo;

  /**
   * Nested binding over the included count-down layout, created inside this class's bind from the
   * view under R.id.layout_count_down_pendant.
   */
  @NonNull
  public final LayoutCountDownIxsaToPendantBinding layoutCountDownPendant;

  @NonNull
  public final LayoutPrepareIxsaToPendantBinding layoutPreparePendant;

  private ActivityIxsaToPendantPairingBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnGoBack, @NonNull MaterialButton btnStartScanning,
      @NonNull ImageView ivIxsatoLogo, @NonNull ImageView ivMain, @NonNull ImageView ivTaliusLogo,
      @NonNull LayoutCountDownIxsaToPendantBinding layoutCountDownPendant,
      @NonNull LayoutPrepareIxsaToPendantBinding layoutPreparePendant) {
    this.rootView = rootView;
    this.btnGoBack = btnGoBack;
    this.btnStartScanning = btnStartScanning;
    this.ivIxsatoLogo = ivIxsatoLogo;
    this.ivMain = ivMain;
    this.ivTaliusLogo = ivTaliusLogo;
    this.layoutCountDownPendant = layoutCountDownPendant;
    this.layoutPreparePendant = layoutPreparePendant;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIxsaToPendantPairingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attaching off so the parent only shapes layout params. The root is added by hand
   * when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ActivityIxsaToPendantPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fall_call_pendant_pairing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIxsaToPendantPairingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.iv_ixsato_logo;
      ImageView ivIxsatoLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivIxsatoLogo == null) {
        break missingId;
      }

      id = R.id.iv_main;
      ImageView ivMain = ViewBindings.findChildViewById(rootView, id);
      if (ivMain == null) {
        break missingId;
      }

      id = R.id.iv_talius_logo;
      ImageView ivTaliusLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivTaliusLogo == null) {
        break missingId;
      }

      id = R.id.layout_count_down_pendant;
      // Only the include's root is looked up here, as a plain View. Its children are resolved by
      // the nested bind that follows.
      View layoutCountDownPendant = ViewBindings.findChildViewById(rootView, id);
      if (layoutCountDownPendant == null) {
        break missingId;
      }
      LayoutCountDownIxsaToPendantBinding binding_layoutCountDownPendant = LayoutCountDownIxsaToPendantBinding.bind(layoutCountDownPendant);

      id = R.id.layout_prepare_pendant;
      View layoutPreparePendant = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreparePendant == null) {
        break missingId;
      }
      // Runs only after the count-down binding was built, so both nested bindings exist whenever
      // the constructor below is reached.
      LayoutPrepareIxsaToPendantBinding binding_layoutPreparePendant = LayoutPrepareIxsaToPendantBinding.bind(layoutPreparePendant);

      // The FrameLayout cast on the root is the last step that can fail, and it happens after
      // every lookup has succeeded.
      return new ActivityIxsaToPendantPairingBinding((FrameLayout) rootView, btnGoBack,
          btnStartScanning, ivIxsatoLogo, ivMain, ivTaliusLogo, binding_layoutCountDownPendant,
          binding_layoutPreparePendant);
    }
    // Reached only by a break, so id is the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
