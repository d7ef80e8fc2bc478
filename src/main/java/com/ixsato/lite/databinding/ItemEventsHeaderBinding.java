/*
 * Gives typed access to the views of the item_events_header layout. Both inflate overloads inflate
 * the layout, attach it to the parent if asked, and then call bind. bind looks up each of the
 * twenty-six child views by id. If all are found it passes them to the private constructor;
 * otherwise it throws with the first id it could not find. A finished binding therefore never
 * holds a null view. Its fields are final, so they keep pointing at the views found at bind time
 * even if the tree is changed later.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

/**
 * Instances come only from bind, because the constructor is private, so every binding has passed
 * the full set of lookups.
 */
public final class ItemEventsHeaderBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to ConstraintLayout; it is kept private
   * and exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the view bind found under the id of the same name. The one exception
   * is guidelineCenter, which is looked up under R.id.guideline_center.
   */
  @NonNull
  public final ConstraintLayout alertLayout;

  @NonNull
  public final TextView alertStatusDateTextView;

  @NonNull
  public final ImageView alertStatusImageView;

  @NonNull
  public final TextView alertStatusTextView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView elder1ImageView;

  @NonNull
  public final ConstraintLayout elder1Layout;

  @NonNull
  public final TextView elder1NicknameTextView;

  @NonNull
  public final ImageView elder1StatusIconImageView;

  @NonNull
  public final ImageView elder1WatchImageView;

  @NonNull
  public final TextView elder1WatchStatusTextView;

  @NonNull
  public final ImageView elder2ImageView;

  @NonNull
  public final ConstraintLayout elder2Layout;

  @NonNull
  public final TextView elder2NicknameTextView;

  @NonNull
  public final ImageView elder2StatusIconImageView;

  @NonNull
  public final ImageView elder2WatchImageView;

  @NonNull
  public final TextView elder2WatchStatusTextView;

  @NonNull
  public final ConstraintLayout elderStatusLayout;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final TextView historyTextView;

  @NonNull
  public final ConstraintLayout okLayout;

  @NonNull
  public final TextView okStatusDateTextView;

  @NonNull
  public final ImageView okStatusImageView;

  @NonNull
  public final TextView okStatusTextView;

  @NonNull
  public final Button reconfigureButton;

  @NonNull
  public final Button settingsButton;

  private ItemEventsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout alertLayout, @NonNull TextView alertStatusDateTextView,
      @NonNull ImageView alertStatusImageView, @NonNull TextView alertStatusTextView,
      @NonNull FrameLayout container, @NonNull ImageView elder1ImageView,
      @NonNull ConstraintLayout elder1Layout, @NonNull TextView elder1NicknameTextView,
      @NonNull ImageView elder1StatusIconImageView, @NonNull ImageView elder1WatchImageView,
      @NonNull TextView elder1WatchStatusTextView, @NonNull ImageView elder2ImageView,
      @NonNull ConstraintLayout elder2Layout, @NonNull TextView elder2NicknameTextView,
      @NonNull ImageView elder2StatusIconImageView, @NonNull ImageView elder2WatchImageView,
      @NonNull TextView elder2WatchStatusTextView,
      @NonNull ConstraintLayout elderStatusLayout, @NonNull Guideline guidelineCenter,
      @NonNull TextView historyTextView, @NonNull ConstraintLayout okLayout,
      @NonNull TextView okStatusDateTextView, @NonNull ImageView okStatusImageView,
      @NonNull TextView okStatusTextView, @NonNull Button reconfigureButton,
      @NonNull Button settingsButton) {
    this.rootView = rootView;
    this.alertLayout = alertLayout;
    this.alertStatusDateTextView = alertStatusDateTextView;
    this.alertStatusImageView = alertStatusImageView;
    this.alertStatusTextView = alertStatusTextView;
    this.container = container;
    this.elder1ImageView = elder1ImageView;
    this.elder1Layout = elder1Layout;
    this.elder1NicknameTextView = elder1NicknameTextView;
    this.elder1StatusIconImageView = elder1StatusIconImageView;
    this.elder1WatchImageView = elder1WatchImageView;
    this.elder1WatchStatusTextView = elder1WatchStatusTextView;
    this.elder2ImageView = elder2ImageView;
    this.elder2Layout = elder2Layout;
    this.elder2NicknameTextView = elder2NicknameTextView;
    this.elder2StatusIconImageView = elder2StatusIconImageView;
    this.elder2WatchImageView = elder2WatchImageView;
    this.elder2WatchStatusTextView = elder2WatchStatusTextView;
    this.elderStatusLayout = elderStatusLayout;
    this.guidelineCenter = guidelineCenter;
    this.historyTextView = historyTextView;
    this.okLayout = okLayout;
    this.okStatusDateTextView = okStatusDateTextView;
    this.okStatusImageView = okStatusImageView;
    this.okStatusTextView = okStatusTextView;
    this.reconfigureButton = reconfigureButton;
    this.settingsButton = settingsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // never done by the inflater here; it is done by hand on the next lines.
    View root = inflater.inflate(R.layout.item_events_header, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException
    // before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a layout that lacks a required view is already added to the
    // parent when bind throws.
    return bind(root);
  }

  @NonNull
  public static ItemEventsHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in a fixed order and stop at the first null. When several views are
      // missing, only the first one in this sequence is reported. For example, if both alertLayout
      // and settingsButton are absent, the message names alertLayout.
      id = R.id.alertLayout;
      ConstraintLayout alertLayout = ViewBindings.findChildViewById(rootView, id);
      if (alertLayout == null) {
        break missingId;
      }

      id = R.id.alertStatusDateTextView;
      TextView alertStatusDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (alertStatusDateTextView == null) {
        break missingId;
      }

      id = R.id.alertStatusImageView;
      ImageView alertStatusImageView = ViewBindings.findChildViewById(rootView, id);
      if (alertStatusImageView == null) {
        break missingId;
      }

      id = R.id.alertStatusTextView;
      TextView alertStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (alertStatusTextView == null) {
        break missingId;
      }

      // container is the only FrameLayout here; a view with this id that is not a FrameLayout
      // fails the assignment with ClassCastException, not with the missing-view message.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.elder1ImageView;
      ImageView elder1ImageView = ViewBindings.findChildViewById(rootView, id);
      if (elder1ImageView == null) {
        break missingId;
      }

      id = R.id.elder1Layout;
      ConstraintLayout elder1Layout = ViewBindings.findChildViewById(rootView, id);
      if (elder1Layout == null) {
        break missingId;
      }

      id = R.id.elder1NicknameTextView;
      TextView elder1NicknameTextView = ViewBindings.findChildViewById(rootView, id);
      if (elder1NicknameTextView == null) {
        break missingId;
      }

      id = R.id.elder1StatusIconImageView;
      ImageView elder1StatusIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (elder1StatusIconImageView == null) {
        break missingId;
      }

      id = R.id.elder1WatchImageView;
      ImageView elder1WatchImageView = ViewBindings.findChildViewById(rootView, id);
      if (elder1WatchImageView == null) {
        break missingId;
      }

      id = R.id.elder1WatchStatusTextView;
      TextView elder1WatchStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (elder1WatchStatusTextView == null) {
        break missingId;
      }

      id = R.id.elder2ImageView;
      ImageView elder2ImageView = ViewBindings.findChildViewById(rootView, id);
      if (elder2ImageView == null) {
        break missingId;
      }

      id = R.id.elder2Layout;
      ConstraintLayout elder2Layout = ViewBindings.findChildViewById(rootView, id);
      if (elder2Layout == null) {
        break missingId;
      }

      id = R.id.elder2NicknameTextView;
      TextView elder2NicknameTextView = ViewBindings.findChildViewById(rootView, id);
      if (elder2NicknameTextView == null) {
        break missingId;
      }

      id = R.id.elder2StatusIconImageView;
      ImageView elder2StatusIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (elder2StatusIconImageView == null) {
        break missingId;
      }

      id = R.id.elder2WatchImageView;
      ImageView elder2WatchImageView = ViewBindings.findChildViewById(rootView, id);
      if (elder2WatchImageView == null) {
        break missingId;
      }

      id = R.id.elder2WatchStatusTextView;
      TextView elder2WatchStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (elder2WatchStatusTextView == null) {
        break missingId;
      }

      id = R.id.elderStatusLayout;
      ConstraintLayout elderStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (elderStatusLayout == null) {
        break missingId;
      }

      // This id is spelled guideline_center, so a failure here reports that name, not the field
      // name guidelineCenter.
      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.historyTextView;
      TextView historyTextView = ViewBindings.findChildViewById(rootView, id);
      if (historyTextView == null) {
        break missingId;
      }

      id = R.id.okLayout;
      ConstraintLayout okLayout = ViewBindings.findChildViewById(rootView, id);
      if (okLayout == null) {
        break missingId;
      }

      id = R.id.okStatusDateTextView;
      TextView okStatusDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (okStatusDateTextView == null) {
        break missingId;
      }

      id = R.id.okStatusImageView;
      ImageView okStatusImageView = ViewBindings.findChildViewById(rootView, id);
      if (okStatusImageView == null) {
        break missingId;
      }

      id = R.id.okStatusTextView;
      TextView okStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (okStatusTextView == null) {
        break missingId;
      }

      id = R.id.reconfigureButton;
      Button reconfigureButton = ViewBindings.findChildViewById(rootView, id);
      if (reconfigureButton == null) {
        break missingId;
      }

      // This is the last of the twenty-six checks; passing it means every lookup succeeded.
      id = R.id.settingsButton;
      Button settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      // The cast of rootView happens only after every child lookup has passed, so a root of the
      // wrong type is detected last.
      return new ItemEventsHeaderBinding((ConstraintLayout) rootView, alertLayout,
          alertStatusDateTextView, alertStatusImageView, alertStatusTextView, container,
          elder1ImageView, elder1Layout, elder1NicknameTextView, elder1StatusIconImageView,
          elder1WatchImageView, elder1WatchStatusTextView, elder2ImageView, elder2Layout,
          elder2NicknameTextView, elder2StatusIconImageView, elder2WatchImageView,
          elder2WatchStatusTextView, elderStatusLayout, guidelineCenter, historyTextView,
          okLayout, okStatusDateTextView, okStatusImageView, okStatusTextView, reconfigureButton,
          settingsButton);
    }
    // id always comes from R here, so the name resolves in package:type/entry form, for example
    // com.ixsato.lite:id/alertLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException at bind time, not as a null field. A layout
    // and binding that disagree therefore fail when bound, not at the first use of the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
