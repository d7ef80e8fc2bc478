/*
 * Finds the login form's two text inputs, error text and two buttons once and keeps them in final
 * fields for the login screen to read and update. Unlike the invite layouts, the root is a
 * ScrollView, and getRoot returns that type. Both inflate overloads hand the root to bind, which
 * checks the five views in a fixed order and builds the binding only when all are present,
 * otherwise throwing with the first missing view's name.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of activity_login under a ScrollView root. Every field is non-null, because
 * bind builds an instance only after every lookup succeeds.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final MaterialButton forgotPasswordButton;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final EditText passwordEditText;

  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull EditText emailEditText,
      @NonNull TextView errorTextView, @NonNull MaterialButton forgotPasswordButton,
      @NonNull MaterialButton loginButton, @NonNull EditText passwordEditText) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.errorTextView = errorTextView;
    this.forgotPasswordButton = forgotPasswordButton;
    this.loginButton = loginButton;
    this.passwordEditText = passwordEditText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Narrows ViewBinding's View return type to ScrollView, so callers can use scrolling calls on
    // the root without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only takes layout params from parent; the explicit addView attaches, so bind
    // always receives the ScrollView root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Five lookups run in this order and the first null ends them; if only passwordEditText is
    // missing, the other four are all found first, and id is R.id.passwordEditText when the break
    // reaches the throw.
    missingId: {
      id = R.id.emailEditText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.forgotPasswordButton;
      MaterialButton forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.loginButton;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      // rootView must be a ScrollView here; a root of another type throws ClassCastException even
      // when all five views were found.
      return new ActivityLoginBinding((ScrollView) rootView, emailEditText, errorTextView,
          forgotPasswordButton, loginButton, passwordEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The full resource name, of the form package:id/entry, goes into a NullPointerException's
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
