/*
 * Binds the activity_setup_create_password layout using plain view binding rather than data
 * binding: it holds the root RelativeLayout, two text views, two edit texts and a submit button,
 * and has no rebinding state. inflate creates the view tree and passes it to bind. bind looks up
 * each required child by id in a fixed order and either builds the holder or throws an exception
 * that names the first id it could not find.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

/**
 * Final, with a private constructor, so instances come only from bind or the inflate methods that
 * call it.
 */
public final class ActivitySetupCreatePasswordBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view object that was passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView disclaimerTextView;

  @NonNull
  public final EditText passwordConfirmationEditText;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextView passwordRequirementsTextView;

  @NonNull
  public final Button submitButton;

  /**
   * Fields are set once here, and bind passes only views it has already checked to be non-null.
   */
  private ActivitySetupCreatePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView disclaimerTextView, @NonNull EditText passwordConfirmationEditText,
      @NonNull EditText passwordEditText, @NonNull TextView passwordRequirementsTextView,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.disclaimerTextView = disclaimerTextView;
    this.passwordConfirmationEditText = passwordConfirmationEditText;
    this.passwordEditText = passwordEditText;
    this.passwordRequirementsTextView = passwordRequirementsTextView;
    this.submitButton = submitButton;
  }

  /**
   * The narrower RelativeLayout return type still satisfies ViewBinding's getRoot.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupCreatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root is attached nowhere and the caller
    // must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupCreatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so that bind sees the layout's own root. Passing
    // true would make the inflater return parent instead of the inflated root.
    View root = inflater.inflate(R.layout.activity_setup_create_password, parent, false);
    if (attachToParent) {
      // Adds the root here instead; parent must be non-null whenever attachToParent is true, or
      // this line throws NullPointerException.
      parent.addView(root);
    }
    // Binding happens only after any attach, so a missing view is reported only after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySetupCreatePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each successful lookup falls through to the next, so reaching the constructor call means all
    // five views were found.
    missingId: {
      id = R.id.disclaimerTextView;
      TextView disclaimerTextView = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerTextView == null) {
        break missingId;
      }

      id = R.id.passwordConfirmationEditText;
      EditText passwordConfirmationEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmationEditText == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordRequirementsTextView;
      TextView passwordRequirementsTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordRequirementsTextView == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast requires the root view to be a RelativeLayout, or it throws ClassCastException.
      return new ActivitySetupCreatePasswordBinding((RelativeLayout) rootView, disclaimerTextView,
          passwordConfirmationEditText, passwordEditText, passwordRequirementsTextView,
          submitButton);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view,
    // for example disclaimerTextView if that lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    // Only a view missing from the layout reaches this line, because every successful path returns
    // inside the labeled block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
