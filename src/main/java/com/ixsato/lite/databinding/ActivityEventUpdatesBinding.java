/*
 * Binds the event-updates layout, whose root is a SwipeRefreshLayout, to typed fields: a
 * RecyclerView, two text views, a summary container and a separator. Both inflate paths end in
 * bind. bind resolves the five child ids in order and throws naming the first one that is absent.
 * The root itself fills the swipeRefreshLayout field rather than being looked up as a child.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

public final class ActivityEventUpdatesBinding implements ViewBinding {
  /**
   * Same object as swipeRefreshLayout. Both fields point at the root: this one backs getRoot, the
   * other is public.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView eventUpdatesRecyclerView;

  @NonNull
  public final TextView lastUpdatedTextView;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final LinearLayout summaryLayout;

  @NonNull
  public final View summarySeparator;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityEventUpdatesBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView eventUpdatesRecyclerView, @NonNull TextView lastUpdatedTextView,
      @NonNull TextView statusTextView, @NonNull LinearLayout summaryLayout,
      @NonNull View summarySeparator, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.eventUpdatesRecyclerView = eventUpdatesRecyclerView;
    this.lastUpdatedTextView = lastUpdatedTextView;
    this.statusTextView = statusTextView;
    this.summaryLayout = summaryLayout;
    this.summarySeparator = summarySeparator;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventUpdatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attaching off, so parent only supplies layout params. It adds the root
   * afterwards only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ActivityEventUpdatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_event_updates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventUpdatesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.eventUpdatesRecyclerView;
      RecyclerView eventUpdatesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (eventUpdatesRecyclerView == null) {
        break missingId;
      }

      id = R.id.lastUpdatedTextView;
      TextView lastUpdatedTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdatedTextView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.summaryLayout;
      LinearLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      id = R.id.summarySeparator;
      View summarySeparator = ViewBindings.findChildViewById(rootView, id);
      if (summarySeparator == null) {
        break missingId;
      }

      // The refresh layout is the root itself, not a child, so it is cast instead of searched for.
      // A root of another type throws ClassCastException here, after every child has been found.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new ActivityEventUpdatesBinding((SwipeRefreshLayout) rootView,
          eventUpdatesRecyclerView, lastUpdatedTextView, statusTextView, summaryLayout,
          summarySeparator, swipeRefreshLayout);
    }
    // Reached only through a break, so id is the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
