/*
 * Fills the abstract enrollment-purchase binding by walking an inflated view tree once. It
 * collects the ten views with ids and the root ScrollView into an array, indexed by the slots in
 * sViewsWithIds. A dirty-flag protocol then runs: invalidateAll marks the binding dirty and
 * requests a rebind, and executeBindings clears the flag. There are no variables or observables,
 * so that pass binds no data into the views.
 */
package com.ixsato.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsato.lite.R;

public class ActivityMonitoringEnrollmentPurchaseBindingImpl extends ActivityMonitoringEnrollmentPurchaseBinding {

    /**
     * Null because nothing from other layouts is mapped into the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the array that mapBindings fills, and slot 0 is left for the
        // root. For example, subscribeProgressBar lands at bindings[10].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnGoBack, 1);
        sViewsWithIds.put(R.id.nameTextView, 2);
        sViewsWithIds.put(R.id.addressTextView, 3);
        sViewsWithIds.put(R.id.purchaseDetailsTextView, 4);
        sViewsWithIds.put(R.id.iv_monitoring, 5);
        sViewsWithIds.put(R.id.iv_caregiver, 6);
        sViewsWithIds.put(R.id.btnRedeemCode, 7);
        sViewsWithIds.put(R.id.subscribeButton, 8);
        sViewsWithIds.put(R.id.disclaimerTextView, 9);
        sViewsWithIds.put(R.id.subscribeProgressBar, 10);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityMonitoringEnrollmentPurchaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 is the root slot plus ten id'd views. The size must exceed the highest slot
        // stored in sViewsWithIds, or the array would be too short.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityMonitoringEnrollmentPurchaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not the slot numbers. addressTextView
        // comes from slot 3 but is the first view argument, so swapping two same-typed entries
        // would wire the wrong views without any error.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (android.widget.ProgressBar) bindings[10]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The root's tag is cleared, and setRootTag then records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts the binding dirty, so hasPendingBindings reports true until the first
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts at -1L (all bits set) and is narrowed here to the single bit
                // 0x1L. The lock guards mDirtyFlags, which hasPendingBindings and executeBindings
                // also read and write.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and true is returned for any id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observable change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is updated from data here. Resetting to 0 is what makes hasPendingBindings
            // return false afterward.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
