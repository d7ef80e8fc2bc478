/*
 * Binds the event-detail layout to typed fields. It either inflates the layout or takes a root
 * view that is already inflated, and resolves each required child by id, so callers reach the
 * views without their own lookups. Both inflate overloads end in bind, and bind is the only place
 * that checks the view tree. It walks the ids in a fixed order, stops at the first one it cannot
 * find, and throws with that id's resource name. Once built, the object only holds references and
 * never queries the hierarchy again, so every field stays tied to the tree that was bound.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

public final class ActivityEventDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts whatever view it receives to
   * LinearLayout, so a root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so bind accepts any widget type under this id. The typed fields below
   * are checked by the cast at their assignment.
   */
  @NonNull
  public final View bottomSeparatorView;

  @NonNull
  public final ImageView bpmImageView;

  @NonNull
  public final TextView bpmTextView;

  @NonNull
  public final RelativeLayout callLayout;

  @NonNull
  public final TextView callRecipientTextView;

  @NonNull
  public final LinearLayout cancelledStatusLayout;

  @NonNull
  public final TextView cancelledStatusLine1TextView;

  @NonNull
  public final TextView cancelledStatusLine2TextView;

  @NonNull
  public final TextView detailTextView;

  @NonNull
  public final RelativeLayout eventLayout;

  /**
   * Declared as Button. The assignment in bind casts whatever view carries this id, so a layout
   * with another widget type there fails with ClassCastException, not with a missing-view error.
   */
  @NonNull
  public final Button eventUpdatesCountBadge;

  @NonNull
  public final ImageView eventUpdatesImageView;

  @NonNull
  public final ImageView helpRequestImageView;

  @NonNull
  public final RelativeLayout noLocationLayout;

  @NonNull
  public final LinearLayout nonCancelledStatusLayout;

  @NonNull
  public final TextView notifiedTextView;

  @NonNull
  public final TextView standbyTextView;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView statusLine1TextView;

  @NonNull
  public final TextView statusLine2TextView;

  @NonNull
  public final TextView timestampTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final View topSeparatorView;

  /**
   * Private, so instances come only from bind, after every argument has been found. The
   * constructor stores the references without checking them again.
   */
  private ActivityEventDetailBinding(@NonNull LinearLayout rootView, @NonNull View bottomSeparatorView,
      @NonNull ImageView bpmImageView, @NonNull TextView bpmTextView,
      @NonNull RelativeLayout callLayout, @NonNull TextView callRecipientTextView,
      @NonNull LinearLayout cancelledStatusLayout, @NonNull TextView cancelledStatusLine1TextView,
      @NonNull TextView cancelledStatusLine2TextView, @NonNull TextView detailTextView,
      @NonNull RelativeLayout eventLayout, @NonNull Button eventUpdatesCountBadge,
      @NonNull ImageView eventUpdatesImageView, @NonNull ImageView helpRequestImageView,
      @NonNull RelativeLayout noLocationLayout, @NonNull LinearLayout nonCancelledStatusLayout,
      @NonNull TextView notifiedTextView, @NonNull TextView standbyTextView,
      @NonNull LinearLayout statusLayout, @NonNull TextView statusLine1TextView,
      @NonNull TextView statusLine2TextView, @NonNull TextView timestampTextView,
      @NonNull TextView titleTextView, @NonNull View topSeparatorView) {
    this.rootView = rootView;
    this.bottomSeparatorView = bottomSeparatorView;
    this.bpmImageView = bpmImageView;
    this.bpmTextView = bpmTextView;
    this.callLayout = callLayout;
    this.callRecipientTextView = callRecipientTextView;
    this.cancelledStatusLayout = cancelledStatusLayout;
    this.cancelledStatusLine1TextView = cancelledStatusLine1TextView;
    this.cancelledStatusLine2TextView = cancelledStatusLine2TextView;
    this.detailTextView = detailTextView;
    this.eventLayout = eventLayout;
    this.eventUpdatesCountBadge = eventUpdatesCountBadge;
    this.eventUpdatesImageView = eventUpdatesImageView;
    this.helpRequestImageView = helpRequestImageView;
    this.noLocationLayout = noLocationLayout;
    this.nonCancelledStatusLayout = nonCancelledStatusLayout;
    this.notifiedTextView = notifiedTextView;
    this.standbyTextView = standbyTextView;
    this.statusLayout = statusLayout;
    this.statusLine1TextView = statusLine1TextView;
    this.statusLine2TextView = statusLine2TextView;
    this.timestampTextView = timestampTextView;
    this.titleTextView = titleTextView;
    this.topSeparatorView = topSeparatorView;
  }

  /**
   * Returns the same object that was passed to bind, already typed as LinearLayout, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Short form of the three-argument inflate with no parent and no attaching. With no parent, the
   * inflated root gets no layout params generated from one.
   */
  @NonNull
  public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent but attachToParent is always false, so the parent only supplies
   * layout params and the view is not added. This method adds it afterwards when asked, so passing
   * true requires a non-null parent.
   */
  @NonNull
  public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_event_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookup and validation happen only in bind, so a broken layout fails the same way on every
    // inflate path.
    return bind(root);
  }

  /**
   * Checks 23 child ids in a fixed order, and only the first missing view is ever reported. Each
   * step stores its id in id before searching, so a null result leaves id naming exactly that
   * view. Example: if bpmImageView is absent, id holds R.id.bpmImageView, the 21 later lookups are
   * skipped, and the exception names that id.
   */
  @NonNull
  public static ActivityEventDetailBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as the single exit for every failed lookup. Leaving it by break is the
    // only way to reach the throw below, and a successful pass returns from inside it.
    missingId: {
      // The assignment must come before the search. If the two were swapped, a failure would be
      // reported under the previous view's id.
      id = R.id.bottomSeparatorView;
      View bottomSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparatorView == null) {
        break missingId;
      }

      id = R.id.bpmImageView;
      ImageView bpmImageView = ViewBindings.findChildViewById(rootView, id);
      if (bpmImageView == null) {
        break missingId;
      }

      id = R.id.bpmTextView;
      TextView bpmTextView = ViewBindings.findChildViewById(rootView, id);
      if (bpmTextView == null) {
        break missingId;
      }

      id = R.id.callLayout;
      RelativeLayout callLayout = ViewBindings.findChildViewById(rootView, id);
      if (callLayout == null) {
        break missingId;
      }

      id = R.id.callRecipientTextView;
      TextView callRecipientTextView = ViewBindings.findChildViewById(rootView, id);
      if (callRecipientTextView == null) {
        break missingId;
      }

      id = R.id.cancelledStatusLayout;
      LinearLayout cancelledStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelledStatusLayout == null) {
        break missingId;
      }

      id = R.id.cancelledStatusLine1TextView;
      TextView cancelledStatusLine1TextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelledStatusLine1TextView == null) {
        break missingId;
      }

      id = R.id.cancelledStatusLine2TextView;
      TextView cancelledStatusLine2TextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelledStatusLine2TextView == null) {
        break missingId;
      }

      id = R.id.detailTextView;
      TextView detailTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.eventLayout;
      RelativeLayout eventLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventLayout == null) {
        break missingId;
      }

      id = R.id.eventUpdatesCountBadge;
      Button eventUpdatesCountBadge = ViewBindings.findChildViewById(rootView, id);
      if (eventUpdatesCountBadge == null) {
        break missingId;
      }

      id = R.id.eventUpdatesImageView;
      ImageView eventUpdatesImageView = ViewBindings.findChildViewById(rootView, id);
      if (eventUpdatesImageView == null) {
        break missingId;
      }

      id = R.id.helpRequestImageView;
      ImageView helpRequestImageView = ViewBindings.findChildViewById(rootView, id);
      if (helpRequestImageView == null) {
        break missingId;
      }

      id = R.id.noLocationLayout;
      RelativeLayout noLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (noLocationLayout == null) {
        break missingId;
      }

      id = R.id.nonCancelledStatusLayout;
      LinearLayout nonCancelledStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (nonCancelledStatusLayout == null) {
        break missingId;
      }

      id = R.id.notifiedTextView;
      TextView notifiedTextView = ViewBindings.findChildViewById(rootView, id);
      if (notifiedTextView == null) {
        break missingId;
      }

      id = R.id.standbyTextView;
      TextView standbyTextView = ViewBindings.findChildViewById(rootView, id);
      if (standbyTextView == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.statusLine1TextView;
      TextView statusLine1TextView = ViewBindings.findChildViewById(rootView, id);
      if (statusLine1TextView == null) {
        break missingId;
      }

      id = R.id.statusLine2TextView;
      TextView statusLine2TextView = ViewBindings.findChildViewById(rootView, id);
      if (statusLine2TextView == null) {
        break missingId;
      }

      id = R.id.timestampTextView;
      TextView timestampTextView = ViewBindings.findChildViewById(rootView, id);
      if (timestampTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topSeparatorView;
      View topSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (topSeparatorView == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned non-null, so no constructor argument is null.
      // The LinearLayout cast on the root is the last step that can still fail.
      return new ActivityEventDetailBinding((LinearLayout) rootView, bottomSeparatorView, bpmImageView,
          bpmTextView, callLayout, callRecipientTextView, cancelledStatusLayout,
          cancelledStatusLine1TextView, cancelledStatusLine2TextView, detailTextView, eventLayout,
          eventUpdatesCountBadge, eventUpdatesImageView, helpRequestImageView, noLocationLayout,
          nonCancelledStatusLayout, notifiedTextView, standbyTextView, statusLayout,
          statusLine1TextView, statusLine2TextView, timestampTextView, titleTextView,
          topSeparatorView);
    }
    // Turns the numeric id into its full name, such as "com.ixsato.lite:id/bpmTextView", so the
    // message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at bind time with the view's name surfaces a layout mismatch at once, instead of as
    // a null field used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
