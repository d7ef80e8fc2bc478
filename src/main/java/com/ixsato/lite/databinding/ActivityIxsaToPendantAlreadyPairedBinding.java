/*
 * Binds the already-paired pendant screen: a FrameLayout root with three MaterialButtons, three
 * ImageViews and two included sub-layouts. Each included part is wrapped in its own binding type.
 * bind first finds the include's root view by id, then passes it to that type's bind, which
 * resolves that sub-layout's children. The result is a small tree of bindings built in one pass,
 * reached through this object's fields.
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

public final class ActivityIxsaToPendantAlreadyPairedBinding implements ViewBinding {
  /**
   * Root of the bound tree, cast to FrameLayout in bind and returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnGoBack;

  @NonNull
  public final MaterialButton btnHomePage;

  @NonNull
  public final MaterialButton btnResetScan;

  @NonNull
  public final ImageView ivIxsatoLogo;

  @NonNull
  public final ImageView ivMain;

  @NonNull
  public final ImageView ivTaliusLogo;

  /**
   * Child binding built from the view found under R.id.layout_count_down_pendant. The included
   * layout's own views are reached through it, not through this class.
   */
  @NonNull
  public final LayoutCountDownIxsaToPendantBinding layoutCountDownPendant;

  @NonNull
  public final LayoutPrepareIxsaToPendantBinding layoutPreparePendant;

  private ActivityIxsaToPendantAlreadyPairedBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnGoBack, @NonNull MaterialButton btnHomePage,
      @NonNull MaterialButton btnResetScan, @NonNull ImageView ivIxsatoLogo,
      @NonNull ImageView ivMain, @NonNull ImageView ivTaliusLogo,
      @NonNull LayoutCountDownIxsaToPendantBinding layoutCountDownPendant,
      @NonNull LayoutPrepareIxsaToPendantBinding layoutPreparePendant) {
    this.rootView = rootView;
    this.btnGoBack = btnGoBack;
    this.btnHomePage = btnHomePage;
    this.btnResetScan = btnResetScan;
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
  public static ActivityIxsaToPendantAlreadyPairedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attaching off, so parent only supplies layout params. The root is added
   * afterwards when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ActivityIxsaToPendantAlreadyPairedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fall_call_pendant_already_paired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIxsaToPendantAlreadyPairedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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
      // Kept as a plain View because only its presence is checked here. Typing and checking its
      // children is left to the nested bind on the next line.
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
      // At this point the count-down binding already exists. If layout_prepare_pendant is missing,
      // that binding is simply discarded when the block breaks.
      LayoutPrepareIxsaToPendantBinding binding_layoutPreparePendant = LayoutPrepareIxsaToPendantBinding.bind(layoutPreparePendant);

      // All lookups have passed, so the FrameLayout cast on the root is the only step left that
      // can fail, throwing ClassCastException.
      return new ActivityIxsaToPendantAlreadyPairedBinding((FrameLayout) rootView, btnGoBack,
          btnHomePage, btnResetScan, ivIxsatoLogo, ivMain, ivTaliusLogo,
          binding_layoutCountDownPendant, binding_layoutPreparePendant);
    }
    // Only a break reaches this point, so id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
