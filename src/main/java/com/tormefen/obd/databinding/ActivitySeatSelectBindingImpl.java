/*
 * Binds the seat selection layout without any bound expressions or variables: it locates 33 views
 * and hands them to the base class constructor. Only the dirty-flag bookkeeping remains.
 * invalidateAll sets bit 0x1, hasPendingBindings reports it, and executeBindings clears it without
 * touching any view, while onFieldChange reports no changes.
 */
package com.tormefen.obd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormefen.obd.R;

public class ActivitySeatSelectBindingImpl extends ActivitySeatSelectBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view with an id to a slot from 1 to 32, with slot 0 left for the root. For
        // example, R.id.finish_btn goes to slot 31, which the constructor casts to
        // ProximaNovaRegularTextView and passes as finishBtn.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.seat_selection_bg, 1);
        sViewsWithIds.put(R.id.toolBar, 2);
        sViewsWithIds.put(R.id.talking_car_text, 3);
        sViewsWithIds.put(R.id.iv_kia_logo, 4);
        sViewsWithIds.put(R.id.back_image, 5);
        sViewsWithIds.put(R.id.report_iv, 6);
        sViewsWithIds.put(R.id.scrollView, 7);
        sViewsWithIds.put(R.id.carName, 8);
        sViewsWithIds.put(R.id.fuel_image_layout, 9);
        sViewsWithIds.put(R.id.layout_petrol, 10);
        sViewsWithIds.put(R.id.petrol_img, 11);
        sViewsWithIds.put(R.id.petrol_tv, 12);
        sViewsWithIds.put(R.id.layout_diesel, 13);
        sViewsWithIds.put(R.id.diesel_img, 14);
        sViewsWithIds.put(R.id.diesel_tv, 15);
        sViewsWithIds.put(R.id.variant_layout, 16);
        sViewsWithIds.put(R.id.variant_spinner, 17);
        sViewsWithIds.put(R.id.varient_type_layout, 18);
        sViewsWithIds.put(R.id.manual_varient_tv, 19);
        sViewsWithIds.put(R.id.automatic_varient_tv, 20);
        sViewsWithIds.put(R.id.seat_image_layout, 21);
        sViewsWithIds.put(R.id.layout_driving_seat, 22);
        sViewsWithIds.put(R.id.driving_img, 23);
        sViewsWithIds.put(R.id.driving_seat_tv, 24);
        sViewsWithIds.put(R.id.layout_rear_seat, 25);
        sViewsWithIds.put(R.id.rear_img, 26);
        sViewsWithIds.put(R.id.rear_seat_tv, 27);
        sViewsWithIds.put(R.id.languages_layout, 28);
        sViewsWithIds.put(R.id.languages_spinner, 29);
        sViewsWithIds.put(R.id.next_btn, 30);
        sViewsWithIds.put(R.id.finish_btn, 31);
        sViewsWithIds.put(R.id.progress_bar, 32);
    }

    public ActivitySeatSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 33 covers slots 0 through 32: the root plus the 32 id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivitySeatSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, so no LiveData or observable is ever registered and
        // onFieldChange never has a slot to handle.
        super(bindingComponent, root, 0
            , (com.tormefen.obd.views.ProximaNovaBoldTextView) bindings[20]
            , (android.widget.ImageView) bindings[5]
            , (com.tormefen.obd.views.ProximaNovaBoldTextView) bindings[8]
            , (android.widget.ImageView) bindings[14]
            , (com.tormefen.obd.views.ProximaNovaBoldTextView) bindings[15]
            , (android.widget.ImageView) bindings[23]
            , (com.tormefen.obd.views.ProximaNovaBoldTextView) bindings[24]
            , (com.tormefen.obd.views.ProximaNovaRegularTextView) bindings[31]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.Spinner) bindings[29]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[25]
            , (com.tormefen.obd.views.ProximaNovaBoldTextView) bindings[19]
            , (com.tormefen.obd.views.ProximaNovaRegularTextView) bindings[30]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[11]
            , (com.tormefen.obd.views.ProximaNovaBoldTextView) bindings[12]
            , (android.widget.ProgressBar) bindings[32]
            , (android.widget.ImageView) bindings[26]
            , (com.tormefen.obd.views.ProximaNovaBoldTextView) bindings[27]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.ImageView) bindings[1]
            , (com.tormefen.obd.views.LemonRegularTextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.Spinner) bindings[17]
            , (android.widget.RelativeLayout) bindings[18]
            );
        // parentView is the one view not listed in sViewsWithIds; it is found as the tagged root,
        // and its layout tag is cleared here.
        this.parentView.setTag(null);
        setRootTag(root);
        // Leads to one executeBindings pass, which clears the single flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit, because there is nothing finer to track.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings pass, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No bound expressions; only the pending flags are cleared
        synchronized(this) {
            // Clearing to 0 makes hasPendingBindings return false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
