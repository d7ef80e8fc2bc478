/*
 * Binds the events layout: a SwipeRefreshLayout root holding one RecyclerView, with both exposed
 * as fields. There is only one required child, so bind needs no labeled block and throws directly
 * when that child is absent. Both inflate overloads end in bind.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

public final class ActivityEventsBinding implements ViewBinding {
  /**
   * Same object as swipeRefreshLayout. The root is stored once for getRoot and once as a public
   * field.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView eventsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityEventsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView eventsRecyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.eventsRecyclerView = eventsRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so parent only shapes the layout params. The root is added
   * afterwards when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ActivityEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventsBinding bind(@NonNull View rootView) {
    // The single lookup that can fail. On null, the id is turned into its resource name for the
    // exception message.
    int id = R.id.eventsRecyclerView;
    RecyclerView eventsRecyclerView = ViewBindings.findChildViewById(rootView, id);
    if (eventsRecyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root doubles as the refresh layout, so it is cast, not searched for. A root of any other
    // type throws ClassCastException here.
    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

    return new ActivityEventsBinding((SwipeRefreshLayout) rootView, eventsRecyclerView,
        swipeRefreshLayout);
  }
}
