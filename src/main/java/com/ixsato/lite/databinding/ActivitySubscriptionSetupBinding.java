/*
 * Holds typed references to the views of the activity_subscription_setup layout, whose root is a
 * ScrollView, so callers reach buttons, cards, images, text views and containers through fields
 * instead of repeated lookups. Both inflate overloads build the view tree from the layout resource
 * and pass its root to bind. bind looks up each required child by resource id and passes them all
 * to the private constructor, so a caller can either inflate a fresh tree or bind one inflated
 * elsewhere. A binding is either fully populated or not created at all, because the first absent
 * id makes bind throw instead of returning a partial object.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Every public field is final and set once by the constructor. Adding a view therefore means
 * changing the field list, the constructor's parameters and assignments, the lookup in bind, and
 * the constructor call at the end of bind. The argument order must match the parameter order: many
 * parameters share a type, so a swap would still compile.
 */
public final class ActivitySubscriptionSetupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnHideOfferings;

  /**
   * Nothing in this class relates one button to another; the 1Month, 3Month and 6Month buttons are
   * independent views, and any pairing, visibility or click rule lives in the code that uses these
   * fields.
   */
  @NonNull
  public final MaterialButton btnHscCareGroupAndMonitor1Month;

  @NonNull
  public final MaterialButton btnHscCareGroupAndMonitor6Month;

  @NonNull
  public final MaterialButton btnHscCareOnly1Month;

  @NonNull
  public final MaterialButton btnHscCareOnly6Month;

  @NonNull
  public final MaterialButton btnNoThanks;

  @NonNull
  public final MaterialButton btnThailandCG63Month;

  @NonNull
  public final MaterialButton btnTrelawearCareGroupAndMonitor1Month;

  @NonNull
  public final MaterialButton btnTrelawearCareGroupAndMonitor6Month;

  @NonNull
  public final MaterialButton btnTrelawearCareOnly1Month;

  @NonNull
  public final MaterialButton btnTrelawearCareOnly6Month;

  @NonNull
  public final MaterialButton btnTvsnTrelawearMonitor3Month;

  @NonNull
  public final MaterialButton btnTwoPendantsCgOnly1Month;

  @NonNull
  public final MaterialButton btnTwoPendantsCgOnly6Month;

  @NonNull
  public final MaterialButton btnTwoPendantsMonitoring1Month;

  @NonNull
  public final MaterialButton btnTwoPendantsMonitoring6Month;

  @NonNull
  public final MaterialButton btnViewOfferings;

  @NonNull
  public final ImageView caregroup2ImageView;

  /**
   * Declared as MaterialCardView, so the layout must use that class or a subclass under this id.
   * bind assigns the lookup result without a type check, and any other class fails with
   * ClassCastException.
   */
  @NonNull
  public final MaterialCardView caregroupCardView;

  @NonNull
  public final TextView elderSubTitleTextView;

  @NonNull
  public final MaterialCardView emergencyCardView;

  @NonNull
  public final FrameLayout emergencyIconsContainer;

  @NonNull
  public final ImageView emergencyImageView;

  @NonNull
  public final ImageView ixsaToLogoImageView;

  @NonNull
  public final TextView hscTitleTextView;

  @NonNull
  public final ImageView ivTaliusLogo;

  @NonNull
  public final ImageView ivTrelawearIcon;

  @NonNull
  public final ImageView ivTrelawearLogo;

  /**
   * Fields typed LinearLayout or FrameLayout rely on the layout declaring that exact class or a
   * subclass for the id, for the same reason as the card views.
   */
  @NonNull
  public final LinearLayout layoutOfferings;

  @NonNull
  public final LinearLayout layoutTaliusPendants;

  @NonNull
  public final LinearLayout layoutThailandCgSubscription;

  @NonNull
  public final LinearLayout layoutTrelawearLogo;

  @NonNull
  public final LinearLayout layoutTrelawearPendants;

  @NonNull
  public final LinearLayout layoutTvsnTrelawearPendants;

  @NonNull
  public final LinearLayout layoutTwoPendants;

  /**
   * Not looked up by id: bind uses the root itself here, so this field and getRoot return one
   * object. A layout whose top element is no longer a ScrollView breaks both.
   */
  @NonNull
  public final ScrollView scrollviewContainer;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView trelawareImageView;

  @NonNull
  public final TextView trelawareSubTitleTextView;

  @NonNull
  public final TextView trelawareTitleTextView;

  @NonNull
  public final TextView tvTvsnDescription;

  @NonNull
  public final TextView tvTvsnDescription2;

  private ActivitySubscriptionSetupBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnHideOfferings,
      @NonNull MaterialButton btnHscCareGroupAndMonitor1Month,
      @NonNull MaterialButton btnHscCareGroupAndMonitor6Month,
      @NonNull MaterialButton btnHscCareOnly1Month, @NonNull MaterialButton btnHscCareOnly6Month,
      @NonNull MaterialButton btnNoThanks, @NonNull MaterialButton btnThailandCG63Month,
      @NonNull MaterialButton btnTrelawearCareGroupAndMonitor1Month,
      @NonNull MaterialButton btnTrelawearCareGroupAndMonitor6Month,
      @NonNull MaterialButton btnTrelawearCareOnly1Month,
      @NonNull MaterialButton btnTrelawearCareOnly6Month,
      @NonNull MaterialButton btnTvsnTrelawearMonitor3Month,
      @NonNull MaterialButton btnTwoPendantsCgOnly1Month,
      @NonNull MaterialButton btnTwoPendantsCgOnly6Month,
      @NonNull MaterialButton btnTwoPendantsMonitoring1Month,
      @NonNull MaterialButton btnTwoPendantsMonitoring6Month,
      @NonNull MaterialButton btnViewOfferings, @NonNull ImageView caregroup2ImageView,
      @NonNull MaterialCardView caregroupCardView, @NonNull TextView elderSubTitleTextView,
      @NonNull MaterialCardView emergencyCardView, @NonNull FrameLayout emergencyIconsContainer,
      @NonNull ImageView emergencyImageView, @NonNull ImageView ixsaToLogoImageView,
      @NonNull TextView hscTitleTextView, @NonNull ImageView ivTaliusLogo,
      @NonNull ImageView ivTrelawearIcon, @NonNull ImageView ivTrelawearLogo,
      @NonNull LinearLayout layoutOfferings, @NonNull LinearLayout layoutTaliusPendants,
      @NonNull LinearLayout layoutThailandCgSubscription,
      @NonNull LinearLayout layoutTrelawearLogo, @NonNull LinearLayout layoutTrelawearPendants,
      @NonNull LinearLayout layoutTvsnTrelawearPendants, @NonNull LinearLayout layoutTwoPendants,
      @NonNull ScrollView scrollviewContainer, @NonNull TextView subTitleTextView,
      @NonNull TextView titleTextView, @NonNull ImageView trelawareImageView,
      @NonNull TextView trelawareSubTitleTextView, @NonNull TextView trelawareTitleTextView,
      @NonNull TextView tvTvsnDescription, @NonNull TextView tvTvsnDescription2) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnHideOfferings = btnHideOfferings;
    this.btnHscCareGroupAndMonitor1Month = btnHscCareGroupAndMonitor1Month;
    this.btnHscCareGroupAndMonitor6Month = btnHscCareGroupAndMonitor6Month;
    this.btnHscCareOnly1Month = btnHscCareOnly1Month;
    this.btnHscCareOnly6Month = btnHscCareOnly6Month;
    this.btnNoThanks = btnNoThanks;
    this.btnThailandCG63Month = btnThailandCG63Month;
    this.btnTrelawearCareGroupAndMonitor1Month = btnTrelawearCareGroupAndMonitor1Month;
    this.btnTrelawearCareGroupAndMonitor6Month = btnTrelawearCareGroupAndMonitor6Month;
    this.btnTrelawearCareOnly1Month = btnTrelawearCareOnly1Month;
    this.btnTrelawearCareOnly6Month = btnTrelawearCareOnly6Month;
    this.btnTvsnTrelawearMonitor3Month = btnTvsnTrelawearMonitor3Month;
    this.btnTwoPendantsCgOnly1Month = btnTwoPendantsCgOnly1Month;
    this.btnTwoPendantsCgOnly6Month = btnTwoPendantsCgOnly6Month;
    this.btnTwoPendantsMonitoring1Month = btnTwoPendantsMonitoring1Month;
    this.btnTwoPendantsMonitoring6Month = btnTwoPendantsMonitoring6Month;
    this.btnViewOfferings = btnViewOfferings;
    this.caregroup2ImageView = caregroup2ImageView;
    this.caregroupCardView = caregroupCardView;
    this.elderSubTitleTextView = elderSubTitleTextView;
    this.emergencyCardView = emergencyCardView;
    this.emergencyIconsContainer = emergencyIconsContainer;
    this.emergencyImageView = emergencyImageView;
    this.ixsaToLogoImageView = ixsaToLogoImageView;
    this.hscTitleTextView = hscTitleTextView;
    this.ivTaliusLogo = ivTaliusLogo;
    this.ivTrelawearIcon = ivTrelawearIcon;
    this.ivTrelawearLogo = ivTrelawearLogo;
    this.layoutOfferings = layoutOfferings;
    this.layoutTaliusPendants = layoutTaliusPendants;
    this.layoutThailandCgSubscription = layoutThailandCgSubscription;
    this.layoutTrelawearLogo = layoutTrelawearLogo;
    this.layoutTrelawearPendants = layoutTrelawearPendants;
    this.layoutTvsnTrelawearPendants = layoutTvsnTrelawearPendants;
    this.layoutTwoPendants = layoutTwoPendants;
    this.scrollviewContainer = scrollviewContainer;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
    this.trelawareImageView = trelawareImageView;
    this.trelawareSubTitleTextView = trelawareSubTitleTextView;
    this.trelawareTitleTextView = trelawareTitleTextView;
    this.tvTvsnDescription = tvTvsnDescription;
    this.tvTvsnDescription2 = tvTvsnDescription2;
  }

  /**
   * Returns the narrower ScrollView type instead of plain View, which a covariant return allows
   * under the ViewBinding interface, so callers can use scroll methods without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Form for a standalone tree, such as an activity's content view. With no parent, the layout_
   * attributes on the root element are not turned into layout params, and nothing is attached.
   */
  @NonNull
  public static ActivitySubscriptionSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and attaches by hand afterwards, so the view handed to
   * bind is the layout's own ScrollView and not the parent. Supplying a parent still lets the
   * inflater build layout params for the root from the parent's type, even when attachToParent is
   * false.
   */
  @NonNull
  public static ActivitySubscriptionSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root itself. With true, LayoutInflater would
    // return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_subscription_setup, parent, false);
    // Requires a non-null parent when attachToParent is true; with parent null, the addView call
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required id is missing, the root is already a child of
    // parent when bind throws.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere, such as by setContentView on this layout. rootView must be
   * the top-level ScrollView of activity_subscription_setup, or the casts below throw
   * ClassCastException.
   */
  @NonNull
  public static ActivitySubscriptionSetupBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. It is declared outside the labeled block, so its
    // last value survives a break and identifies the view that was not found.
    int id;
    // The labeled block serves as the single failure exit. Each lookup either falls through to the
    // next or breaks out to the throw below, while success returns from inside, so code after the
    // block runs only on failure.
    missingId: {
      // Lookups run in the same order as the constructor parameters, and the first missing view
      // stops the chain. If both btnCancel and btnNoThanks were absent, id would still equal
      // R.id.btnCancel at the break, and the message would name btnCancel.
      id = R.id.btnCancel;
      // ViewBindings.findChildViewById searches below rootView for the id and returns null when
      // nothing matches. Its generic result is assigned straight to the declared type, so a view
      // of another class under this id throws ClassCastException here instead of taking the break.
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnHideOfferings;
      MaterialButton btnHideOfferings = ViewBindings.findChildViewById(rootView, id);
      if (btnHideOfferings == null) {
        break missingId;
      }

      id = R.id.btnHscCareGroupAndMonitor1Month;
      MaterialButton btnHscCareGroupAndMonitor1Month = ViewBindings.findChildViewById(rootView, id);
      if (btnHscCareGroupAndMonitor1Month == null) {
        break missingId;
      }

      id = R.id.btnHscCareGroupAndMonitor6Month;
      MaterialButton btnHscCareGroupAndMonitor6Month = ViewBindings.findChildViewById(rootView, id);
      if (btnHscCareGroupAndMonitor6Month == null) {
        break missingId;
      }

      id = R.id.btnHscCareOnly1Month;
      MaterialButton btnHscCareOnly1Month = ViewBindings.findChildViewById(rootView, id);
      if (btnHscCareOnly1Month == null) {
        break missingId;
      }

      id = R.id.btnHscCareOnly6Month;
      MaterialButton btnHscCareOnly6Month = ViewBindings.findChildViewById(rootView, id);
      if (btnHscCareOnly6Month == null) {
        break missingId;
      }

      id = R.id.btnNoThanks;
      MaterialButton btnNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (btnNoThanks == null) {
        break missingId;
      }

      id = R.id.btnThailandCG63Month;
      MaterialButton btnThailandCG63Month = ViewBindings.findChildViewById(rootView, id);
      if (btnThailandCG63Month == null) {
        break missingId;
      }

      id = R.id.btnTrelawearCareGroupAndMonitor1Month;
      MaterialButton btnTrelawearCareGroupAndMonitor1Month = ViewBindings.findChildViewById(rootView, id);
      if (btnTrelawearCareGroupAndMonitor1Month == null) {
        break missingId;
      }

      id = R.id.btnTrelawearCareGroupAndMonitor6Month;
      MaterialButton btnTrelawearCareGroupAndMonitor6Month = ViewBindings.findChildViewById(rootView, id);
      if (btnTrelawearCareGroupAndMonitor6Month == null) {
        break missingId;
      }

      id = R.id.btnTrelawearCareOnly1Month;
      MaterialButton btnTrelawearCareOnly1Month = ViewBindings.findChildViewById(rootView, id);
      if (btnTrelawearCareOnly1Month == null) {
        break missingId;
      }

      id = R.id.btnTrelawearCareOnly6Month;
      MaterialButton btnTrelawearCareOnly6Month = ViewBindings.findChildViewById(rootView, id);
      if (btnTrelawearCareOnly6Month == null) {
        break missingId;
      }

      id = R.id.btnTvsnTrelawearMonitor3Month;
      MaterialButton btnTvsnTrelawearMonitor3Month = ViewBindings.findChildViewById(rootView, id);
      if (btnTvsnTrelawearMonitor3Month == null) {
        break missingId;
      }

      id = R.id.btnTwoPendantsCgOnly1Month;
      MaterialButton btnTwoPendantsCgOnly1Month = ViewBindings.findChildViewById(rootView, id);
      if (btnTwoPendantsCgOnly1Month == null) {
        break missingId;
      }

      id = R.id.btnTwoPendantsCgOnly6Month;
      MaterialButton btnTwoPendantsCgOnly6Month = ViewBindings.findChildViewById(rootView, id);
      if (btnTwoPendantsCgOnly6Month == null) {
        break missingId;
      }

      id = R.id.btnTwoPendantsMonitoring1Month;
      MaterialButton btnTwoPendantsMonitoring1Month = ViewBindings.findChildViewById(rootView, id);
      if (btnTwoPendantsMonitoring1Month == null) {
        break missingId;
      }

      id = R.id.btnTwoPendantsMonitoring6Month;
      MaterialButton btnTwoPendantsMonitoring6Month = ViewBindings.findChildViewById(rootView, id);
      if (btnTwoPendantsMonitoring6Month == null) {
        break missingId;
      }

      id = R.id.btnViewOfferings;
      MaterialButton btnViewOfferings = ViewBindings.findChildViewById(rootView, id);
      if (btnViewOfferings == null) {
        break missingId;
      }

      id = R.id.caregroup2ImageView;
      ImageView caregroup2ImageView = ViewBindings.findChildViewById(rootView, id);
      if (caregroup2ImageView == null) {
        break missingId;
      }

      id = R.id.caregroupCardView;
      MaterialCardView caregroupCardView = ViewBindings.findChildViewById(rootView, id);
      if (caregroupCardView == null) {
        break missingId;
      }

      id = R.id.elderSubTitleTextView;
      TextView elderSubTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (elderSubTitleTextView == null) {
        break missingId;
      }

      id = R.id.emergencyCardView;
      MaterialCardView emergencyCardView = ViewBindings.findChildViewById(rootView, id);
      if (emergencyCardView == null) {
        break missingId;
      }

      id = R.id.emergencyIconsContainer;
      FrameLayout emergencyIconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (emergencyIconsContainer == null) {
        break missingId;
      }

      id = R.id.emergencyImageView;
      ImageView emergencyImageView = ViewBindings.findChildViewById(rootView, id);
      if (emergencyImageView == null) {
        break missingId;
      }

      id = R.id.ixsaToLogoImageView;
      ImageView ixsaToLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (ixsaToLogoImageView == null) {
        break missingId;
      }

      id = R.id.hscTitleTextView;
      TextView hscTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (hscTitleTextView == null) {
        break missingId;
      }

      // From here some ids use underscores, such as iv_talius_logo, while the field is the
      // camel-case form ivTaliusLogo. Searching the layout XML for a field therefore needs the
      // underscored id.
      id = R.id.iv_talius_logo;
      ImageView ivTaliusLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivTaliusLogo == null) {
        break missingId;
      }

      id = R.id.iv_trelawear_icon;
      ImageView ivTrelawearIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTrelawearIcon == null) {
        break missingId;
      }

      id = R.id.iv_trelawear_logo;
      ImageView ivTrelawearLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivTrelawearLogo == null) {
        break missingId;
      }

      id = R.id.layoutOfferings;
      LinearLayout layoutOfferings = ViewBindings.findChildViewById(rootView, id);
      if (layoutOfferings == null) {
        break missingId;
      }

      id = R.id.layout_talius_pendants;
      LinearLayout layoutTaliusPendants = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaliusPendants == null) {
        break missingId;
      }

      id = R.id.layout_thailand_cg_subscription;
      LinearLayout layoutThailandCgSubscription = ViewBindings.findChildViewById(rootView, id);
      if (layoutThailandCgSubscription == null) {
        break missingId;
      }

      id = R.id.layout_trelawear_logo;
      LinearLayout layoutTrelawearLogo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrelawearLogo == null) {
        break missingId;
      }

      id = R.id.layout_trelawear_pendants;
      LinearLayout layoutTrelawearPendants = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrelawearPendants == null) {
        break missingId;
      }

      id = R.id.layout_tvsn_trelawear_pendants;
      LinearLayout layoutTvsnTrelawearPendants = ViewBindings.findChildViewById(rootView, id);
      if (layoutTvsnTrelawearPendants == null) {
        break missingId;
      }

      id = R.id.layout_two_pendants;
      LinearLayout layoutTwoPendants = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwoPendants == null) {
        break missingId;
      }

      // No lookup or null check: the root itself becomes scrollviewContainer. The cast throws
      // ClassCastException if bind was given a view of another class, but only after every earlier
      // lookup has succeeded, because it sits at this point in the sequence.
      ScrollView scrollviewContainer = (ScrollView) rootView;

      id = R.id.subTitleTextView;
      TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.trelawareImageView;
      ImageView trelawareImageView = ViewBindings.findChildViewById(rootView, id);
      if (trelawareImageView == null) {
        break missingId;
      }

      id = R.id.trelawareSubTitleTextView;
      TextView trelawareSubTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (trelawareSubTitleTextView == null) {
        break missingId;
      }

      id = R.id.trelawareTitleTextView;
      TextView trelawareTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (trelawareTitleTextView == null) {
        break missingId;
      }

      id = R.id.tv_tvsn_description;
      TextView tvTvsnDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTvsnDescription == null) {
        break missingId;
      }

      id = R.id.tv_tvsn_description_2;
      TextView tvTvsnDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTvsnDescription2 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The arguments follow the constructor's parameter
      // order exactly, including the root passed twice, once as rootView and once as
      // scrollviewContainer.
      return new ActivitySubscriptionSetupBinding((ScrollView) rootView, btnCancel,
          btnHideOfferings, btnHscCareGroupAndMonitor1Month, btnHscCareGroupAndMonitor6Month,
          btnHscCareOnly1Month, btnHscCareOnly6Month, btnNoThanks, btnThailandCG63Month,
          btnTrelawearCareGroupAndMonitor1Month, btnTrelawearCareGroupAndMonitor6Month,
          btnTrelawearCareOnly1Month, btnTrelawearCareOnly6Month, btnTvsnTrelawearMonitor3Month,
          btnTwoPendantsCgOnly1Month, btnTwoPendantsCgOnly6Month, btnTwoPendantsMonitoring1Month,
          btnTwoPendantsMonitoring6Month, btnViewOfferings, caregroup2ImageView, caregroupCardView,
          elderSubTitleTextView, emergencyCardView, emergencyIconsContainer, emergencyImageView,
          ixsaToLogoImageView, hscTitleTextView, ivTaliusLogo, ivTrelawearIcon, ivTrelawearLogo,
          layoutOfferings, layoutTaliusPendants, layoutThailandCgSubscription, layoutTrelawearLogo,
          layoutTrelawearPendants, layoutTvsnTrelawearPendants, layoutTwoPendants,
          scrollviewContainer, subTitleTextView, titleTextView, trelawareImageView,
          trelawareSubTitleTextView, trelawareTitleTextView, tvTvsnDescription, tvTvsnDescription2);
    }
    // Resolves the numeric id to its full resource name, of the form package:id/entryName, so the
    // message names the view. getResourceName itself throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers are not forced to catch it. A layout variant
    // lacking any of these views fails here at bind time, not later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
