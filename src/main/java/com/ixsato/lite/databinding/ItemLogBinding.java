/*
 * Gives typed access to the views of the item_log layout: a LinearLayout root and four TextViews.
 * Both inflate overloads build that tree and pass its root to bind. bind looks up each child by id
 * and creates the binding only when all four are found. If any is absent it throws, naming that
 * view's id, so an instance always has every public field set.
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

public final class ItemLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hashCodeTextView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView threadIdTextView;

  @NonNull
  public final TextView timestampTextView;

  private ItemLogBinding(@NonNull LinearLayout rootView, @NonNull TextView hashCodeTextView,
      @NonNull TextView messageTextView, @NonNull TextView threadIdTextView,
      @NonNull TextView timestampTextView) {
    this.rootView = rootView;
    this.hashCodeTextView = hashCodeTextView;
    this.messageTextView = messageTextView;
    this.threadIdTextView = threadIdTextView;
    this.timestampTextView = timestampTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters for the
    // root. Attaching is done by addView below. With attachToParent true, parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a check breaks out of the labeled block it still holds
    // the id that failed. With several views absent, the first one in this order is reported; for
    // example, if messageTextView and timestampTextView are both gone, the message names
    // messageTextView.
    int id;
    missingId: {
      id = R.id.hashCodeTextView;
      TextView hashCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (hashCodeTextView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.threadIdTextView;
      TextView threadIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (threadIdTextView == null) {
        break missingId;
      }

      id = R.id.timestampTextView;
      TextView timestampTextView = ViewBindings.findChildViewById(rootView, id);
      if (timestampTextView == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a LinearLayout
      // fails here with a ClassCastException rather than with the missing-view error.
      return new ItemLogBinding((LinearLayout) rootView, hashCodeTextView, messageTextView,
          threadIdTextView, timestampTextView);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its readable
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
