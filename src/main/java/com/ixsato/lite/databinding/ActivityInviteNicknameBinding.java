/*
 * Inflates or wraps activity_invite_nickname and exposes its LinearLayout root with two text
 * views, two buttons and a nickname EditText. inflate produces the view tree, and bind resolves
 * dataRatesTextView, errorTextView, nextButton, nicknameEditText and pairButton in that order. It
 * returns a binding only when all five exist. The first missing id ends the search and is reported
 * in a NullPointerException, so later views are never looked up.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of activity_invite_nickname. nextButton and pairButton are alternatives; the
 * activity shows one and hides the other.
 */
public final class ActivityInviteNicknameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dataRatesTextView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final EditText nicknameEditText;

  /**
   * Required in the same way as nextButton: bind fails if either button is absent from the layout,
   * whatever their visibility is later.
   */
  @NonNull
  public final MaterialButton pairButton;

  private ActivityInviteNicknameBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dataRatesTextView, @NonNull TextView errorTextView,
      @NonNull MaterialButton nextButton, @NonNull EditText nicknameEditText,
      @NonNull MaterialButton pairButton) {
    this.rootView = rootView;
    this.dataRatesTextView = dataRatesTextView;
    this.errorTextView = errorTextView;
    this.nextButton = nextButton;
    this.nicknameEditText = nicknameEditText;
    this.pairButton = pairButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent, the inflater can build layout params suited to it; attachToRoot
    // stays false, so attaching happens only through addView below, which then needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_invite_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteNicknameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.dataRatesTextView;
      TextView dataRatesTextView = ViewBindings.findChildViewById(rootView, id);
      if (dataRatesTextView == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.nicknameEditText;
      EditText nicknameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameEditText == null) {
        break missingId;
      }

      id = R.id.pairButton;
      MaterialButton pairButton = ViewBindings.findChildViewById(rootView, id);
      if (pairButton == null) {
        break missingId;
      }

      return new ActivityInviteNicknameBinding((LinearLayout) rootView, dataRatesTextView,
          errorTextView, nextButton, nicknameEditText, pairButton);
    }
    // getResourceName gives the resource name of the id still held from the failed lookup, such as
    // package:id/nextButton, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
