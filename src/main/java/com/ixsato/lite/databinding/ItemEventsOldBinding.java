/*
 * Gives typed access to the eleven child views of the item_events_old layout, whose root is a
 * LinearLayout. The inflate overloads inflate that layout, optionally add it to a parent, and pass
 * the root to bind. bind checks each id in turn and either builds the binding from all eleven
 * views or throws naming the first one it could not find. The resulting fields are final, so the
 * binding keeps the views found at creation.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

/**
 * Created only by bind, because the constructor is private.
 */
public final class ItemEventsOldBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to LinearLayout, and it is returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is the view that bind found under the id of the same name.
   */
  @NonNull
  public final TextView cancelledStatusTextView;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageView detailIndicatorImageView;

  @NonNull
  public final ImageView elderImageView;

  @NonNull
  public final TextView status1TextView;

  @NonNull
  public final TextView status2TextView;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final LinearLayout statusTextLayout;

  @NonNull
  public final TextView timeTextView;

  /**
   * bind calls this only once every lookup has returned a view, so no field starts out null.
   */
  private ItemEventsOldBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelledStatusTextView, @NonNull LinearLayout dateLayout,
      @NonNull TextView dateTextView, @NonNull ImageView detailIndicatorImageView,
      @NonNull ImageView elderImageView, @NonNull TextView status1TextView,
      @NonNull TextView status2TextView, @NonNull ImageView statusImageView,
      @NonNull LinearLayout statusLayout, @NonNull LinearLayout statusTextLayout,
      @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.cancelledStatusTextView = cancelledStatusTextView;
    this.dateLayout = dateLayout;
    this.dateTextView = dateTextView;
    this.detailIndicatorImageView = detailIndicatorImageView;
    this.elderImageView = elderImageView;
    this.status1TextView = status1TextView;
    this.status2TextView = status2TextView;
    this.statusImageView = statusImageView;
    this.statusLayout = statusLayout;
    this.statusTextLayout = statusTextLayout;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventsOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventsOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, serves only for building the root's layout params; adding the root to
    // the parent happens on the next lines.
    View root = inflater.inflate(R.layout.item_events_old, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs, so it stays in the parent even if bind then throws.
    return bind(root);
  }

  @NonNull
  public static ItemEventsOldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of the checks decides which id is reported. If dateLayout and timeTextView are
      // both missing, dateLayout is reported.
      id = R.id.cancelledStatusTextView;
      TextView cancelledStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelledStatusTextView == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.detailIndicatorImageView;
      ImageView detailIndicatorImageView = ViewBindings.findChildViewById(rootView, id);
      if (detailIndicatorImageView == null) {
        break missingId;
      }

      id = R.id.elderImageView;
      ImageView elderImageView = ViewBindings.findChildViewById(rootView, id);
      if (elderImageView == null) {
        break missingId;
      }

      id = R.id.status1TextView;
      TextView status1TextView = ViewBindings.findChildViewById(rootView, id);
      if (status1TextView == null) {
        break missingId;
      }

      id = R.id.status2TextView;
      TextView status2TextView = ViewBindings.findChildViewById(rootView, id);
      if (status2TextView == null) {
        break missingId;
      }

      id = R.id.statusImageView;
      ImageView statusImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusImageView == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.statusTextLayout;
      LinearLayout statusTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusTextLayout == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      return new ItemEventsOldBinding((LinearLayout) rootView, cancelledStatusTextView, dateLayout,
          dateTextView, detailIndicatorImageView, elderImageView, status1TextView,
          status2TextView, statusImageView, statusLayout, statusTextLayout, timeTextView);
    }
    // For example, a missing timeTextView yields com.ixsato.lite:id/timeTextView in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view makes bind fail at once, so no caller ever receives a binding with an absent
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
