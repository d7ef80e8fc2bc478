/*
 * Wraps the activity_setup_name_email_entry layout, whose root is a RelativeLayout, and exposes a
 * continue button and three edit texts. The inflate methods build the tree and defer to bind. bind
 * requires all four children to be present, and it fills scrollView with the root itself rather
 * than looking it up. An instance therefore exists only when every listed child was found.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

public final class ActivitySetupNameEmailEntryBinding implements ViewBinding {
  /**
   * Typed RelativeLayout because bind casts the incoming root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final EditText firstNameEditText;

  @NonNull
  public final EditText lastNameEditText;

  /**
   * Not a separate child: bind stores the root here, so scrollView and getRoot() return the same
   * RelativeLayout object.
   */
  @NonNull
  public final RelativeLayout scrollView;

  private ActivitySetupNameEmailEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull Button continueButton, @NonNull EditText emailEditText,
      @NonNull EditText firstNameEditText, @NonNull EditText lastNameEditText,
      @NonNull RelativeLayout scrollView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.emailEditText = emailEditText;
    this.firstNameEditText = firstNameEditText;
    this.lastNameEditText = lastNameEditText;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupNameEmailEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent, and the caller is responsible for attaching
    // getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupNameEmailEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. The parent, when given, only shapes the root's layout
    // parameters, and addView below performs the attachment.
    View root = inflater.inflate(R.layout.activity_setup_name_email_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupNameEmailEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Only the four edit texts and the button are looked up. The first one missing breaks out with
    // id naming it.
    missingId: {
      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      EditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.lastNameEditText;
      EditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      // No lookup is made for scrollView, so it cannot be reported as missing. A root that is not
      // a RelativeLayout throws ClassCastException here, after the four lookups have succeeded.
      RelativeLayout scrollView = (RelativeLayout) rootView;

      return new ActivitySetupNameEmailEntryBinding((RelativeLayout) rootView, continueButton,
          emailEditText, firstNameEditText, lastNameEditText, scrollView);
    }
    // For example, if lastNameEditText is the only missing view, the first three lookups pass and
    // the message ends in ":id/lastNameEditText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
