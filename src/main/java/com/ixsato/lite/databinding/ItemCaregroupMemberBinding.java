/*
 * Holds typed references to the name, status and warning views of the item_caregroup_member
 * layout, whose root is a RelativeLayout. inflate builds the tree and hands it to bind, which
 * resolves each child by id in a fixed order. bind returns a fully populated holder, or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

public final class ItemCaregroupMemberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final ImageView warningImageView;

  private ItemCaregroupMemberBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView nameTextView, @NonNull TextView statusTextView,
      @NonNull ImageView warningImageView) {
    this.rootView = rootView;
    this.nameTextView = nameTextView;
    this.statusTextView = statusTextView;
    this.warningImageView = warningImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCaregroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root is returned standalone, without layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCaregroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but never attaching through the inflater keeps attachment under the
    // flag below. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_caregroup_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCaregroupMemberBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding the view that was not found.
    int id;
    missingId: {
      // Lookups stop at the first absent view; with both nameTextView and warningImageView
      // missing, only nameTextView is reported.
      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.warningImageView;
      ImageView warningImageView = ViewBindings.findChildViewById(rootView, id);
      if (warningImageView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast.
      return new ItemCaregroupMemberBinding((RelativeLayout) rootView, nameTextView, statusTextView,
          warningImageView);
    }
    // The message carries the id's full resource name, for example one ending in
    // id/warningImageView when that view is the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
