/*
 * Gives typed access to the views of the activity_elder_home layout. Either inflate overload
 * builds the view tree from R.layout.activity_elder_home and hands its root to bind. bind looks up
 * each required child by id and passes all of them, with the root, to the private constructor. The
 * resulting object holds those references in final fields, so callers reach views through fields
 * instead of repeated id lookups, and getRoot returns the tree's top RelativeLayout. A layout
 * lacking any listed id makes bind fail with a NullPointerException naming that id, so a partial
 * binding is never returned.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;

/**
 * Instances can only be obtained through bind or the inflate overloads, because the constructor is
 * private.
 */
public final class ActivityElderHomeBinding implements ViewBinding {
  /**
   * Top of the inflated tree; the same object is also exposed as swipeRefreshLayout, because bind
   * passes the root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final MaterialButton btnUnauthUserOk;

  @NonNull
  public final MaterialButton careGroupButton;

  @NonNull
  public final RelativeLayout careGroupLayout;

  @NonNull
  public final View careGroupLayoutStrip;

  @NonNull
  public final ImageView careGroupStatusImageView;

  @NonNull
  public final TextView careGroupStatusTextView;

  @NonNull
  public final TextView careGroupTitleTextView;

  @NonNull
  public final TextView connectionStatusTextView;

  @NonNull
  public final ImageView helpImageView;

  @NonNull
  public final TextView incompleteAlertHeadlineTextView;

  @NonNull
  public final ImageView incompleteAlertImageView;

  @NonNull
  public final LinearLayout incompleteAlertLayout;

  @NonNull
  public final TextView incompleteExplanationTextView;

  @NonNull
  public final RelativeLayout incompleteLayout;

  @NonNull
  public final MaterialButton invitesButton;

  @NonNull
  public final ImageView ivKwiksetStatus;

  @NonNull
  public final FrameLayout layoutUnauthUser;

  @NonNull
  public final MaterialButton monitorButton;

  @NonNull
  public final RelativeLayout monitorLayout;

  @NonNull
  public final View monitorLayoutStrip;

  @NonNull
  public final ImageView monitorStatusImageView;

  @NonNull
  public final TextView monitorStatusTextView;

  @NonNull
  public final TextView monitorTitleTextView;

  @NonNull
  public final LinearLayout normalLayout;

  @NonNull
  public final MaterialButton pendantButton;

  @NonNull
  public final RelativeLayout pendantLayout;

  @NonNull
  public final View pendantLayoutStrip;

  @NonNull
  public final ImageView pendantStatusImageView;

  @NonNull
  public final TextView pendantStatusTextView;

  @NonNull
  public final TextView pendantTitleTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button reconfigureButton;

  @NonNull
  public final Button settingsButton;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field is the same object
   * that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout swipeRefreshLayout;

  /**
   * Only stores the references and performs no checks, so the non-null guarantee on every field
   * comes from bind rejecting any missing view before calling this.
   */
  private ActivityElderHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull MaterialButton btnUnauthUserOk,
      @NonNull MaterialButton careGroupButton, @NonNull RelativeLayout careGroupLayout,
      @NonNull View careGroupLayoutStrip, @NonNull ImageView careGroupStatusImageView,
      @NonNull TextView careGroupStatusTextView, @NonNull TextView careGroupTitleTextView,
      @NonNull TextView connectionStatusTextView, @NonNull ImageView helpImageView,
      @NonNull TextView incompleteAlertHeadlineTextView,
      @NonNull ImageView incompleteAlertImageView, @NonNull LinearLayout incompleteAlertLayout,
      @NonNull TextView incompleteExplanationTextView, @NonNull RelativeLayout incompleteLayout,
      @NonNull MaterialButton invitesButton, @NonNull ImageView ivKwiksetStatus,
      @NonNull FrameLayout layoutUnauthUser, @NonNull MaterialButton monitorButton,
      @NonNull RelativeLayout monitorLayout, @NonNull View monitorLayoutStrip,
      @NonNull ImageView monitorStatusImageView, @NonNull TextView monitorStatusTextView,
      @NonNull TextView monitorTitleTextView, @NonNull LinearLayout normalLayout,
      @NonNull MaterialButton pendantButton, @NonNull RelativeLayout pendantLayout,
      @NonNull View pendantLayoutStrip, @NonNull ImageView pendantStatusImageView,
      @NonNull TextView pendantStatusTextView, @NonNull TextView pendantTitleTextView,
      @NonNull ProgressBar progressBar, @NonNull Button reconfigureButton,
      @NonNull Button settingsButton, @NonNull RelativeLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnUnauthUserOk = btnUnauthUserOk;
    this.careGroupButton = careGroupButton;
    this.careGroupLayout = careGroupLayout;
    this.careGroupLayoutStrip = careGroupLayoutStrip;
    this.careGroupStatusImageView = careGroupStatusImageView;
    this.careGroupStatusTextView = careGroupStatusTextView;
    this.careGroupTitleTextView = careGroupTitleTextView;
    this.connectionStatusTextView = connectionStatusTextView;
    this.helpImageView = helpImageView;
    this.incompleteAlertHeadlineTextView = incompleteAlertHeadlineTextView;
    this.incompleteAlertImageView = incompleteAlertImageView;
    this.incompleteAlertLayout = incompleteAlertLayout;
    this.incompleteExplanationTextView = incompleteExplanationTextView;
    this.incompleteLayout = incompleteLayout;
    this.invitesButton = invitesButton;
    this.ivKwiksetStatus = ivKwiksetStatus;
    this.layoutUnauthUser = layoutUnauthUser;
    this.monitorButton = monitorButton;
    this.monitorLayout = monitorLayout;
    this.monitorLayoutStrip = monitorLayoutStrip;
    this.monitorStatusImageView = monitorStatusImageView;
    this.monitorStatusTextView = monitorStatusTextView;
    this.monitorTitleTextView = monitorTitleTextView;
    this.normalLayout = normalLayout;
    this.pendantButton = pendantButton;
    this.pendantLayout = pendantLayout;
    this.pendantLayoutStrip = pendantLayoutStrip;
    this.pendantStatusImageView = pendantStatusImageView;
    this.pendantStatusTextView = pendantStatusTextView;
    this.pendantTitleTextView = pendantTitleTextView;
    this.progressBar = progressBar;
    this.reconfigureButton = reconfigureButton;
    this.settingsButton = settingsButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Returns the root stored at construction; after inflate(inflater) this view has no parent until
   * the caller attaches it, for example through setContentView.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityElderHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with attachToParent true and a null
   * parent, the addView call throws a NullPointerException.
   */
  @NonNull
  public static ActivityElderHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, which is
    // what bind needs; parent is still passed so the root's layout params are built for that
    // container type.
    View root = inflater.inflate(R.layout.activity_elder_home, parent, false);
    // Attaching by hand after inflating keeps the returned view the layout root while still adding
    // it as the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of an activity_elder_home tree: a RelativeLayout with every id below
   * somewhere among its descendants. A root of another class throws ClassCastException, but only
   * after all the lookups have succeeded.
   */
  @NonNull
  public static ActivityElderHomeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first id that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path, and reaching the
    // return inside means every lookup succeeded. Lookups run in the listed order, so if both
    // careGroupButton and monitorButton were absent, only the careGroupButton id would be
    // reported.
    missingId: {
      id = R.id.bottomLayout;
      // ViewBindings.findChildViewById searches the root's descendants but not the root itself.
      // Its generic result is cast to the declared type at this assignment, so a view with the
      // right id but an unrelated class throws ClassCastException rather than breaking to the
      // missing-id path.
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The resource id uses underscores while the field is camelCase; callers use the field name,
      // but the id is what must exist in the layout.
      id = R.id.btn_unauth_user_ok;
      MaterialButton btnUnauthUserOk = ViewBindings.findChildViewById(rootView, id);
      if (btnUnauthUserOk == null) {
        break missingId;
      }

      // A MaterialButton field needs that class or a subclass under this id in the layout; a plain
      // Button there would fail the cast on this line.
      id = R.id.careGroupButton;
      MaterialButton careGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (careGroupButton == null) {
        break missingId;
      }

      id = R.id.careGroupLayout;
      RelativeLayout careGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (careGroupLayout == null) {
        break missingId;
      }

      id = R.id.careGroupLayoutStrip;
      View careGroupLayoutStrip = ViewBindings.findChildViewById(rootView, id);
      if (careGroupLayoutStrip == null) {
        break missingId;
      }

      id = R.id.careGroupStatusImageView;
      ImageView careGroupStatusImageView = ViewBindings.findChildViewById(rootView, id);
      if (careGroupStatusImageView == null) {
        break missingId;
      }

      id = R.id.careGroupStatusTextView;
      TextView careGroupStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (careGroupStatusTextView == null) {
        break missingId;
      }

      id = R.id.careGroupTitleTextView;
      TextView careGroupTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (careGroupTitleTextView == null) {
        break missingId;
      }

      id = R.id.connectionStatusTextView;
      TextView connectionStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatusTextView == null) {
        break missingId;
      }

