/*
 * Gives typed access to the item_settings layout: a LinearLayout root with a summary TextView, a
 * title TextView and a SwitchMaterial toggle. Both inflate overloads create the tree and end in
 * bind. bind resolves the three children by id under the root and returns the binding only when
 * each one is present. The first id not found is reported by resource name in a
 * NullPointerException.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ItemSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView summaryTextView;

  @NonNull
  public final SwitchMaterial switchToggleItem;

  @NonNull
  public final TextView titleTextView;

  private ItemSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView summaryTextView,
      @NonNull SwitchMaterial switchToggleItem, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.summaryTextView = summaryTextView;
    this.switchToggleItem = switchToggleItem;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built with parent's layout parameters but is not attached by the inflater. It is
    // added by hand only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.summaryTextView;
      TextView summaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (summaryTextView == null) {
        break missingId;
      }

      // The id in the layout is switch_toggle_item while the field is switchToggleItem. Code that
      // looks up this id directly must use the underscore form.
      id = R.id.switch_toggle_item;
      // The variable is typed as SwitchMaterial, so a SwitchCompat or a plain Switch under this id
      // would fail the cast at this assignment.
      SwitchMaterial switchToggleItem = ViewBindings.findChildViewById(rootView, id);
      if (switchToggleItem == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. A root of another type than LinearLayout
      // throws a ClassCastException here.
      return new ItemSettingsBinding((LinearLayout) rootView, summaryTextView, switchToggleItem,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
