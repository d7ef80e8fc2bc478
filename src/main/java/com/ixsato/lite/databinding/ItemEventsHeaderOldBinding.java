/*
 * Gives typed access to the views of the item_events_header_old layout, whose root is a
 * RelativeLayout. Either inflate overload inflates that layout, attaches it by hand if asked, and
 * passes the root to bind. bind looks up fourteen child views by id in a fixed order. It builds
 * the binding only when all fourteen are present, and otherwise throws naming the first id that is
 * missing. Every field is final and set once, so a binding always refers to the views found when
 * it was created.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

/**
 * Only bind creates instances, because the constructor is private.
 */
public final class ItemEventsHeaderOldBinding implements ViewBinding {
  /**
   * This is the same view handed to bind, cast to RelativeLayout, and it is what getRoot returns.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is the view bind found under the id of exactly the same name.
   */
  @NonNull
  public final TextView cancelledStatusLine1TextView;

  @NonNull
  public final TextView cancelledStatusLine2TextView;

  @NonNull
  public final ImageView elderImageView;

  @NonNull
  public final LinearLayout elderLayout;

  @NonNull
  public final TextView elderWatchTextView;

  @NonNull
  public final TextView historyTextView;

  @NonNull
  public final TextView lastCheckedTextView;

  @NonNull
  public final TextView nicknameTextView;

  @NonNull
  public final TextView noRecentRequestsTextView;

  @NonNull
  public final Button reconfigureButton;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final TextView statusLine1TextView;

  @NonNull
  public final TextView statusLine2TextView;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Reached only after every lookup in bind succeeded, so none of the fifteen arguments is null.
   */
  private ItemEventsHeaderOldBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelledStatusLine1TextView,
      @NonNull TextView cancelledStatusLine2TextView, @NonNull ImageView elderImageView,
      @NonNull LinearLayout elderLayout, @NonNull TextView elderWatchTextView,
      @NonNull TextView historyTextView, @NonNull TextView lastCheckedTextView,
      @NonNull TextView nicknameTextView, @NonNull TextView noRecentRequestsTextView,
      @NonNull Button reconfigureButton, @NonNull Button settingsButton,
      @NonNull TextView statusLine1TextView, @NonNull TextView statusLine2TextView,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.cancelledStatusLine1TextView = cancelledStatusLine1TextView;
    this.cancelledStatusLine2TextView = cancelledStatusLine2TextView;
    this.elderImageView = elderImageView;
    this.elderLayout = elderLayout;
    this.elderWatchTextView = elderWatchTextView;
    this.historyTextView = historyTextView;
    this.lastCheckedTextView = lastCheckedTextView;
    this.nicknameTextView = nicknameTextView;
    this.noRecentRequestsTextView = noRecentRequestsTextView;
    this.reconfigureButton = reconfigureButton;
    this.settingsButton = settingsButton;
    this.statusLine1TextView = statusLine1TextView;
    this.statusLine2TextView = statusLine2TextView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventsHeaderOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventsHeaderOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the parent is only given so layout params can be
    // built for the root.
    View root = inflater.inflate(R.layout.item_events_header_old, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because bind comes after addView, a root that fails binding has already been added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemEventsHeaderOldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in this order and stop at the first null. If both elderLayout and titleLayout
      // are missing, only elderLayout is reported.
      id = R.id.cancelledStatusLine1TextView;
      TextView cancelledStatusLine1TextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelledStatusLine1TextView == null) {
        break missingId;
      }

      id = R.id.cancelledStatusLine2TextView;
      TextView cancelledStatusLine2TextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelledStatusLine2TextView == null) {
        break missingId;
      }

      id = R.id.elderImageView;
      ImageView elderImageView = ViewBindings.findChildViewById(rootView, id);
      if (elderImageView == null) {
        break missingId;
      }

      id = R.id.elderLayout;
      LinearLayout elderLayout = ViewBindings.findChildViewById(rootView, id);
      if (elderLayout == null) {
        break missingId;
      }

      id = R.id.elderWatchTextView;
      TextView elderWatchTextView = ViewBindings.findChildViewById(rootView, id);
      if (elderWatchTextView == null) {
        break missingId;
      }

      id = R.id.historyTextView;
      TextView historyTextView = ViewBindings.findChildViewById(rootView, id);
      if (historyTextView == null) {
        break missingId;
      }

      id = R.id.lastCheckedTextView;
      TextView lastCheckedTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastCheckedTextView == null) {
        break missingId;
      }

      id = R.id.nicknameTextView;
      TextView nicknameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nicknameTextView == null) {
        break missingId;
      }

      id = R.id.noRecentRequestsTextView;
      TextView noRecentRequestsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noRecentRequestsTextView == null) {
        break missingId;
      }

      id = R.id.reconfigureButton;
      Button reconfigureButton = ViewBindings.findChildViewById(rootView, id);
      if (reconfigureButton == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      Button settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.statusLine1TextView;
      TextView statusLine1TextView = ViewBindings.findChildViewById(rootView, id);
      if (statusLine1TextView == null) {
        break missingId;
      }

      id = R.id.statusLine2TextView;
      TextView statusLine2TextView = ViewBindings.findChildViewById(rootView, id);
      if (statusLine2TextView == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root is cast only after all child lookups have passed, so a wrong root type is found
      // last.
      return new ItemEventsHeaderOldBinding((RelativeLayout) rootView, cancelledStatusLine1TextView,
          cancelledStatusLine2TextView, elderImageView, elderLayout, elderWatchTextView,
          historyTextView, lastCheckedTextView, nicknameTextView, noRecentRequestsTextView,
          reconfigureButton, settingsButton, statusLine1TextView, statusLine2TextView,
          titleLayout);
    }
    // For example, a missing titleLayout is reported as com.ixsato.lite:id/titleLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // A mismatch between layout and binding shows up here as NullPointerException, not later as a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
