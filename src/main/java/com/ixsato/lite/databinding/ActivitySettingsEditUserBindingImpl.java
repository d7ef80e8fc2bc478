/*
 * Concrete binding for the edit-user layout, which declares no variables or expressions. It
 * assigns each id-bearing view a fixed slot in the array that mapBindings fills, and passes those
 * slots to the parent constructor. A single dirty-flag word only records whether a rebind is
 * pending: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports true between the two.
 */
package com.ixsato.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixsato.lite.R;

public class ActivitySettingsEditUserBindingImpl extends ActivitySettingsEditUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers 1 to 17 here must match the indices cast in the private constructor.
        // Slot 0 is the root ScrollView, which needs no id entry; for example, R.id.btnSave lands
        // in bindings[2] and becomes the btnSave field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnCancel, 1);
        sViewsWithIds.put(R.id.btnSave, 2);
        sViewsWithIds.put(R.id.avatarImageView, 3);
        sViewsWithIds.put(R.id.modificationWarningTextView, 4);
        sViewsWithIds.put(R.id.errorTextView, 5);
        sViewsWithIds.put(R.id.nameLayout, 6);
        sViewsWithIds.put(R.id.firstNameEditText, 7);
        sViewsWithIds.put(R.id.lastNameEditText, 8);
        sViewsWithIds.put(R.id.phoneEditText, 9);
        sViewsWithIds.put(R.id.emailEditText, 10);
        sViewsWithIds.put(R.id.editAddressLine1EditText, 11);
        sViewsWithIds.put(R.id.editAddressLine2EditText, 12);
        sViewsWithIds.put(R.id.editCityEditText, 13);
        sViewsWithIds.put(R.id.stateTextView, 14);
        sViewsWithIds.put(R.id.editZipEditText, 15);
        sViewsWithIds.put(R.id.cancelButton, 16);
        sViewsWithIds.put(R.id.saveButton, 17);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivitySettingsEditUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array length: slot 0 for the root plus the 17 mapped ids. It must grow if a
        // view is added to sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivitySettingsEditUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 matches onFieldChange, which observes nothing. The argument order
        // follows the parent constructor, not slot order, so avatarImageView comes from
        // bindings[3] before btnCancel from bindings[1].
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.Button) bindings[16]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.EditText) bindings[9]
            , (android.widget.Button) bindings[17]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag associates this binding with root, which lets a later bind on the same view
        // return this instance.
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind, so executeBindings runs once
        // after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This monitor also guards hasPendingBindings and executeBindings, so a flag write here
        // never interleaves with a read or clear there.
        synchronized(this) {
                // The flag is assigned rather than ORed because bit 0 is the only flag this layout
                // uses.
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
        // With no variables declared, any id and value are accepted without being stored, and the
        // method always reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a field change never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a rebind amounts to clearing the pending
            // state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
