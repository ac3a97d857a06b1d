/*
 * Gives typed access to the views of the activity_thank_you layout and offers ways to obtain it.
 * The inflate overloads build the layout through ViewDataBinding.inflateInternal with
 * R.layout.activity_thank_you, while bind attaches to a view that already holds that layout.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated variants. The protected constructor receives every view already resolved and keeps
 * each in a final field, so a subclass does the lookup and this class only holds the references.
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
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tormefen.obd.R;
import com.tormefen.obd.views.LemonRegularTextView;
import com.tormefen.obd.views.ProximaNovaRegularTextView;

public abstract class ActivityThankYouBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ProximaNovaRegularTextView finishBtn;

  @NonNull
  public final ProximaNovaRegularTextView homeBtn;

  @NonNull
  public final ImageView ivKiaLogo;

  @NonNull
  public final RelativeLayout parentView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView reportIv;

  @NonNull
  public final ImageView seatSelectionBg;

  @NonNull
  public final LemonRegularTextView talkingCarText;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ProximaNovaRegularTextView tvThankYou;

  /**
   * Each view argument is stored unchanged in the field of the same name. Several parameters share
   * a type (four ImageViews, three ProximaNovaRegularTextViews), so a subclass that passes them in
   * the wrong order would still compile and bind the wrong views.
   */
  protected ActivityThankYouBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, ProximaNovaRegularTextView finishBtn,
      ProximaNovaRegularTextView homeBtn, ImageView ivKiaLogo, RelativeLayout parentView,
      ProgressBar progressBar, ImageView reportIv, ImageView seatSelectionBg,
      LemonRegularTextView talkingCarText, Toolbar toolBar, ProximaNovaRegularTextView tvThankYou) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.finishBtn = finishBtn;
    this.homeBtn = homeBtn;
    this.ivKiaLogo = ivKiaLogo;
    this.parentView = parentView;
    this.progressBar = progressBar;
    this.reportIv = reportIv;
    this.seatSelectionBg = seatSelectionBg;
    this.talkingCarText = talkingCarText;
    this.toolBar = toolBar;
    this.tvThankYou = tvThankYou;
  }

  /**
   * Uses the default binding component; when attachToRoot is true the inflated layout is added to
   * root, otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ActivityThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityThankYouBinding)ViewDataBinding.<ActivityThankYouBinding>inflateInternal(inflater, R.layout.activity_thank_you, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, as the null root and false flag below show, so
   * the caller must place the returned root view itself.
   */
  @NonNull
  public static ActivityThankYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityThankYouBinding)ViewDataBinding.<ActivityThankYouBinding>inflateInternal(inflater, R.layout.activity_thank_you, null, false, component);
  }

  /**
   * Wraps a view that already contains the activity_thank_you layout instead of inflating a new
   * one.
   */
  public static ActivityThankYouBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityThankYouBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed so the base class can create the binding for this layout; the result
    // is then cast to this type.
    return (ActivityThankYouBinding)bind(component, view, R.layout.activity_thank_you);
  }
}
