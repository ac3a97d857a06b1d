/*
 * Sets a ButterKnife DebouncingOnClickListener on the given source view so that a click calls
 * target.onLoginClicked, and undoes this in unbind. unbind clears target first, so a second call
 * throws IllegalStateException; it then removes the listener and drops the view reference.
 */
package com.tormefen.obd.login.viewmodel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public final class LoginViewModelBk_ViewBinding implements Unbinder {
  private LoginViewModelBk target;

  private View viewSource;

  public LoginViewModelBk_ViewBinding(final LoginViewModelBk target, View source) {
    this.target = target;

    viewSource = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onLoginClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
