/*
 * Holds the 23 views of the activity_passcode layout, which has a ScrollView root. They include a
 * backspace button, an empty button, ten digit buttons, four indicator images, two table layouts
 * and the text views. Both inflate paths end in bind, which resolves each id in one fixed order
 * inside a labeled block. Every lookup must succeed before the private constructor runs. The first
 * id that is absent ends the block, and a NullPointerException naming that id is thrown.
 */
package com.ixsato.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsato.lite.R;

public final class ActivityPasscodeBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot typed as ScrollView, because bind casts the root to that
   * class.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton backspaceButton;

  @NonNull
  public final Button emptyButton;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final Button forgotPasscodeButton;

  /**
   * Each digit button from 0 to 9 has its own field, with no array. Code that handles them
   * together must list all ten, and bind fails if the layout lacks any one of them.
   */
  @NonNull
  public final Button numberButton0;

  @NonNull
  public final Button numberButton1;

  @NonNull
  public final Button numberButton2;

  @NonNull
  public final Button numberButton3;

  @NonNull
  public final Button numberButton4;

  @NonNull
  public final Button numberButton5;

  @NonNull
  public final Button numberButton6;

  @NonNull
  public final Button numberButton7;

  @NonNull
  public final Button numberButton8;

  @NonNull
  public final Button numberButton9;

  @NonNull
  public final TableLayout numbersTableLayout;

  /**
   * Four indicator image fields, numbered 1 to 4. The binding itself sets no state on them.
   */
  @NonNull
  public final ImageView passcodeIndicatorImageView1;

  @NonNull
  public final ImageView passcodeIndicatorImageView2;

  @NonNull
  public final ImageView passcodeIndicatorImageView3;

  @NonNull
  public final ImageView passcodeIndicatorImageView4;

  @NonNull
  public final TableLayout passcodeIndicatorTableLayout;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, with 23 view parameters that must arrive in the same order bind passes them. Several
   * share the Button type, so a swapped argument would compile and silently wire the wrong view.
   */
  private ActivityPasscodeBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton backspaceButton, @NonNull Button emptyButton,
      @NonNull TextView errorTextView, @NonNull Button forgotPasscodeButton,
      @NonNull Button numberButton0, @NonNull Button numberButton1, @NonNull Button numberButton2,
      @NonNull Button numberButton3, @NonNull Button numberButton4, @NonNull Button numberButton5,
      @NonNull Button numberButton6, @NonNull Button numberButton7, @NonNull Button numberButton8,
      @NonNull Button numberButton9, @NonNull TableLayout numbersTableLayout,
      @NonNull ImageView passcodeIndicatorImageView1,
      @NonNull ImageView passcodeIndicatorImageView2,
      @NonNull ImageView passcodeIndicatorImageView3,
      @NonNull ImageView passcodeIndicatorImageView4,
      @NonNull TableLayout passcodeIndicatorTableLayout, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backspaceButton = backspaceButton;
    this.emptyButton = emptyButton;
    this.errorTextView = errorTextView;
    this.forgotPasscodeButton = forgotPasscodeButton;
    this.numberButton0 = numberButton0;
    this.numberButton1 = numberButton1;
    this.numberButton2 = numberButton2;
    this.numberButton3 = numberButton3;
    this.numberButton4 = numberButton4;
    this.numberButton5 = numberButton5;
    this.numberButton6 = numberButton6;
    this.numberButton7 = numberButton7;
    this.numberButton8 = numberButton8;
    this.numberButton9 = numberButton9;
    this.numbersTableLayout = numbersTableLayout;
    this.passcodeIndicatorImageView1 = passcodeIndicatorImageView1;
    this.passcodeIndicatorImageView2 = passcodeIndicatorImageView2;
    this.passcodeIndicatorImageView3 = passcodeIndicatorImageView3;
    this.passcodeIndicatorImageView4 = passcodeIndicatorImageView4;
    this.passcodeIndicatorTableLayout = passcodeIndicatorTableLayout;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false attach, so the returned root is detached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, so inflate returns the layout root rather than the parent. Any attaching
    // happens on the next line.
    View root = inflater.inflate(R.layout.activity_passcode, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false. Otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasscodeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block, so after a break it still holds the id that was not
    // found.
    int id;
    missingId: {
      // Lookups run in a fixed order, and only the first missing id is reported. A layout lacking
      // both backspaceButton and titleTextView names only backspaceButton.
      id = R.id.backspaceButton;
      ImageButton backspaceButton = ViewBindings.findChildViewById(rootView, id);
      if (backspaceButton == null) {
        break missingId;
      }

      id = R.id.emptyButton;
      Button emptyButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyButton == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.forgotPasscodeButton;
      Button forgotPasscodeButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasscodeButton == null) {
        break missingId;
      }

      id = R.id.numberButton0;
      // findChildViewById returns null when no descendant of rootView has this id, and the null
      // check then breaks out of the block.
      Button numberButton0 = ViewBindings.findChildViewById(rootView, id);
      if (numberButton0 == null) {
        break missingId;
      }

      id = R.id.numberButton1;
      Button numberButton1 = ViewBindings.findChildViewById(rootView, id);
      if (numberButton1 == null) {
        break missingId;
      }

      id = R.id.numberButton2;
      Button numberButton2 = ViewBindings.findChildViewById(rootView, id);
      if (numberButton2 == null) {
        break missingId;
      }

      id = R.id.numberButton3;
      Button numberButton3 = ViewBindings.findChildViewById(rootView, id);
      if (numberButton3 == null) {
        break missingId;
      }

      id = R.id.numberButton4;
      Button numberButton4 = ViewBindings.findChildViewById(rootView, id);
      if (numberButton4 == null) {
        break missingId;
      }

      id = R.id.numberButton5;
      Button numberButton5 = ViewBindings.findChildViewById(rootView, id);
      if (numberButton5 == null) {
        break missingId;
      }

      id = R.id.numberButton6;
      Button numberButton6 = ViewBindings.findChildViewById(rootView, id);
      if (numberButton6 == null) {
        break missingId;
      }

      id = R.id.numberButton7;
      Button numberButton7 = ViewBindings.findChildViewById(rootView, id);
      if (numberButton7 == null) {
        break missingId;
      }

      id = R.id.numberButton8;
      Button numberButton8 = ViewBindings.findChildViewById(rootView, id);
      if (numberButton8 == null) {
        break missingId;
      }

      id = R.id.numberButton9;
      Button numberButton9 = ViewBindings.findChildViewById(rootView, id);
      if (numberButton9 == null) {
        break missingId;
      }

      id = R.id.numbersTableLayout;
      // The two table layouts are looked up after all their child buttons and images. A missing
      // table is still reported even when its children were found.
      TableLayout numbersTableLayout = ViewBindings.findChildViewById(rootView, id);
      if (numbersTableLayout == null) {
        break missingId;
      }

      id = R.id.passcodeIndicatorImageView1;
      ImageView passcodeIndicatorImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (passcodeIndicatorImageView1 == null) {
        break missingId;
      }

      id = R.id.passcodeIndicatorImageView2;
      ImageView passcodeIndicatorImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (passcodeIndicatorImageView2 == null) {
        break missingId;
      }

      id = R.id.passcodeIndicatorImageView3;
      ImageView passcodeIndicatorImageView3 = ViewBindings.findChildViewById(rootView, id);
      if (passcodeIndicatorImageView3 == null) {
        break missingId;
      }

      id = R.id.passcodeIndicatorImageView4;
      ImageView passcodeIndicatorImageView4 = ViewBindings.findChildViewById(rootView, id);
      if (passcodeIndicatorImageView4 == null) {
        break missingId;
      }

      id = R.id.passcodeIndicatorTableLayout;
      TableLayout passcodeIndicatorTableLayout = ViewBindings.findChildViewById(rootView, id);
      if (passcodeIndicatorTableLayout == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView, or a ClassCastException is thrown
      // after all 22 child lookups have succeeded.
      return new ActivityPasscodeBinding((ScrollView) rootView, backspaceButton, emptyButton,
          errorTextView, forgotPasscodeButton, numberButton0, numberButton1, numberButton2,
          numberButton3, numberButton4, numberButton5, numberButton6, numberButton7, numberButton8,
          numberButton9, numbersTableLayout, passcodeIndicatorImageView1, passcodeIndicatorImageView2,
          passcodeIndicatorImageView3, passcodeIndicatorImageView4, passcodeIndicatorTableLayout,
          subtitleTextView, titleTextView);
    }
    // Runs only after a break. For example, if the first twelve lookups succeed and numberButton8
    // is missing, id equals R.id.numberButton8, and getResourceName turns it into the readable
    // name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
