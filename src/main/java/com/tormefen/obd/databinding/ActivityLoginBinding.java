/*
 * Gives typed access to the ten views of the login layout and holds the login view model bound to
 * it. The protected constructor sets each view field once. The view model lives in
 * mLoginviewmodel, which a subclass fills through setLoginviewmodel and getLoginviewmodel returns.
 * The inflate overloads build the views from activity_login and the bind overloads wrap an
 * existing tree, passing the default component where none is given.
 */
package com.tormefen.obd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.tormefen.obd.R;
import com.tormefen.obd.login.viewmodel.LoginViewModel;
import com.tormefen.obd.views.ProximaNovaRegularButton;
import com.tormefen.obd.views.ProximaNovaRegularEditText;
import com.tormefen.obd.views.ProximaNovaRegularTextView;

/**
 * Holds typed references to the views of activity_login and the login view model they bind to.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final ProximaNovaRegularEditText dealerNameEt;

  @NonNull
  public final ImageView ivAppLogo;

  @NonNull
  public final ProximaNovaRegularButton loginBtn;

  @NonNull
  public final ProximaNovaRegularEditText mobileEt;

  @NonNull
  public final RelativeLayout parentView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProximaNovaRegularEditText scNameEt;

  @NonNull
  public final ScrollView scrollLayout;

  @NonNull
  public final ProximaNovaRegularTextView tvLoginTitle;

  @NonNull
  public final AutoCompleteTextView userIdEt;

  @Bindable
  protected LoginViewModel mLoginviewmodel;

  /**
   * Three parameters share the edit-text type, so a caller that swaps dealerNameEt, mobileEt and
   * scNameEt still compiles, but each field then points at the wrong input.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProximaNovaRegularEditText dealerNameEt, ImageView ivAppLogo, ProximaNovaRegularButton loginBtn, ProximaNovaRegularEditText mobileEt, RelativeLayout parentView, ProgressBar progressBar, ProximaNovaRegularEditText scNameEt, ScrollView scrollLayout, ProximaNovaRegularTextView tvLoginTitle, AutoCompleteTextView userIdEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dealerNameEt = dealerNameEt;
    this.ivAppLogo = ivAppLogo;
    this.loginBtn = loginBtn;
    this.mobileEt = mobileEt;
    this.parentView = parentView;
    this.progressBar = progressBar;
    this.scNameEt = scNameEt;
    this.scrollLayout = scrollLayout;
    this.tvLoginTitle = tvLoginTitle;
    this.userIdEt = userIdEt;
  }

  /**
   * The subclass stores the model and decides what rebinding follows; a null model is accepted.
   */
  public abstract void setLoginviewmodel(@Nullable LoginViewModel loginviewmodel);

  @Nullable
  public LoginViewModel getLoginviewmodel() {
    // Returns null until setLoginviewmodel has been called with a model.
    return mLoginviewmodel;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout parameters from one.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding class is looked up by the layout id, so the view must be the root of
    // activity_login for this cast to hold.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
