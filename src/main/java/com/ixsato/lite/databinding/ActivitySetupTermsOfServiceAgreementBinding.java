/*
 * Binds the terms-of-service layout, rooted in a RelativeLayout, to eight typed, non-null
 * references: two buttons, their enclosing RelativeLayout, a title, two ImageViews inside a
 * FrameLayout, and a ScrollToEndListenableWebView. inflate produces the layout's own root,
 * attaches it to the parent only when asked, and passes it to bind. bind must find every ID before
 * the private constructor runs. Otherwise it throws a NullPointerException naming the first
 * missing ID.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;
import com.ixsato.lite.view.ScrollToEndListenableWebView;

public final class ActivitySetupTermsOfServiceAgreementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final RelativeLayout buttonLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView falCallPendantTitleTextView;

  @NonNull
  public final ImageView ixsaToLogoImageView;

  @NonNull
  public final FrameLayout logoLayout;

  @NonNull
  public final ImageView pendantLogoImageView;

  @NonNull
  public final ScrollToEndListenableWebView termsOfServiceWebView;

  private ActivitySetupTermsOfServiceAgreementBinding(@NonNull RelativeLayout rootView,
      @NonNull Button acceptButton, @NonNull RelativeLayout buttonLayout,
      @NonNull Button cancelButton, @NonNull TextView falCallPendantTitleTextView,
      @NonNull ImageView ixsaToLogoImageView, @NonNull FrameLayout logoLayout,
      @NonNull ImageView pendantLogoImageView,
      @NonNull ScrollToEndListenableWebView termsOfServiceWebView) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.buttonLayout = buttonLayout;
    this.cancelButton = cancelButton;
    this.falCallPendantTitleTextView = falCallPendantTitleTextView;
    this.ixsaToLogoImageView = ixsaToLogoImageView;
    this.logoLayout = logoLayout;
    this.pendantLogoImageView = pendantLogoImageView;
    this.termsOfServiceWebView = termsOfServiceWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupTermsOfServiceAgreementBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so layout_ attributes on the root element have nothing to be resolved
    // against and are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupTermsOfServiceAgreementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off makes the return value this layout's root rather than the
    // parent. That root is what bind and getRoot expect.
    View root = inflater.inflate(R.layout.activity_setup_terms_of_service_agreement, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since otherwise this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupTermsOfServiceAgreementBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.acceptButton;
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      // Container views are required here too: removing buttonLayout or logoLayout from the layout
      // breaks bind even if their child views remain.
      RelativeLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.falCallPendantTitleTextView;
      TextView falCallPendantTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (falCallPendantTitleTextView == null) {
        break missingId;
      }

      id = R.id.ixsaToLogoImageView;
      ImageView ixsaToLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (ixsaToLogoImageView == null) {
        break missingId;
      }

      id = R.id.logoLayout;
      FrameLayout logoLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }

      id = R.id.pendantLogoImageView;
      ImageView pendantLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (pendantLogoImageView == null) {
        break missingId;
      }

      id = R.id.termsOfServiceWebView;
      // The generic result is cast to the app's ScrollToEndListenableWebView at this assignment. A
      // plain WebView, or any other class, carrying this ID throws ClassCastException rather than
      // the missing-view error.
      ScrollToEndListenableWebView termsOfServiceWebView = ViewBindings.findChildViewById(rootView, id);
      if (termsOfServiceWebView == null) {
        break missingId;
      }

      // The cast needs the top view to be a RelativeLayout. The cast only runs once all eight
      // lookups have returned non-null.
      return new ActivitySetupTermsOfServiceAgreementBinding((RelativeLayout) rootView, acceptButton,
          buttonLayout, cancelButton, falCallPendantTitleTextView, ixsaToLogoImageView, logoLayout,
          pendantLogoImageView, termsOfServiceWebView);
    }
    // id is left at the ID whose search failed. For example, if cancelButton is absent, the block
    // exits on the third lookup and the message carries cancelButton's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
