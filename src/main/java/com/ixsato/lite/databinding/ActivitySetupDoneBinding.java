/*
 * Wraps the inflated activity_setup_done layout, whose root must be a ScrollView, and exposes five
 * required child views as final fields. Callers either use inflate, which builds the view tree and
 * passes it to bind, or call bind directly on a tree they already hold. bind looks up every child
 * by id and then either builds the object or throws, so a returned instance never holds a missing
 * view.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

public final class ActivitySetupDoneBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed as ScrollView because bind casts the root to that type before
   * storing it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView accountCreatedImageView;

  @NonNull
  public final TextView accountCreatedTextView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView welcomeTextView;

  /**
   * Private, so bind is the only caller, and bind passes a value only after its null check.
   */
  private ActivitySetupDoneBinding(@NonNull ScrollView rootView,
      @NonNull ImageView accountCreatedImageView, @NonNull TextView accountCreatedTextView,
      @NonNull MaterialButton continueButton, @NonNull TextView subtitleTextView,
      @NonNull TextView welcomeTextView) {
    this.rootView = rootView;
    this.accountCreatedImageView = accountCreatedImageView;
    this.accountCreatedTextView = accountCreatedTextView;
    this.continueButton = continueButton;
    this.subtitleTextView = subtitleTextView;
    this.welcomeTextView = welcomeTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not generated from any container, and the
    // root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach the root. The parent is still passed so the root's layout
    // parameters are generated for it, and attachment, when asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_setup_done, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true requires a non-null parent, because a null parent makes
      // this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupDoneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first lookup that returns null leaves this block with id still holding that view's id.
    // Views are checked in the listed order, and only the first missing one is reported.
    missingId: {
      id = R.id.accountCreatedImageView;
      ImageView accountCreatedImageView = ViewBindings.findChildViewById(rootView, id);
      if (accountCreatedImageView == null) {
        break missingId;
      }

      id = R.id.accountCreatedTextView;
      TextView accountCreatedTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountCreatedTextView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.welcomeTextView;
      TextView welcomeTextView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTextView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a ScrollView.
      return new ActivitySetupDoneBinding((ScrollView) rootView, accountCreatedImageView,
          accountCreatedTextView, continueButton, subtitleTextView, welcomeTextView);
    }
    // getResourceName returns the full package:type/entry name, so a missing subtitleTextView
    // produces a message ending in ":id/subtitleTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
