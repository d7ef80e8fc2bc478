/*
 * Wraps the permissions-description layout, exposing its three text views and the done image
 * button. Either inflate overload produces the tree and passes it to bind. bind checks each of the
 * four views in turn and throws naming the first missing one, so a returned binding always has
 * every field set.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

/**
 * Holds the views of activity_permissions_description under a ScrollView root.
 */
public final class ActivityPermissionsDescriptionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appPermissionsSubTitleTextView;

  @NonNull
  public final ImageButton doneImageButton;

  @NonNull
  public final TextView notificationsSubTitleTextView;

  @NonNull
  public final TextView notificationsTitleTextView;

  /**
   * Reached only from bind, after all four lookups have succeeded.
   */
  private ActivityPermissionsDescriptionBinding(@NonNull ScrollView rootView,
      @NonNull TextView appPermissionsSubTitleTextView, @NonNull ImageButton doneImageButton,
      @NonNull TextView notificationsSubTitleTextView,
      @NonNull TextView notificationsTitleTextView) {
    this.rootView = rootView;
    this.appPermissionsSubTitleTextView = appPermissionsSubTitleTextView;
    this.doneImageButton = doneImageButton;
    this.notificationsSubTitleTextView = notificationsSubTitleTextView;
    this.notificationsTitleTextView = notificationsTitleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionsDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionsDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so that the addView below is the single place where the root joins a
    // parent.
    View root = inflater.inflate(R.layout.activity_permissions_description, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionsDescriptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If doneImageButton is missing, the break leaves id set to R.id.doneImageButton.
    // appPermissionsSubTitleTextView was already found, and the two notification views are never
    // searched.
    missingId: {
      id = R.id.appPermissionsSubTitleTextView;
      TextView appPermissionsSubTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (appPermissionsSubTitleTextView == null) {
        break missingId;
      }

      id = R.id.doneImageButton;
      ImageButton doneImageButton = ViewBindings.findChildViewById(rootView, id);
      if (doneImageButton == null) {
        break missingId;
      }

      id = R.id.notificationsSubTitleTextView;
      TextView notificationsSubTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSubTitleTextView == null) {
        break missingId;
      }

      id = R.id.notificationsTitleTextView;
      TextView notificationsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsTitleTextView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and it must be a ScrollView.
      return new ActivityPermissionsDescriptionBinding((ScrollView) rootView,
          appPermissionsSubTitleTextView, doneImageButton, notificationsSubTitleTextView,
          notificationsTitleTextView);
    }
    // Resolves the numeric id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
