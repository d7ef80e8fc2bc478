/*
 * Holds a typed reference to the single separator text view of the item_event_updates_separator
 * layout, whose root is a LinearLayout. inflate builds the tree and passes it to bind. With only
 * one view to find, bind checks it directly and throws a NullPointerException with its resource
 * name when it is absent.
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

public final class ItemEventUpdatesSeparatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView separatorTextView;

  private ItemEventUpdatesSeparatorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView separatorTextView) {
    this.rootView = rootView;
    this.separatorTextView = separatorTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventUpdatesSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is returned unattached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventUpdatesSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.item_event_updates_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventUpdatesSeparatorBinding bind(@NonNull View rootView) {
    // findChildViewById searches below rootView, so the id must sit on a descendant, not on the
    // root itself.
    int id = R.id.separatorTextView;
    TextView separatorTextView = ViewBindings.findChildViewById(rootView, id);
    if (separatorTextView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast needs a LinearLayout root; any other root type raises ClassCastException.
    return new ItemEventUpdatesSeparatorBinding((LinearLayout) rootView, separatorTextView);
  }
}
