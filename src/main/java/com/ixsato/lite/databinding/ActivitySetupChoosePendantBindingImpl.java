/*
 * Provides the concrete binding for activity_setup_choose_pendant. The public constructor has
 * mapBindings walk the inflated tree once and fill an array of 24 views, with the ScrollView root
 * at slot 0 and each id from sViewsWithIds at its listed slot. The private constructor casts those
 * views into the parent's fields. The layout has no variables, so rebinding only moves a dirty
 * flag: invalidateAll sets it and requests a rebind, hasPendingBindings reads it, and
 * executeBindings clears it, all synchronized on the instance.
 */
package com.ixsato.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixsato.lite.R;

public class ActivitySetupChoosePendantBindingImpl extends ActivitySetupChoosePendantBinding  {

    /**
     * Null, so no included layouts get nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot, from 1 to 23; the casts in the private constructor read these
     * same slot numbers.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // For example, titleTextView is stored in bindings[1] and trelawareCardView in
        // bindings[2].
        sViewsWithIds.put(R.id.titleTextView, 1);
        sViewsWithIds.put(R.id.trelawareCardView, 2);
        sViewsWithIds.put(R.id.trelawareImageView, 3);
        sViewsWithIds.put(R.id.trelawareTitleTextView, 4);
        sViewsWithIds.put(R.id.trelawareSubTitleTextView, 5);
        sViewsWithIds.put(R.id.hscCardView, 6);
        sViewsWithIds.put(R.id.hscImageView, 7);
        sViewsWithIds.put(R.id.hscTitleTextView, 8);
        sViewsWithIds.put(R.id.hscSubTitleTextView, 9);
        sViewsWithIds.put(R.id.tvsnAccessoryCardView, 10);
        sViewsWithIds.put(R.id.tvsnImageView, 11);
        sViewsWithIds.put(R.id.tvsnTitleTextView, 12);
        sViewsWithIds.put(R.id.tvsnSubTitleTextView, 13);
        sViewsWithIds.put(R.id.qvcAccessoryCardView, 14);
        sViewsWithIds.put(R.id.qvcImageView, 15);
        sViewsWithIds.put(R.id.qvcTitleTextView, 16);
        sViewsWithIds.put(R.id.qvcSubTitleTextView, 17);
        sViewsWithIds.put(R.id.kwiksetCardView, 18);
        sViewsWithIds.put(R.id.kwiksetImageView, 19);
        sViewsWithIds.put(R.id.kwiksetTextView, 20);
        sViewsWithIds.put(R.id.kwiksetSubTitleTextView, 21);
        sViewsWithIds.put(R.id.accessoriesNotAvailable, 22);
        sViewsWithIds.put(R.id.progressBar, 23);
    }
    /**
     * The root view, taken from slot 0; no public field exposes it.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivitySetupChoosePendantBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 equals the 23 mapped ids plus the root slot, and it must stay above the highest slot
        // number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivitySetupChoosePendantBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's alphabetical parameter order, so the first argument is
        // accessoriesNotAvailable from bindings[22] and the last is tvsnTitleTextView from
        // bindings[12]. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[22]
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.card.MaterialCardView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ProgressBar) bindings[23]
            , (com.google.android.material.card.MaterialCardView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.card.MaterialCardView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.card.MaterialCardView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            );
        // The root must be a ScrollView, or this cast throws ClassCastException.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the marker tag that mapBindings used to locate the view.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later library lookup for that view returns
        // this instance.
        setRootTag(root);
        // Sets the dirty bit and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough without variables, and assigning it replaces the initial
                // all-ones value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction, because the flag starts as all ones and invalidateAll sets
            // it to 1, and true until executeBindings resets it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no layout variables, every id and value is ignored and true is returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so false keeps a field change from triggering a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions need evaluating, so only the flag is reset.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
