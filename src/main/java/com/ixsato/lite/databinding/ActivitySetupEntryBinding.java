/*
 * Wraps the activity_setup_entry layout, whose root must be a ScrollView, and exposes twenty-two
 * required child views as final fields: three card views with their images, titles and subtitles,
 * plus a done button, a settings image button and a title. The inflate methods create the tree and
 * pass it to bind. bind looks each view up by id, stops at the first one missing and reports it by
 * resource name, and only builds the object when every view is present. A caller therefore gets
 * either a binding with every field set or an exception.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ActivitySetupEntryBinding implements ViewBinding {
  /**
   * Exposed through getRoot. It is the same object that bind received, cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * arrowImageView and arrowImageView2 are separate ids, and bind requires both, so removing
   * either from the layout makes bind throw.
   */
  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final ImageView arrowImageView2;

  /**
   * The field name matches its id, spelled careGiverCardView, while the caregiver views below use
   * a lowercase g. Renaming a field or its id on only one side breaks the R.id reference in bind.
   */
  @NonNull
  public final MaterialCardView careGiverCardView;

  @NonNull
  public final ImageView caregiverActiveStatusImageView;

  @NonNull
  public final ImageView caregiverImageView;

  @NonNull
  public final TextView caregiverSubTitleTextView;

  @NonNull
  public final TextView caregiverTitleTextView;

  @NonNull
  public final TextView createAccountTitleTextView;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final ImageView elderActiveStatusImageView;

  @NonNull
  public final MaterialCardView elderCardView;

  @NonNull
  public final ImageView elderImageView;

  @NonNull
  public final TextView elderSubTitleTextView;

  @NonNull
  public final TextView elderTitleTextView;

  /**
   * logInCardView and logInTitleTextView use a capital I, while loginTitleTextView and the other
   * login views do not. loginTitleTextView and logInTitleTextView are two distinct ids, and bind
   * looks up both.
   */
  @NonNull
  public final MaterialCardView logInCardView;

  @NonNull
  public final TextView logInTitleTextView;

  @NonNull
  public final ImageView loginArrowImageView;

  @NonNull
  public final ImageView loginImageView;

  @NonNull
  public final TextView loginSubTitleTextView;

  @NonNull
  public final TextView loginTitleTextView;

  /**
   * This is an ImageButton, not a MaterialButton like doneButton. The view carrying this id in the
   * layout must be an ImageButton for the assignment in bind to succeed.
   */
  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final TextView titleTextView;

  /**
   * Takes twenty-three parameters, many of them sharing the types ImageView or TextView. Their
   * order must match the call in bind exactly, because a swap of same-typed arguments compiles but
   * binds the wrong views.
   */
  private ActivitySetupEntryBinding(@NonNull ScrollView rootView, @NonNull ImageView arrowImageView,
      @NonNull ImageView arrowImageView2, @NonNull MaterialCardView careGiverCardView,
      @NonNull ImageView caregiverActiveStatusImageView, @NonNull ImageView caregiverImageView,
      @NonNull TextView caregiverSubTitleTextView, @NonNull TextView caregiverTitleTextView,
      @NonNull TextView createAccountTitleTextView, @NonNull MaterialButton doneButton,
      @NonNull ImageView elderActiveStatusImageView, @NonNull MaterialCardView elderCardView,
      @NonNull ImageView elderImageView, @NonNull TextView elderSubTitleTextView,
      @NonNull TextView elderTitleTextView, @NonNull MaterialCardView logInCardView,
      @NonNull TextView logInTitleTextView, @NonNull ImageView loginArrowImageView,
      @NonNull ImageView loginImageView, @NonNull TextView loginSubTitleTextView,
      @NonNull TextView loginTitleTextView, @NonNull ImageButton settingsButton,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.arrowImageView2 = arrowImageView2;
    this.careGiverCardView = careGiverCardView;
    this.caregiverActiveStatusImageView = caregiverActiveStatusImageView;
    this.caregiverImageView = caregiverImageView;
    this.caregiverSubTitleTextView = caregiverSubTitleTextView;
    this.caregiverTitleTextView = caregiverTitleTextView;
    this.createAccountTitleTextView = createAccountTitleTextView;
    this.doneButton = doneButton;
    this.elderActiveStatusImageView = elderActiveStatusImageView;
    this.elderCardView = elderCardView;
    this.elderImageView = elderImageView;
    this.elderSubTitleTextView = elderSubTitleTextView;
    this.elderTitleTextView = elderTitleTextView;
    this.logInCardView = logInCardView;
    this.logInTitleTextView = logInTitleTextView;
    this.loginArrowImageView = loginArrowImageView;
    this.loginImageView = loginImageView;
    this.loginSubTitleTextView = loginSubTitleTextView;
    this.loginTitleTextView = loginTitleTextView;
    this.settingsButton = settingsButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView root, which is the view a caller places on screen or adds to a
    // container.
    return rootView;
  }

  @NonNull
  public static ActivitySetupEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching. The root's own layout parameters are not
    // applied until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is false regardless of attachToParent. The parent
    // only supplies layout parameters here, and attachment is handled on the next lines.
    View root = inflater.inflate(R.layout.activity_setup_entry, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Twenty-two lookups run in field order. The first null result jumps past the return with id
    // naming that view, so later views are not searched once one is missing.
    missingId: {
      id = R.id.arrowImageView;
      // findChildViewById searches below rootView rather than matching the root itself. If a view
      // with this id exists but has a different class, the assignment throws ClassCastException
      // instead of taking the missing-id path.
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.arrowImageView2;
      ImageView arrowImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView2 == null) {
        break missingId;
      }

      // Each card view is fetched ahead of the image and text views for its own group, except that
      // the elder card comes after elderActiveStatusImageView. This follows the alphabetical order
      // of the ids, which also decides which missing view gets reported first.
      id = R.id.careGiverCardView;
      MaterialCardView careGiverCardView = ViewBindings.findChildViewById(rootView, id);
      if (careGiverCardView == null) {
        break missingId;
      }

      id = R.id.caregiverActiveStatusImageView;
      ImageView caregiverActiveStatusImageView = ViewBindings.findChildViewById(rootView, id);
      if (caregiverActiveStatusImageView == null) {
        break missingId;
      }

      id = R.id.caregiverImageView;
      ImageView caregiverImageView = ViewBindings.findChildViewById(rootView, id);
      if (caregiverImageView == null) {
        break missingId;
      }

      id = R.id.caregiverSubTitleTextView;
      TextView caregiverSubTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (caregiverSubTitleTextView == null) {
        break missingId;
      }

      id = R.id.caregiverTitleTextView;
      TextView caregiverTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (caregiverTitleTextView == null) {
        break missingId;
      }

      id = R.id.createAccountTitleTextView;
      TextView createAccountTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (createAccountTitleTextView == null) {
        break missingId;
      }

      id = R.id.doneButton;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.elderActiveStatusImageView;
      ImageView elderActiveStatusImageView = ViewBindings.findChildViewById(rootView, id);
      if (elderActiveStatusImageView == null) {
        break missingId;
      }

      id = R.id.elderCardView;
      MaterialCardView elderCardView = ViewBindings.findChildViewById(rootView, id);
      if (elderCardView == null) {
        break missingId;
      }

      id = R.id.elderImageView;
      ImageView elderImageView = ViewBindings.findChildViewById(rootView, id);
      if (elderImageView == null) {
        break missingId;
      }

      id = R.id.elderSubTitleTextView;
      TextView elderSubTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (elderSubTitleTextView == null) {
        break missingId;
      }

      id = R.id.elderTitleTextView;
      TextView elderTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (elderTitleTextView == null) {
        break missingId;
      }

      id = R.id.logInCardView;
      MaterialCardView logInCardView = ViewBindings.findChildViewById(rootView, id);
      if (logInCardView == null) {
        break missingId;
      }

      // Both login title views must exist. If only logInTitleTextView is missing, the message
      // names it even though loginTitleTextView is present.
      id = R.id.logInTitleTextView;
      TextView logInTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (logInTitleTextView == null) {
        break missingId;
      }

      id = R.id.loginArrowImageView;
      ImageView loginArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (loginArrowImageView == null) {
        break missingId;
      }

      id = R.id.loginImageView;
      ImageView loginImageView = ViewBindings.findChildViewById(rootView, id);
      if (loginImageView == null) {
        break missingId;
      }

      id = R.id.loginSubTitleTextView;
      TextView loginSubTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginSubTitleTextView == null) {
        break missingId;
      }

      id = R.id.loginTitleTextView;
      TextView loginTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginTitleTextView == null) {
        break missingId;
      }

      // The generic lookup casts the result to ImageButton, so a plain ImageView with this id
      // would raise ClassCastException here.
      id = R.id.settingsButton;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only after all twenty-two views were found. The ScrollView cast happens here, so a
      // root of another type fails at this point rather than in a lookup.
      return new ActivitySetupEntryBinding((ScrollView) rootView, arrowImageView, arrowImageView2,
          careGiverCardView, caregiverActiveStatusImageView, caregiverImageView,
          caregiverSubTitleTextView, caregiverTitleTextView, createAccountTitleTextView, doneButton,
          elderActiveStatusImageView, elderCardView, elderImageView, elderSubTitleTextView,
          elderTitleTextView, logInCardView, logInTitleTextView, loginArrowImageView, loginImageView,
          loginSubTitleTextView, loginTitleTextView, settingsButton, titleTextView);
    }
    // For example, if settingsButton is absent while the twenty views before it are found,
    // titleTextView is never searched and the message ends in ":id/settingsButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
