/*
 * Wraps an inflated activity_caregiver_settings view hierarchy in an object whose final fields
 * point straight at its 22 required child views plus the root. Both inflate overloads end in bind,
 * which finds every child by id. Only when all are present does bind call the private constructor,
 * so any instance callers receive has every field filled. If a view is absent, bind throws and
 * names the first missing id in its lookup order. getRoot exposes the ScrollView so an activity
 * can install it as its content.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

/**
 * Implements ViewBinding so generic code can reach the hierarchy through getRoot without knowing
 * the concrete view fields.
 */
public final class ActivityCaregiverSettingsBinding implements ViewBinding {
    /**
     * The hierarchy's top view; kept private and exposed only through getRoot, which narrows the
     * return type to ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * The bottom-prefixed fields (name, border, layout, photo) mirror the four top-prefixed fields
     * further down, giving two parallel groups of views that bind resolves separately.
     */
    @NonNull
    public final TextView bottomNameTextView;

    /**
     * Declared as plain View because bind neither casts it nor requires a subtype, so any widget
     * type carrying this id is accepted.
     */
    @NonNull
    public final View bottomProfileBorder;

    @NonNull
    public final LinearLayout bottomProfileLayout;

    @NonNull
    public final ImageView bottomProfilePhotoImageView;

    @NonNull
    public final TextView connectionTextView;

    /**
     * Each LinearLayout here is paired with a title TextView and a summary TextView sharing its
     * prefix (contactInformation, passwordSecurity, support), forming three groups of three views.
     */
    @NonNull
    public final LinearLayout contactInformationLayout;

    @NonNull
    public final TextView contactInformationSummaryTextView;

    @NonNull
    public final TextView contactInformationTextView;

    @NonNull
    public final TextView detailsTextView;

    @NonNull
    public final LinearLayout passwordSecurityLayout;

    @NonNull
    public final TextView passwordSecuritySummaryTextView;

    @NonNull
    public final TextView passwordSecurityTextView;

    @NonNull
    public final TextView phoneTextView;

    @NonNull
    public final TextView privacyPolicyTextView;

    @NonNull
    public final LinearLayout supportLayout;

    @NonNull
    public final TextView supportSummaryTextView;

    @NonNull
    public final TextView supportTextView;

    @NonNull
    public final TextView termsOfServiceTextView;

    /**
     * The top-prefixed group; these are the last four lookups in bind, so a layout missing several
     * views reports one of these only if every earlier lookup succeeded.
     */
    @NonNull
    public final TextView topNameTextView;

    @NonNull
    public final View topProfileBorder;

    @NonNull
    public final LinearLayout topProfileLayout;

    @NonNull
    public final ImageView topProfilePhotoImageView;

    private ActivityCaregiverSettingsBinding(@NonNull ScrollView rootView, @NonNull TextView bottomNameTextView,
            @NonNull View bottomProfileBorder, @NonNull LinearLayout bottomProfileLayout,
            @NonNull ImageView bottomProfilePhotoImageView, @NonNull TextView connectionTextView,
            @NonNull LinearLayout contactInformationLayout, @NonNull TextView contactInformationSummaryTextView,
            @NonNull TextView contactInformationTextView, @NonNull TextView detailsTextView,
            @NonNull LinearLayout passwordSecurityLayout, @NonNull TextView passwordSecuritySummaryTextView,
            @NonNull TextView passwordSecurityTextView, @NonNull TextView phoneTextView,
            @NonNull TextView privacyPolicyTextView, @NonNull LinearLayout supportLayout,
            @NonNull TextView supportSummaryTextView, @NonNull TextView supportTextView,
            @NonNull TextView termsOfServiceTextView, @NonNull TextView topNameTextView,
            @NonNull View topProfileBorder, @NonNull LinearLayout topProfileLayout,
            @NonNull ImageView topProfilePhotoImageView) {
        // Plain one-to-one assignment; the constructor does no lookups or checks of its own and
        // relies entirely on bind having validated each reference.
        this.rootView = rootView;
        this.bottomNameTextView = bottomNameTextView;
        this.bottomProfileBorder = bottomProfileBorder;
        this.bottomProfileLayout = bottomProfileLayout;
        this.bottomProfilePhotoImageView = bottomProfilePhotoImageView;
        this.connectionTextView = connectionTextView;
        this.contactInformationLayout = contactInformationLayout;
        this.contactInformationSummaryTextView = contactInformationSummaryTextView;
        this.contactInformationTextView = contactInformationTextView;
        this.detailsTextView = detailsTextView;
        this.passwordSecurityLayout = passwordSecurityLayout;
        this.passwordSecuritySummaryTextView = passwordSecuritySummaryTextView;
        this.passwordSecurityTextView = passwordSecurityTextView;
        this.phoneTextView = phoneTextView;
        this.privacyPolicyTextView = privacyPolicyTextView;
        this.supportLayout = supportLayout;
        this.supportSummaryTextView = supportSummaryTextView;
        this.supportTextView = supportTextView;
        this.termsOfServiceTextView = termsOfServiceTextView;
        this.topNameTextView = topNameTextView;
        this.topProfileBorder = topProfileBorder;
        this.topProfileLayout = topProfileLayout;
        this.topProfilePhotoImageView = topProfilePhotoImageView;
    }

