/*
 * Assigns Manage_Role's progress and not-found panels from a view tree and nulls them again on
 * unbind. The one-argument constructor searches the window's decor view, so it only works after
 * setContentView. A missing id, or a view of another type, makes findRequiredViewAsType throw.
 */
package com.obvetor.mitra.Activities.ManageRoles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Manage_Role_ViewBinding implements Unbinder {
  private Manage_Role target;

  @UiThread
  public Manage_Role_ViewBinding(Manage_Role target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Manage_Role_ViewBinding(Manage_Role target, View source) {
    this.target = target;

    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.ll_not_found = Utils.findRequiredViewAsType(source, R.id.ll_not_found, "field 'll_not_found'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Manage_Role target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_progress = null;
    target.ll_not_found = null;
  }
}
