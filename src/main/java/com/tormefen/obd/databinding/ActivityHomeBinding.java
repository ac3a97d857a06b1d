/*
 * Exposes eight views of activity_home as public final fields, which ActivityHomeBindingImpl fills
 * from the views it maps. All the inflate overloads end in inflateInternal with
 * R.layout.activity_home. bind goes through the base class with that layout id, so the mapper's
 * tag check decides whether a given view can be bound. Overloads without a component use
 * DataBindingUtil's default one.
 */
package com.tormefen.obd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.tormefen.obd.R;
import com.tormefen.obd.views.ProximaNovaBoldTextView;
import com.tormefen.obd.views.ProximaNovaRegularTextView;

/**
 * Holds typed references to the views of activity_home. No variables are bound.
 */
public abstract class ActivityHomeBinding extends ViewDataBinding {
  @NonNull
  public final ProximaNovaBoldTextView downloadBtn;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ProximaNovaRegularTextView footerVersion;

  @NonNull
  public final NavigationView navigation;

  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * _localFieldCount is the number of observed fields; ActivityHomeBindingImpl passes 0 since
   * nothing is observed.
   */
  protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProximaNovaBoldTextView downloadBtn, DrawerLayout drawerLayout, ProximaNovaRegularTextView footerVersion, NavigationView navigation, RelativeLayout parentLayout, ProgressBar progressBar, RecyclerView recyclerView, Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadBtn = downloadBtn;
    this.drawerLayout = drawerLayout;
    this.footerVersion = footerVersion;
    this.navigation = navigation;
    this.parentLayout = parentLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolBar = toolBar;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; when false, root still supplies
    // the layout params if given.
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the root's layout params from the XML are not
    // applied.
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, null, false, component);
  }

  public static ActivityHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper builds ActivityHomeBindingImpl for this layout id only when the root is tagged
    // "layout/activity_home_0"; any other tag throws there.
    return (ActivityHomeBinding)bind(component, view, R.layout.activity_home);
  }
}