      id = R.id.helpImageView;
      ImageView helpImageView = ViewBindings.findChildViewById(rootView, id);
      if (helpImageView == null) {
        break missingId;
      }

      id = R.id.incompleteAlertHeadlineTextView;
      TextView incompleteAlertHeadlineTextView = ViewBindings.findChildViewById(rootView, id);
      if (incompleteAlertHeadlineTextView == null) {
        break missingId;
      }

      id = R.id.incompleteAlertImageView;
      ImageView incompleteAlertImageView = ViewBindings.findChildViewById(rootView, id);
      if (incompleteAlertImageView == null) {
        break missingId;
      }

      id = R.id.incompleteAlertLayout;
      LinearLayout incompleteAlertLayout = ViewBindings.findChildViewById(rootView, id);
      if (incompleteAlertLayout == null) {
        break missingId;
      }

      id = R.id.incompleteExplanationTextView;
      TextView incompleteExplanationTextView = ViewBindings.findChildViewById(rootView, id);
      if (incompleteExplanationTextView == null) {
        break missingId;
      }

      id = R.id.incompleteLayout;
      RelativeLayout incompleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (incompleteLayout == null) {
        break missingId;
      }

      id = R.id.invitesButton;
      MaterialButton invitesButton = ViewBindings.findChildViewById(rootView, id);
      if (invitesButton == null) {
        break missingId;
      }

