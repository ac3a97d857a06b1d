/*
 * Gives typed access to the views of the language download layout: each public final field holds
 * one view that has an id, and the constructor sets it once. The inflate overloads build the views
 * from activity_language_download through ViewDataBinding.inflateInternal. The bind overloads wrap
 * a view tree that already exists. Overloads without a component pass DataBindingUtil's default
 * component to the ones that take it. The class is abstract and its constructor protected, so a
 * concrete subclass finds the views and hands them in.
 */
package com.tormefen.obd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.tormefen.obd.R;
import com.tormefen.obd.views.ProximaNovaRegularButton;

/**
 * Holds typed references to the views of activity_language_download. No variables are bound.
 */
public abstract class ActivityLanguageDownloadBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ProximaNovaRegularButton continueButton;

  @NonNull
  public final RecyclerView downloadRecyclerView;

  @NonNull
  public final RelativeLayout parentView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The subclass passes the views it found in the inflated tree. _localFieldCount tells the base
   * class how many observable fields to track; with no bound variables, it can be zero.
   */
  protected ActivityLanguageDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backBtn, ProximaNovaRegularButton continueButton, RecyclerView downloadRecyclerView, RelativeLayout parentView, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.continueButton = continueButton;
    this.downloadRecyclerView = downloadRecyclerView;
    this.parentView = parentView;
    this.progressBar = progressBar;
  }

  @NonNull
  public static ActivityLanguageDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated views are added to root; with false, root only supplies
    // their layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLanguageDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLanguageDownloadBinding>inflateInternal(inflater, R.layout.activity_language_download, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLanguageDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLanguageDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the views are inflated detached and their root gets no layout
    // parameters from a parent.
    return ViewDataBinding.<ActivityLanguageDownloadBinding>inflateInternal(inflater, R.layout.activity_language_download, null, false, component);
  }

  public static ActivityLanguageDownloadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLanguageDownloadBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding class is looked up by the layout id, so the view must be the root of
    // activity_language_download for this cast to hold.
    return (ActivityLanguageDownloadBinding)bind(component, view, R.layout.activity_language_download);
  }
}
