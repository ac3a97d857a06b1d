/*
 * Declares the seat selection screen's binding type, holding a final reference to each view with
 * an id in the activity_seat_select layout. The static inflate and bind methods pass that layout
 * id and a binding component to ViewDataBinding's inflateInternal or bind, which build the
 * concrete binding. ActivitySeatSelectBindingImpl is that concrete class, and it passes the
 * located views in through the protected constructor.
 */
package com.tormefen.obd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tormefen.obd.R;
import com.tormefen.obd.views.LemonRegularTextView;
import com.tormefen.obd.views.ProximaNovaBoldTextView;
import com.tormefen.obd.views.ProximaNovaRegularTextView;

/**
 * Every view field is final and set once in the constructor, so the views stay fixed for the
 * binding's whole life.
 */
public abstract class ActivitySeatSelectBinding extends ViewDataBinding {
  @NonNull
  public final ProximaNovaBoldTextView automaticVarientTv;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ProximaNovaBoldTextView carName;

  @NonNull
  public final ImageView dieselImg;

  @NonNull
  public final ProximaNovaBoldTextView dieselTv;

  @NonNull
  public final ImageView drivingImg;

  @NonNull
  public final ProximaNovaBoldTextView drivingSeatTv;

  @NonNull
  public final ProximaNovaRegularTextView finishBtn;

  @NonNull
  public final LinearLayout fuelImageLayout;

  @NonNull
  public final ImageView ivKiaLogo;

  @NonNull
  public final LinearLayout languagesLayout;

  @NonNull
  public final Spinner languagesSpinner;

  @NonNull
  public final RelativeLayout layoutDiesel;

  @NonNull
  public final RelativeLayout layoutDrivingSeat;

  @NonNull
  public final RelativeLayout layoutPetrol;

  @NonNull
  public final RelativeLayout layoutRearSeat;

  @NonNull
  public final ProximaNovaBoldTextView manualVarientTv;

  @NonNull
  public final ProximaNovaRegularTextView nextBtn;

  @NonNull
  public final RelativeLayout parentView;

  @NonNull
  public final ImageView petrolImg;

  @NonNull
  public final ProximaNovaBoldTextView petrolTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView rearImg;

  @NonNull
  public final ProximaNovaBoldTextView rearSeatTv;

  @NonNull
  public final ImageView reportIv;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout seatImageLayout;

  @NonNull
  public final ImageView seatSelectionBg;

  @NonNull
  public final LemonRegularTextView talkingCarText;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final LinearLayout variantLayout;

  @NonNull
  public final Spinner variantSpinner;

  @NonNull
  public final RelativeLayout varientTypeLayout;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks;
   * ActivitySeatSelectBindingImpl passes 0. The argument order must match the subclass's casts
   * slot by slot. Swapping two parameters of the same type still compiles but wires the wrong view
   * into a field.
   */
  protected ActivitySeatSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProximaNovaBoldTextView automaticVarientTv, ImageView backImage, ProximaNovaBoldTextView carName,
      ImageView dieselImg, ProximaNovaBoldTextView dieselTv, ImageView drivingImg,
      ProximaNovaBoldTextView drivingSeatTv, ProximaNovaRegularTextView finishBtn,
      LinearLayout fuelImageLayout, ImageView ivKiaLogo, LinearLayout languagesLayout,
      Spinner languagesSpinner, RelativeLayout layoutDiesel, RelativeLayout layoutDrivingSeat,
      RelativeLayout layoutPetrol, RelativeLayout layoutRearSeat,
      ProximaNovaBoldTextView manualVarientTv, ProximaNovaRegularTextView nextBtn,
      RelativeLayout parentView, ImageView petrolImg, ProximaNovaBoldTextView petrolTv,
      ProgressBar progressBar, ImageView rearImg, ProximaNovaBoldTextView rearSeatTv,
      ImageView reportIv, ScrollView scrollView, LinearLayout seatImageLayout, ImageView seatSelectionBg,
      LemonRegularTextView talkingCarText, Toolbar toolBar, LinearLayout variantLayout,
      Spinner variantSpinner, RelativeLayout varientTypeLayout) {
    // Java requires the base constructor first; the remaining lines only store the views.
    super(_bindingComponent, _root, _localFieldCount);
    this.automaticVarientTv = automaticVarientTv;
    this.backImage = backImage;
    this.carName = carName;
    this.dieselImg = dieselImg;
    this.dieselTv = dieselTv;
    this.drivingImg = drivingImg;
    this.drivingSeatTv = drivingSeatTv;
    this.finishBtn = finishBtn;
    this.fuelImageLayout = fuelImageLayout;
    this.ivKiaLogo = ivKiaLogo;
    this.languagesLayout = languagesLayout;
    this.languagesSpinner = languagesSpinner;
    this.layoutDiesel = layoutDiesel;
    this.layoutDrivingSeat = layoutDrivingSeat;
    this.layoutPetrol = layoutPetrol;
    this.layoutRearSeat = layoutRearSeat;
    this.manualVarientTv = manualVarientTv;
    this.nextBtn = nextBtn;
    this.parentView = parentView;
    this.petrolImg = petrolImg;
    this.petrolTv = petrolTv;
    this.progressBar = progressBar;
    this.rearImg = rearImg;
    this.rearSeatTv = rearSeatTv;
    this.reportIv = reportIv;
    this.scrollView = scrollView;
    this.seatImageLayout = seatImageLayout;
    this.seatSelectionBg = seatSelectionBg;
    this.talkingCarText = talkingCarText;
    this.toolBar = toolBar;
    this.variantLayout = variantLayout;
    this.variantSpinner = variantSpinner;
    this.varientTypeLayout = varientTypeLayout;
  }

  @NonNull
  public static ActivitySeatSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component is set through DataBindingUtil.setDefaultComponent, which is null
    // when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySeatSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing the layout id lets inflateInternal inflate activity_seat_select and return this
    // type's concrete binding.
    return ViewDataBinding.<ActivitySeatSelectBinding>inflateInternal(inflater, R.layout.activity_seat_select, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySeatSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters on the root element that depend on a parent are not
    // applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySeatSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns an unattached tree that the caller must add, for
    // example with setContentView.
    return ViewDataBinding.<ActivitySeatSelectBinding>inflateInternal(inflater, R.layout.activity_seat_select, null, false, component);
  }

  /**
   * For a view already inflated from activity_seat_select; the default component is used as in the
   * inflate methods.
   */
  public static ActivitySeatSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySeatSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind returning the binding registered for this layout id.
    return (ActivitySeatSelectBinding)bind(component, view, R.layout.activity_seat_select);
  }
}
