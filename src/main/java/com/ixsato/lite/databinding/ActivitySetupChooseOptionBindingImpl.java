/*
 * Provides the concrete binding for activity_setup_choose_option. Its public constructor has the
 * library walk the inflated tree once with mapBindings, which places each view whose id is listed
 * in sViewsWithIds into the array slot given there, with the root ScrollView at slot 0. Those
 * views are then cast and passed to the abstract parent. The layout declares no variables or
 * expressions, so the rebinding cycle only moves a dirty flag: invalidateAll sets it and requests
 * a rebind, hasPendingBindings reports it, and executeBindings clears it. Every read and write of
 * the flag is synchronized on the instance.
 */
package com.ixsato.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixsato.lite.R;

public class ActivitySetupChooseOptionBindingImpl extends ActivitySetupChooseOptionBinding  {

    /**
     * Null, so mapBindings builds no nested bindings for included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. The slots run from 1 to 28, and the
     * private constructor indexes them directly, so a changed number must be matched by the cast
     * that reads it.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // For example, the view with id titleTextView lands in bindings[1] and reaches the parent
        // as its titleTextView argument.
        sViewsWithIds.put(R.id.titleTextView, 1);
        sViewsWithIds.put(R.id.careGroupCardView, 2);
        sViewsWithIds.put(R.id.careGroupImageView, 3);
        sViewsWithIds.put(R.id.careGroupTitleTextView, 4);
        sViewsWithIds.put(R.id.careGroupSubTitleTextView, 5);
        sViewsWithIds.put(R.id.centralMonitoringCardView, 6);
        sViewsWithIds.put(R.id.elderImageView, 7);
        sViewsWithIds.put(R.id.elderTitleTextView, 8);
        sViewsWithIds.put(R.id.elderSubTitleTextView, 9);
        sViewsWithIds.put(R.id.pendantCardView, 10);
        sViewsWithIds.put(R.id.pendantImageView, 11);
        sViewsWithIds.put(R.id.pendantTitleTextView, 12);
        sViewsWithIds.put(R.id.pendantSubTitleTextView, 13);
        sViewsWithIds.put(R.id.tvsnCardView, 14);
        sViewsWithIds.put(R.id.tvsnImageView, 15);
        sViewsWithIds.put(R.id.tvsnTitleTextView, 16);
        sViewsWithIds.put(R.id.tvsmSubTitleTextView, 17);
        sViewsWithIds.put(R.id.qvcCardView, 18);
        sViewsWithIds.put(R.id.qvcImageView, 19);
        sViewsWithIds.put(R.id.qvcTitleTextView, 20);
        sViewsWithIds.put(R.id.qvcSubTitleTextView, 21);
        sViewsWithIds.put(R.id.kwiksetCardView, 22);
        sViewsWithIds.put(R.id.kwiksetImageView, 23);
        sViewsWithIds.put(R.id.kwiksetTitleTextView, 24);
        sViewsWithIds.put(R.id.kwiksetSubTitleTextView, 25);
        sViewsWithIds.put(R.id.freeTrialLabel, 26);
        sViewsWithIds.put(R.id.subscriptionLabel, 27);
        sViewsWithIds.put(R.id.progressBar, 28);
    }
    /**
     * Slot 0 of the bindings array, which is the root of the layout; no public field exposes it.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivitySetupChooseOptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the array size, one slot for the root plus the 28 mapped ids. It must exceed the
        // highest slot number, or mapBindings would write past the end of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivitySetupChooseOptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's alphabetical parameter order, so the indexes jump about:
        // careGroupCardView comes from bindings[2] and careGroupImageView from [3], then the
        // subtitle comes from [5] before the title from [4]. The 0 means no observable fields are
        // tracked.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[26]
            , (com.google.android.material.card.MaterialCardView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (com.google.android.material.card.MaterialCardView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ProgressBar) bindings[28]
            , (com.google.android.material.card.MaterialCardView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[17]
            , (com.google.android.material.card.MaterialCardView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Removes the marker tag that mapBindings used to find this view, which leaves the root's
        // tag free for other use.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later library lookup for that view, such as
        // DataBindingUtil.getBinding, returns this instance.
        setRootTag(root);
        // Marks the binding dirty so the first rebind runs, even though it has nothing to set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables. Assigning it also replaces the
                // all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        // The rebind is scheduled by the library and runs later; executeBindings is not called
        // inside this method.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag starts as all ones and invalidateAll sets it to 1, so this reports true
            // from construction until executeBindings first clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so the id and value are ignored and true is returned
        // for any input.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change can matter, and false tells the
        // library not to request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no binding expressions to evaluate, so the only work is resetting the flag
        // that hasPendingBindings reads.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
