/*
 * Binds the redeem_promo_alert_layout layout: a LinearLayout root holding a TextInputEditText for
 * the promo code plus cancel and save MaterialButtons. inflate creates the tree and passes the
 * root to bind. bind finds the three children by id and builds the binding only when all are
 * present. Otherwise it throws a NullPointerException naming the first id that is absent.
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
import com.google.android.material.textfield.TextInputEditText;

public final class RedeemPromoAlertLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnEditPromoCancel;

  @NonNull
  public final MaterialButton btnEditPromoSave;

  /**
   * Typed as TextInputEditText, so a view of a different class under et_promo_code fails the cast
   * at assignment in bind.
   */
  @NonNull
  public final TextInputEditText etPromoCode;

  private RedeemPromoAlertLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnEditPromoCancel, @NonNull MaterialButton btnEditPromoSave,
      @NonNull TextInputEditText etPromoCode) {
    this.rootView = rootView;
    this.btnEditPromoCancel = btnEditPromoCancel;
    this.btnEditPromoSave = btnEditPromoSave;
    this.etPromoCode = etPromoCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RedeemPromoAlertLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RedeemPromoAlertLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view, so parent only supplies layout parameters.
    // addView attaches it when requested, and that requires parent to be non-null.
    View root = inflater.inflate(R.layout.redeem_promo_alert_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedeemPromoAlertLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run cancel, then save, then the code field. If both buttons are missing, only
      // btn_edit_promo_cancel is named in the error.
      id = R.id.btn_edit_promo_cancel;
      MaterialButton btnEditPromoCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnEditPromoCancel == null) {
        break missingId;
      }

      id = R.id.btn_edit_promo_save;
      MaterialButton btnEditPromoSave = ViewBindings.findChildViewById(rootView, id);
      if (btnEditPromoSave == null) {
        break missingId;
      }

      id = R.id.et_promo_code;
      TextInputEditText etPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (etPromoCode == null) {
        break missingId;
      }

      // All three children were found. A root that is not a LinearLayout still fails here with a
      // ClassCastException.
      return new RedeemPromoAlertLayoutBinding((LinearLayout) rootView, btnEditPromoCancel,
          btnEditPromoSave, etPromoCode);
    }
    // This is reached only after a break. getResourceName gives the readable name of the id that
    // failed, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
