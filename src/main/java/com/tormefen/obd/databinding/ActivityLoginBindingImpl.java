/*
 * Binds a login screen's views to a LoginViewModel in both directions. Four LiveData string fields
 * fill four edit texts, edits in those fields are written back into the same LiveData objects, and
 * a tap on the login button calls onLoginClicked. All pending work lives in one long bitmask,
 * mDirtyFlags, guarded by synchronizing on this. setLoginviewmodel, invalidateAll and the four
 * LiveData change handlers set bits in it, and executeBindings takes and clears the mask, then
 * refreshes only the views whose bits were set. The constructor ends with invalidateAll, so the
 * first pass installs the text watchers and the click listener and also pushes the current values.
 */
package com.tormefen.obd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormefen.obd.R;

/**
 * Implements the callback Listener so the click object built in the constructor routes back into
 * _internalCallbackOnClick along with the id it was created with.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements com.tormefen.obd.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the array that mapBindings fills. Views that are only looked
        // up by id take slots 6 to 9. Slots 0 to 5 hold the root and the five views that carry
        // bindings, whose layout tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_app_logo, 6);
        sViewsWithIds.put(R.id.scroll_layout, 7);
        sViewsWithIds.put(R.id.tv_login_title, 8);
        sViewsWithIds.put(R.id.progress_bar, 9);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener dealerNameEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginviewmodel.dealerName.getValue(): writes the edited text back into the live data
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(dealerNameEt);
            // localize variables for thread safety
            // loginviewmodel != null
            boolean loginviewmodelJavaLangObjectNull = false;
            // loginviewmodel
            com.tormefen.obd.login.viewmodel.LoginViewModel loginviewmodel = mLoginviewmodel;
            // loginviewmodel.getDealerName()
            androidx.lifecycle.MutableLiveData<java.lang.String> loginviewmodelDealerName = null;
            // loginviewmodel.getDealerName() != null
            boolean loginviewmodelDealerNameJavaLangObjectNull = false;

            loginviewmodelJavaLangObjectNull = (loginviewmodel) != (null);
            if (loginviewmodelJavaLangObjectNull) {

                loginviewmodelDealerName = loginviewmodel.getDealerName();

                loginviewmodelDealerNameJavaLangObjectNull = (loginviewmodelDealerName) != (null);
                if (loginviewmodelDealerNameJavaLangObjectNull) {

                    // setValue makes the observed LiveData flag bit 0x8, which triggers a rebind
                    // that calls setText with the same string; the text adapter skips unchanged
                    // text, so the write-back does not loop.
                    loginviewmodelDealerName.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same write-back as the dealer-name listener, carrying mobileEt's text into kecContactNumber
     * (dirty bit 0x2).
     */
    private androidx.databinding.InverseBindingListener mobileEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginviewmodel.kecContactNumber.getValue(): writes the edited text back into the live data
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mobileEt);
            // localize variables for thread safety
            // loginviewmodel != null
            boolean loginviewmodelJavaLangObjectNull = false;
            // loginviewmodel.getKecContactNumber()
            androidx.lifecycle.MutableLiveData<java.lang.String> loginviewmodelKecContactNumber = null;
            // loginviewmodel.getKecContactNumber() != null
            boolean loginviewmodelKecContactNumberJavaLangObjectNull = false;
            // loginviewmodel
            com.tormefen.obd.login.viewmodel.LoginViewModel loginviewmodel = mLoginviewmodel;

            loginviewmodelJavaLangObjectNull = (loginviewmodel) != (null);
            if (loginviewmodelJavaLangObjectNull) {

                loginviewmodelKecContactNumber = loginviewmodel.getKecContactNumber();

                loginviewmodelKecContactNumberJavaLangObjectNull = (loginviewmodelKecContactNumber) != (null);
                if (loginviewmodelKecContactNumberJavaLangObjectNull) {

                    loginviewmodelKecContactNumber.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same write-back again, carrying scNameEt's text into kecName (dirty bit 0x4).
     */
    private androidx.databinding.InverseBindingListener scNameEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginviewmodel.kecName.getValue(): writes the edited text back into the live data
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(scNameEt);
            // localize variables for thread safety
            // loginviewmodel != null
            boolean loginviewmodelJavaLangObjectNull = false;
            // loginviewmodel
            com.tormefen.obd.login.viewmodel.LoginViewModel loginviewmodel = mLoginviewmodel;
            // loginviewmodel.getKecName() != null
            boolean loginviewmodelKecNameJavaLangObjectNull = false;
            // loginviewmodel.getKecName()
            androidx.lifecycle.MutableLiveData<java.lang.String> loginviewmodelKecName = null;

            loginviewmodelJavaLangObjectNull = (loginviewmodel) != (null);
            if (loginviewmodelJavaLangObjectNull) {

                loginviewmodelKecName = loginviewmodel.getKecName();

                loginviewmodelKecNameJavaLangObjectNull = (loginviewmodelKecName) != (null);
                if (loginviewmodelKecNameJavaLangObjectNull) {

                    loginviewmodelKecName.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same write-back for userIdEt, whose text goes into dealerCode (dirty bit 0x1).
     */
    private androidx.databinding.InverseBindingListener userIdEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginviewmodel.dealerCode.getValue(): writes the edited text back into the live data
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userIdEt);
            // localize variables for thread safety
            // loginviewmodel != null
            boolean loginviewmodelJavaLangObjectNull = false;
            // loginviewmodel
            com.tormefen.obd.login.viewmodel.LoginViewModel loginviewmodel = mLoginviewmodel;
            // loginviewmodel.getDealerCode()
            androidx.lifecycle.MutableLiveData<java.lang.String> loginviewmodelDealerCode = null;
            // loginviewmodel.getDealerCode() != null
            boolean loginviewmodelDealerCodeJavaLangObjectNull = false;

            loginviewmodelJavaLangObjectNull = (loginviewmodel) != (null);
            if (loginviewmodelJavaLangObjectNull) {

                loginviewmodelDealerCode = loginviewmodel.getDealerCode();

                loginviewmodelDealerCodeJavaLangObjectNull = (loginviewmodelDealerCode) != (null);
                if (loginviewmodelDealerCodeJavaLangObjectNull) {

                    loginviewmodelDealerCode.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree under root and fills a 10-slot array, slots 0
        // through 9, from the layout's tags and from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields. It must match the registration ids 0 to 3
        // that executeBindings passes to updateLiveDataRegistration and that onFieldChange
        // switches on. Each cast takes a fixed array slot, so the argument order has to follow the
        // base class constructor.
        super(bindingComponent, root, 4
            , (com.tormefen.obd.views.ProximaNovaRegularEditText) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (com.tormefen.obd.views.ProximaNovaRegularButton) bindings[5]
            , (com.tormefen.obd.views.ProximaNovaRegularEditText) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[9]
            , (com.tormefen.obd.views.ProximaNovaRegularEditText) bindings[3]
            , (android.widget.ScrollView) bindings[7]
            , (com.tormefen.obd.views.ProximaNovaRegularTextView) bindings[8]
            , (android.widget.AutoCompleteTextView) bindings[1]
            );
        // Clears the layout tags by which mapBindings found these bound views, now that they are
        // held in fields.
        this.dealerNameEt.setTag(null);
        this.loginBtn.setTag(null);
        this.mobileEt.setTag(null);
        this.parentView.setTag(null);
        this.scNameEt.setTag(null);
        this.userIdEt.setTag(null);
        // Ties this binding to root so the library can later find it from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new com.tormefen.obd.generated.callback.OnClickListener(this, 1);
        // Must follow the assignment of mCallback1, because the first executeBindings pass
        // installs that object as the login button's click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 5, yet each of the masks 0x31, 0x32, 0x34 and 0x38 contains 0x20.
                // For example 0x20 & 0x31 = 0x20, which is not 0, so a full invalidation refreshes
                // all four text views as well as reinstalling the listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not yet run since the last change; this
            // binding has no child bindings to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The id 1 is the same id setLoginviewmodel passes to notifyPropertyChanged. Any other id
        // leaves everything untouched and returns false, and a value of the wrong type throws
        // ClassCastException from the cast.
        boolean variableSet = true;
        if (1 == variableId) {
            setLoginviewmodel((com.tormefen.obd.login.viewmodel.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLoginviewmodel(@Nullable com.tormefen.obd.login.viewmodel.LoginViewModel Loginviewmodel) {
        // The field is assigned outside the lock. Flag 0x10 is in all four read masks but not in
        // 0x20, so a new model re-fetches and re-registers the four LiveData objects without
        // reinstalling listeners.
        this.mLoginviewmodel = Loginviewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        // Schedules executeBindings; several setters before the next frame collapse into one pass
        // over the combined bits.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 dealerCode, 1
        // kecContactNumber, 2 kecName, 3 dealerName. Returning true tells the base class a rebind
        // is needed, and an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLoginviewmodelDealerCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeLoginviewmodelKecContactNumber((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeLoginviewmodelKecName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeLoginviewmodelDealerName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginviewmodelDealerCode(androidx.lifecycle.MutableLiveData<java.lang.String> LoginviewmodelDealerCode, int fieldId) {
        // Only fieldId 0 marks the field dirty; any other id is ignored. The three handlers below
        // follow the same rule, each with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginviewmodelKecContactNumber(androidx.lifecycle.MutableLiveData<java.lang.String> LoginviewmodelKecContactNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginviewmodelKecName(androidx.lifecycle.MutableLiveData<java.lang.String> LoginviewmodelKecName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginviewmodelDealerName(androidx.lifecycle.MutableLiveData<java.lang.String> LoginviewmodelDealerName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask inside the lock means a change arriving mid-pass sets
            // fresh bits and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String loginviewmodelDealerName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> LoginviewmodelKecContactNumber = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> LoginviewmodelKecName = null;
        java.lang.String loginviewmodelKecContactNumber = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> LoginviewmodelDealerCode = null;
        java.lang.String loginviewmodelDealerCode = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> LoginviewmodelDealerName = null;
        com.tormefen.obd.login.viewmodel.LoginViewModel loginviewmodel = null;
        java.lang.String loginviewmodelKecName = null;

        // read loginviewmodel
        loginviewmodel = mLoginviewmodel;
        // Each mask is a field's own bit plus 0x10 (model changed) plus 0x20 (full refresh). For
        // example, a dealerName change alone leaves dirtyFlags = 0x8, so only the 0x38 blocks run,
        // re-reading dealerName and setting dealerNameEt alone.
        if ((dirtyFlags & 0x31L) != 0) {

                if (loginviewmodel != null) {
                    // read loginviewmodel.dealerCode
                    LoginviewmodelDealerCode = loginviewmodel.getDealerCode();
                }
            // Moves the observer from the previously registered LiveData to this one, or drops it
            // when null. This keeps a replaced view model's LiveData from flagging this binding.
            updateLiveDataRegistration(0, LoginviewmodelDealerCode);

            if (LoginviewmodelDealerCode != null) {
                // read loginviewmodel.dealerCode.getValue()
                loginviewmodelDealerCode = LoginviewmodelDealerCode.getValue();
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {

                if (loginviewmodel != null) {
                    // read loginviewmodel.kecContactNumber
                    LoginviewmodelKecContactNumber = loginviewmodel.getKecContactNumber();
                }
            updateLiveDataRegistration(1, LoginviewmodelKecContactNumber);

            if (LoginviewmodelKecContactNumber != null) {
                // read loginviewmodel.kecContactNumber.getValue()
                loginviewmodelKecContactNumber = LoginviewmodelKecContactNumber.getValue();
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {

                if (loginviewmodel != null) {
                    // read loginviewmodel.kecName
                    LoginviewmodelKecName = loginviewmodel.getKecName();
                }
            updateLiveDataRegistration(2, LoginviewmodelKecName);

            if (LoginviewmodelKecName != null) {
                // read loginviewmodel.kecName.getValue()
                loginviewmodelKecName = LoginviewmodelKecName.getValue();
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {

                if (loginviewmodel != null) {
                    // read loginviewmodel.dealerName
                    LoginviewmodelDealerName = loginviewmodel.getDealerName();
                }
            updateLiveDataRegistration(3, LoginviewmodelDealerName);

            if (LoginviewmodelDealerName != null) {
                // read loginviewmodel.dealerName.getValue()
                loginviewmodelDealerName = LoginviewmodelDealerName.getValue();
            }
        }

        // Runs under the same mask as the read above. With a null model the read leaves the string
        // null, and that null is what the edit text receives.
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dealerNameEt, loginviewmodelDealerName);
        }
        // Only a full invalidation reaches this block, normally once after construction. The
        // watchers and click listener installed here stay in place across later partial passes.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.dealerNameEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, dealerNameEtandroidTextAttrChanged);
            this.loginBtn.setOnClickListener(mCallback1);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mobileEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mobileEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.scNameEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, scNameEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.userIdEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, userIdEtandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mobileEt, loginviewmodelKecContactNumber);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scNameEt, loginviewmodelKecName);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userIdEt, loginviewmodelDealerCode);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // loginViewModel != null
        boolean loginViewModelJavaLangObjectNull = false;
        // loginViewModel
        com.tormefen.obd.login.viewmodel.LoginViewModel loginViewModel = mLoginviewmodel;

        // sourceId is not consulted, since only one click callback exists; the model is read at
        // click time, and a tap with no model set does nothing.
        loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
        if (loginViewModelJavaLangObjectNull) {

            loginViewModel.onLoginClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginviewmodel.dealerCode
        flag 1 (0x2L): loginviewmodel.kecContactNumber
        flag 2 (0x4L): loginviewmodel.kecName
        flag 3 (0x8L): loginviewmodel.dealerName
        flag 4 (0x10L): loginviewmodel
        flag 5 (0x20L): null
    flag mapping end*/
}
