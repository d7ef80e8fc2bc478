/*
 * Holds typed references to the views of the fragment_onboarding_fall layout: a ScrollView root
 * with three ImageViews, five TextViews, one MaterialCardView and one more ImageView beneath it.
 * Either inflate overload builds the view tree and passes it to bind. bind looks up each child by
 * id and hands them all to the private constructor, so a returned instance has every field set.
 * bind can also be called directly on a tree inflated elsewhere, as long as its root is a
 * ScrollView. All fields are final and there is no other state.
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
import com.google.android.material.card.MaterialCardView;

public final class FragmentOnboardingFallBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView ivIxsaToPendant;

  @NonNull
  public final ImageView ivTrelawearPendant;

  @NonNull
  public final ImageView kwiksetImageView;

  @NonNull
  public final MaterialCardView layoutKwikSet;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView tvKwiksetDescription;

  @NonNull
  public final TextView tvPendantDescription;

  @NonNull
  public final TextView tvTrelawearDescription;

  private FragmentOnboardingFallBinding(@NonNull ScrollView rootView,
      @NonNull TextView descriptionTextView, @NonNull ImageView iconImageView,
      @NonNull ImageView ivIxsaToPendant, @NonNull ImageView ivTrelawearPendant,
      @NonNull ImageView kwiksetImageView, @NonNull MaterialCardView layoutKwikSet,
      @NonNull TextView titleTextView, @NonNull TextView tvKwiksetDescription,
      @NonNull TextView tvPendantDescription, @NonNull TextView tvTrelawearDescription) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.iconImageView = iconImageView;
    this.ivIxsaToPendant = ivIxsaToPendant;
    this.ivTrelawearPendant = ivTrelawearPendant;
    this.kwiksetImageView = kwiksetImageView;
    this.layoutKwikSet = layoutKwikSet;
    this.titleTextView = titleTextView;
    this.tvKwiksetDescription = tvKwiksetDescription;
    this.tvPendantDescription = tvPendantDescription;
    this.tvTrelawearDescription = tvTrelawearDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingFallBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root comes back unattached and without layout parameters from a
    // container, so the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingFallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters suited to
    // parent while attaching stays under the check below. With attachToParent true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_onboarding_fall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingFallBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding the view that was not found.
    int id;
    missingId: {
      // The lookups run in a fixed order, so when several views are missing only the first in this
      // sequence is reported. For example, with iconImageView and titleTextView both absent, id
      // still holds R.id.iconImageView at the break.
      id = R.id.descriptionTextView;
      // findChildViewById searches the children of rootView, not rootView itself, so a root
      // carrying this id would not satisfy the lookup.
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.ivIxsaToPendant;
      ImageView ivIxsaToPendant = ViewBindings.findChildViewById(rootView, id);
      if (ivIxsaToPendant == null) {
        break missingId;
      }

      id = R.id.ivTrelawearPendant;
      ImageView ivTrelawearPendant = ViewBindings.findChildViewById(rootView, id);
      if (ivTrelawearPendant == null) {
        break missingId;
      }

      id = R.id.kwiksetImageView;
      ImageView kwiksetImageView = ViewBindings.findChildViewById(rootView, id);
      if (kwiksetImageView == null) {
        break missingId;
      }

      id = R.id.layoutKwikSet;
      MaterialCardView layoutKwikSet = ViewBindings.findChildViewById(rootView, id);
      if (layoutKwikSet == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tvKwiksetDescription;
      TextView tvKwiksetDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvKwiksetDescription == null) {
        break missingId;
      }

      id = R.id.tvPendantDescription;
      TextView tvPendantDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPendantDescription == null) {
        break missingId;
      }

      id = R.id.tvTrelawearDescription;
      TextView tvTrelawearDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTrelawearDescription == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView; any other root type raises
      // ClassCastException here, after all ten lookups succeeded.
      return new FragmentOnboardingFallBinding((ScrollView) rootView, descriptionTextView,
          iconImageView, ivIxsaToPendant, ivTrelawearPendant, kwiksetImageView, layoutKwikSet,
          titleTextView, tvKwiksetDescription, tvPendantDescription, tvTrelawearDescription);
    }
    // getResourceName turns the numeric id into its package:type/entry form, for example one
    // ending in id/layoutKwikSet, so the error names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