      id = R.id.iv_kwikset_status;
      ImageView ivKwiksetStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivKwiksetStatus == null) {
        break missingId;
      }

      id = R.id.layout_unauth_user;
      FrameLayout layoutUnauthUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnauthUser == null) {
        break missingId;
      }

      id = R.id.monitorButton;
      MaterialButton monitorButton = ViewBindings.findChildViewById(rootView, id);
      if (monitorButton == null) {
        break missingId;
      }

      id = R.id.monitorLayout;
      RelativeLayout monitorLayout = ViewBindings.findChildViewById(rootView, id);
      if (monitorLayout == null) {
        break missingId;
      }

      id = R.id.monitorLayoutStrip;
      View monitorLayoutStrip = ViewBindings.findChildViewById(rootView, id);
      if (monitorLayoutStrip == null) {
        break missingId;
      }

      id = R.id.monitorStatusImageView;
      ImageView monitorStatusImageView = ViewBindings.findChildViewById(rootView, id);
      if (monitorStatusImageView == null) {
        break missingId;
      }

      id = R.id.monitorStatusTextView;
      TextView monitorStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (monitorStatusTextView == null) {
        break missingId;
      }

      id = R.id.monitorTitleTextView;
      TextView monitorTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (monitorTitleTextView == null) {
        break missingId;
      }

      id = R.id.normalLayout;
      LinearLayout normalLayout = ViewBindings.findChildViewById(rootView, id);
      if (normalLayout == null) {
        break missingId;
      }

      id = R.id.pendantButton;
      MaterialButton pendantButton = ViewBindings.findChildViewById(rootView, id);
      if (pendantButton == null) {
        break missingId;
      }

      id = R.id.pendantLayout;
      RelativeLayout pendantLayout = ViewBindings.findChildViewById(rootView, id);
      if (pendantLayout == null) {
        break missingId;
      }

      id = R.id.pendantLayoutStrip;
      View pendantLayoutStrip = ViewBindings.findChildViewById(rootView, id);
      if (pendantLayoutStrip == null) {
        break missingId;
      }

      id = R.id.pendantStatusImageView;
      ImageView pendantStatusImageView = ViewBindings.findChildViewById(rootView, id);
      if (pendantStatusImageView == null) {
        break missingId;
      }

      id = R.id.pendantStatusTextView;
      TextView pendantStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (pendantStatusTextView == null) {
        break missingId;
      }

      id = R.id.pendantTitleTextView;
      TextView pendantTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (pendantTitleTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // reconfigureButton and settingsButton are declared as plain Button, so any Button subclass
      // in the layout, MaterialButton included, satisfies the cast.
      id = R.id.reconfigureButton;
      Button reconfigureButton = ViewBindings.findChildViewById(rootView, id);
      if (reconfigureButton == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      Button settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      // The root is reused here instead of being searched for, because findChildViewById does not
      // examine the root view itself.
      RelativeLayout swipeRefreshLayout = (RelativeLayout) rootView;

      // Both the root parameter and swipeRefreshLayout receive the same object, the root cast to
      // RelativeLayout.
      return new ActivityElderHomeBinding((RelativeLayout) rootView, bottomLayout, btnUnauthUserOk,
          careGroupButton, careGroupLayout, careGroupLayoutStrip, careGroupStatusImageView,
          careGroupStatusTextView, careGroupTitleTextView, connectionStatusTextView, helpImageView,
          incompleteAlertHeadlineTextView, incompleteAlertImageView, incompleteAlertLayout,
          incompleteExplanationTextView, incompleteLayout, invitesButton, ivKwiksetStatus,
          layoutUnauthUser, monitorButton, monitorLayout, monitorLayoutStrip,
          monitorStatusImageView, monitorStatusTextView, monitorTitleTextView, normalLayout,
          pendantButton, pendantLayout, pendantLayoutStrip, pendantStatusImageView,
          pendantStatusTextView, pendantTitleTextView, progressBar, reconfigureButton,
          settingsButton, swipeRefreshLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message; it
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here is the only way out of bind apart from the return above, so a binding with a
    // null field is never produced, matching the @NonNull annotations.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
