/*
 * Connects the Change_Password activity's three password fields and its change button to the
 * inflated layout, routes button clicks to onClickChange, and undoes all of it in unbind. Each
 * lookup is required, so a missing id fails at bind time with a message naming the field or
 * method.
 */
package com.obvetor.mitra.Activities.Settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Change_Password_ViewBinding implements Unbinder {
  private Change_Password target;

  private View btnChange;

  @UiThread
  public Change_Password_ViewBinding(Change_Password target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Change_Password_ViewBinding(final Change_Password target, View source) {
    this.target = target;

    View view;
    target.et_old_password = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'et_old_password'", EditText.class);
    target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", EditText.class);
    target.et_confirm_new_password = Utils.findRequiredViewAsType(source, R.id.et_confirm_new_password, "field 'et_confirm_new_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_change, "method 'onClickChange'");
    btnChange = view;
    // The debouncing listener suppresses an immediate repeat tap, which keeps a quick double tap
    // from starting two password-change requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Change_Password target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_old_password = null;
    target.et_new_password = null;
    target.et_confirm_new_password = null;

    // Removing the listener drops the anonymous class's reference to the activity, whose fields
    // are nulled above.
    btnChange.setOnClickListener(null);
    btnChange = null;
  }
}
