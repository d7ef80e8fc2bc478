/*
 * Binds the activity_care_group_members layout, whose root is a SwipeRefreshLayout holding an
 * invite button, an invite container and a RecyclerView of members. inflate builds the tree and
 * passes it to bind, which looks up the three children by id. The swipe layout field is simply the
 * root itself. If any child is missing, bind throws a NullPointerException naming that id.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

public final class ActivityCareGroupMembersBinding implements ViewBinding {
  /**
   * rootView and swipeRefreshLayout end up holding the same object; getRoot returns one and the
   * public field exposes the other.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final Button inviteButton;

  @NonNull
  public final LinearLayout inviteLayout;

  @NonNull
  public final RecyclerView membersRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private; instances come only from bind, with every view already found.
   */
  private ActivityCareGroupMembersBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull Button inviteButton, @NonNull LinearLayout inviteLayout,
      @NonNull RecyclerView membersRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.inviteButton = inviteButton;
    this.inviteLayout = inviteLayout;
    this.membersRecyclerView = membersRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCareGroupMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCareGroupMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root is what gets bound; it is added to parent
    // afterwards only when asked.
    View root = inflater.inflate(R.layout.activity_care_group_members, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCareGroupMembersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the exception below, so the constructor only
    // sees found views.
    missingId: {
      id = R.id.inviteButton;
      Button inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.inviteLayout;
      LinearLayout inviteLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteLayout == null) {
        break missingId;
      }

      id = R.id.membersRecyclerView;
      RecyclerView membersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (membersRecyclerView == null) {
        break missingId;
      }

      // No id lookup is needed here, because the swipe layout is the root view itself; the cast
      // throws ClassCastException if the layout's top element is some other type.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      // The same root object is passed twice, once as rootView and once as swipeRefreshLayout.
      return new ActivityCareGroupMembersBinding((SwipeRefreshLayout) rootView, inviteButton,
          inviteLayout, membersRecyclerView, swipeRefreshLayout);
    }
    // The message carries the full resource name of the id that was not found, not the bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
