/*
 * Fills the App_Version activity's text view field from its layout and clears it again in unbind.
 * The one-argument constructor searches from the window's decor view.
 */
package com.obvetor.mitra.Activities.Settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class App_Version_ViewBinding implements Unbinder {
  private App_Version target;

  @UiThread
  public App_Version_ViewBinding(App_Version target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public App_Version_ViewBinding(App_Version target, View source) {
    this.target = target;

    target.tv_app_version = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tv_app_version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    App_Version target = this.target;
    // A second unbind call fails here because the first call nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_app_version = null;
  }
}
