/*
 * Assigns Switch_Role's current-role text and its progress and not-found panels from a view tree,
 * and nulls all three on unbind. The one-argument constructor searches the window's decor view, so
 * it only works after setContentView. findRequiredViewAsType throws when an id is missing or the
 * view has another type.
 */
package com.obvetor.mitra.Activities.ManageRoles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Switch_Role_ViewBinding implements Unbinder {
  private Switch_Role target;

  @UiThread
  public Switch_Role_ViewBinding(Switch_Role target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Switch_Role_ViewBinding(Switch_Role target, View source) {
    this.target = target;

    target.tv_current_role = Utils.findRequiredViewAsType(source, R.id.tv_current_role, "field 'tv_current_role'", TextView.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.ll_not_found = Utils.findRequiredViewAsType(source, R.id.ll_not_found, "field 'll_not_found'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Switch_Role target = this.target;
    // Clearing target first makes any later unbind call throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_current_role = null;
    target.ll_progress = null;
    target.ll_not_found = null;
  }
}
