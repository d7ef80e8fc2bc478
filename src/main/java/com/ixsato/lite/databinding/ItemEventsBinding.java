/*
 * Holds typed references to the two image views and three text views of the item_events layout,
 * whose root is a ConstraintLayout. Either inflate overload creates the tree and hands it to bind.
 * bind resolves each child by id in a fixed order and passes all five to the private constructor.
 * If any lookup fails, it throws a NullPointerException naming the first id not found. Every field
 * is final and set once.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

public final class ItemEventsBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView detailIndicatorImageView;

  @NonNull
  public final ImageView elderImageView;

  @NonNull
  public final TextView elderNicknameTextView;

  @NonNull
  public final TextView elderStatusTextView;

  @NonNull
  public final TextView eventDateTextView;

  /**
   * Called only from bind once all five lookups succeeded, so no field is ever null.
   */
  private ItemEventsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView detailIndicatorImageView, @NonNull ImageView elderImageView,
      @NonNull TextView elderNicknameTextView, @NonNull TextView elderStatusTextView,
      @NonNull TextView eventDateTextView) {
    this.rootView = rootView;
    this.detailIndicatorImageView = detailIndicatorImageView;
    this.elderImageView = elderImageView;
    this.elderNicknameTextView = elderNicknameTextView;
    this.elderStatusTextView = elderStatusTextView;
    this.eventDateTextView = eventDateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root comes back standalone, without layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build matching layout parameters. Attachment is left to
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventsBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding the view that was not found.
    int id;
    missingId: {
      // The order here decides what is reported. For example, if eventDateTextView and
      // elderImageView are both missing, the break happens at elderImageView and the error names
      // it, since eventDateTextView is never reached.
      id = R.id.detailIndicatorImageView;
      // findChildViewById looks only at descendants of rootView, so an id placed on the root
      // itself would not be found.
      ImageView detailIndicatorImageView = ViewBindings.findChildViewById(rootView, id);
      if (detailIndicatorImageView == null) {
        break missingId;
      }

      id = R.id.elderImageView;
      ImageView elderImageView = ViewBindings.findChildViewById(rootView, id);
      if (elderImageView == null) {
        break missingId;
      }

      id = R.id.elderNicknameTextView;
      TextView elderNicknameTextView = ViewBindings.findChildViewById(rootView, id);
      if (elderNicknameTextView == null) {
        break missingId;
      }

      id = R.id.elderStatusTextView;
      TextView elderStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (elderStatusTextView == null) {
        break missingId;
      }

      id = R.id.eventDateTextView;
      TextView eventDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventDateTextView == null) {
        break missingId;
      }

      // Throws ClassCastException instead of the missing-view error if the layout's root is not a
      // ConstraintLayout.
      return new ItemEventsBinding((ConstraintLayout) rootView, detailIndicatorImageView,
          elderImageView, elderNicknameTextView, elderStatusTextView, eventDateTextView);
    }
    // getResourceName gives the id's package:type/entry name, so the message shows, for example, a
    // name ending in id/elderStatusTextView rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
