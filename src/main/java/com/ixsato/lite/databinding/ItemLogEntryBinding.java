/*
 * Binds the item_log_entry layout: a LinearLayout root holding a copy Button and two TextViews.
 * inflate creates the tree from that layout and hands the root to bind. bind finds copyButton,
 * timestampTextView and titleTextView under the root, in that order. It returns the binding only
 * if all three exist; otherwise it throws with the resource name of the first one missing.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

public final class ItemLogEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button copyButton;

  @NonNull
  public final TextView timestampTextView;

  @NonNull
  public final TextView titleTextView;

  private ItemLogEntryBinding(@NonNull LinearLayout rootView, @NonNull Button copyButton,
      @NonNull TextView timestampTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.copyButton = copyButton;
    this.timestampTextView = timestampTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so parent, when given, only shapes
    // the root's layout parameters. addView attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_log_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.copyButton;
      // The declared variable type fixes the expected class. A view with this id but an unrelated
      // type fails with a ClassCastException at this assignment, not with the missing-view error.
      Button copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.timestampTextView;
      // The same id name is used in the item_log layout. The search is limited to the root passed
      // in, so the two layouts do not clash.
      TextView timestampTextView = ViewBindings.findChildViewById(rootView, id);
      if (timestampTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The LinearLayout cast runs only once all three children have been found.
      return new ItemLogEntryBinding((LinearLayout) rootView, copyButton, timestampTextView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