    /**
     * Returns the same ScrollView stored at construction; repeated calls give the same object, not
     * a re-inflated one.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Convenience form for inflating a detached hierarchy, typically handed to an activity via
     * getRoot.
     */
    @NonNull
    public static ActivityCaregiverSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false attach mean the root gets no parent-derived layout params and is
        // not added to any view group.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is dereferenced directly to
     * add the root.
     */
    @NonNull
    public static ActivityCaregiverSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when the caller asked to attach, since
        // LayoutInflater returns the parent rather than the new root when it attaches; this way
        // root is always the layout's own top view, which bind needs. Passing parent still lets
        // the root take layout params from it.
        View root = inflater.inflate(R.layout.activity_caregiver_settings, parent, false);
        // Attaching by hand afterwards gives the same end result as letting the inflater attach,
        // while keeping the reference to the inflated root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a root inflated elsewhere, such as one from an already attached hierarchy. rootView
     * must be a ScrollView, or the cast at construction throws ClassCastException. Each child with
     * a required id must also be of the cast type, or the matching cast throws first.
     */
    @NonNull
    public static ActivityCaregiverSettingsBinding bind(@NonNull View rootView) {
        // id is reassigned just before each lookup so that, if a lookup yields null, it still
        // holds the id that failed when control falls through to the throw at the end.
        int id = R.id.bottomNameTextView;
        // Each nested if proceeds only on a non-null result, so the first missing view skips all
        // later lookups and drops straight to the exception; the order checked runs from
        // bottomNameTextView down to topProfilePhotoImageView.
        TextView bottomNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (bottomNameTextView != null) {
            id = R.id.bottomProfileBorder;
            // No cast is applied to the border views, so unlike the TextView, LinearLayout and
            // ImageView lookups these cannot fail on type, only on absence.
            View bottomProfileBorder = ViewBindings.findChildViewById(rootView, id);
            if (bottomProfileBorder != null) {
                id = R.id.bottomProfileLayout;
                LinearLayout bottomProfileLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (bottomProfileLayout != null) {
                    id = R.id.bottomProfilePhotoImageView;
                    ImageView bottomProfilePhotoImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (bottomProfilePhotoImageView != null) {
                        id = R.id.connectionTextView;
                        TextView connectionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (connectionTextView != null) {
                            id = R.id.contactInformationLayout;
                            LinearLayout contactInformationLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (contactInformationLayout != null) {
                                id = R.id.contactInformationSummaryTextView;
                                TextView contactInformationSummaryTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (contactInformationSummaryTextView != null) {
                                    id = R.id.contactInformationTextView;
                                    TextView contactInformationTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (contactInformationTextView != null) {
                                        id = R.id.detailsTextView;
                                        TextView detailsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (detailsTextView != null) {
                                            id = R.id.passwordSecurityLayout;
                                            LinearLayout passwordSecurityLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (passwordSecurityLayout != null) {
                                                id = R.id.passwordSecuritySummaryTextView;
                                                TextView passwordSecuritySummaryTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (passwordSecuritySummaryTextView != null) {
                                                    id = R.id.passwordSecurityTextView;
                                                    TextView passwordSecurityTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (passwordSecurityTextView != null) {
                                                        id = R.id.phoneTextView;
                                                        TextView phoneTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (phoneTextView != null) {
                                                            id = R.id.privacyPolicyTextView;
                                                            TextView privacyPolicyTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (privacyPolicyTextView != null) {
                                                                id = R.id.supportLayout;
                                                                LinearLayout supportLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (supportLayout != null) {
                                                                    id = R.id.supportSummaryTextView;
                                                                    TextView supportSummaryTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (supportSummaryTextView != null) {
                                                                        id = R.id.supportTextView;
                                                                        TextView supportTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (supportTextView != null) {
                                                                            id = R.id.termsOfServiceTextView;
                                                                            TextView termsOfServiceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (termsOfServiceTextView != null) {
                                                                                id = R.id.topNameTextView;
                                                                                TextView topNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (topNameTextView != null) {
                                                                                    id = R.id.topProfileBorder;
                                                                                    View topProfileBorder = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (topProfileBorder != null) {
                                                                                        id = R.id.topProfileLayout;
                                                                                        LinearLayout topProfileLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (topProfileLayout != null) {
                                                                                            id = R.id.topProfilePhotoImageView;
                                                                                            ImageView topProfilePhotoImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (topProfilePhotoImageView != null) {
                                                                                                // Reached only when all 22 lookups returned non-null
                                                                                                // views; the root cast happens here, so a root of
                                                                                                // the wrong type is detected only after every child
                                                                                                // has been found.
                                                                                                return new ActivityCaregiverSettingsBinding((ScrollView) rootView, bottomNameTextView, bottomProfileBorder, bottomProfileLayout, bottomProfilePhotoImageView, connectionTextView, contactInformationLayout, contactInformationSummaryTextView, contactInformationTextView, detailsTextView, passwordSecurityLayout, passwordSecuritySummaryTextView, passwordSecurityTextView, phoneTextView, privacyPolicyTextView, supportLayout, supportSummaryTextView, supportTextView, termsOfServiceTextView, topNameTextView, topProfileBorder, topProfileLayout, topProfilePhotoImageView);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports only the first missing view in lookup order. Example: if connectionTextView is
        // the first absent id, the four bottom-prefixed lookups succeed, id is set to
        // R.id.connectionTextView, its lookup returns null, and the message ends with that id's
        // resource name in the package:id/connectionTextView form. getResourceName itself throws
        // if the id is not a known resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
