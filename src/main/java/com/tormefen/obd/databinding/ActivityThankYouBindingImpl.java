/*
 * Concrete binding that finds the eleven views of the thank-you layout and hands them to the
 * abstract parent. A static table maps each view id to a slot in an 11-entry array filled by
 * mapBindings, and slot 0 holds the root RelativeLayout, which has no table entry. No variables or
 * observable fields are handled here, so setVariable, onFieldChange and executeBindings have
 * nothing to apply. Only the dirty flag passes between invalidateAll, hasPendingBindings and
 * executeBindings.
 */
package com.tormefen.obd.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tormefen.obd.R;

public class ActivityThankYouBindingImpl extends ActivityThankYouBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 10 are keyed by view id, and the size 11 given to mapBindings covers these
        // plus slot 0 for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.seat_selection_bg, 1);
        sViewsWithIds.put(R.id.toolBar, 2);
        sViewsWithIds.put(R.id.talking_car_text, 3);
        sViewsWithIds.put(R.id.iv_kia_logo, 4);
        sViewsWithIds.put(R.id.back_image, 5);
        sViewsWithIds.put(R.id.report_iv, 6);
        sViewsWithIds.put(R.id.tv_thank_you, 7);
        sViewsWithIds.put(R.id.home_btn, 8);
        sViewsWithIds.put(R.id.finish_btn, 9);
        sViewsWithIds.put(R.id.progress_bar, 10);
    }

    public ActivityThankYouBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityThankYouBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, meaning no observable fields are tracked. Each array
        // index must match the table above; for example, R.id.back_image maps to 5, so bindings[5]
        // becomes backImage.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (com.tormefen.obd.views.ProximaNovaRegularTextView) bindings[9]
            , (com.tormefen.obd.views.ProximaNovaRegularTextView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (com.tormefen.obd.views.LemonRegularTextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (com.tormefen.obd.views.ProximaNovaRegularTextView) bindings[7]
            );
        // The root's tag is cleared, then setRootTag records this binding on root, and
        // invalidateAll marks it dirty and requests a first rebind.
        this.parentView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set because this binding uses a single dirty bit. The field starts
                // at all ones, so hasPendingBindings already reports true before this call.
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
        boolean variableSet = true;
            // Reports every variableId as accepted without storing anything.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared under the lock so that an invalidateAll running at the
        // same time is not lost. The value read has no binding expressions to drive.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
