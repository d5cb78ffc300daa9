/*
 * Binds Edit_Role's name field, its submit click and its five feature switches, and undoes that
 * binding. Lookups run against the given root, the decor view by default, and throw on a missing
 * or wrongly typed view. Utils.listOf gathers the switches in the order analytics, notification,
 * SMS, search, role, which is the index order Edit_Role reads them in. unbind nulls the fields,
 * detaches the click listener, and throws on a second call.
 */
package com.obvetor.mitra.Activities.ManageRoles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Edit_Role_ViewBinding implements Unbinder {
  private Edit_Role target;

  /**
   * Submit button held so unbind can detach its listener.
   */
  private View view2131296400;

  @UiThread
  public Edit_Role_ViewBinding(Edit_Role target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Edit_Role_ViewBinding(final Edit_Role target, View source) {
    this.target = target;

    View view;
    target.et_role_name = Utils.findRequiredViewAsType(source, R.id.et_role_name, "field 'et_role_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClickSubmit'");
    view2131296400 = view;
    // Debounced, so a quick double tap on submit reaches onClickSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
    // This order must match indices 0 to 4 as read by setRoleFeatures, onClickSubmit and
    // isSwitchChecked.
    target.switchFeatures = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.switch_analytics, "field 'switchFeatures'", SwitchCompat.class), 
        Utils.findRequiredViewAsType(source, R.id.switch_noti, "field 'switchFeatures'", SwitchCompat.class), 
        Utils.findRequiredViewAsType(source, R.id.switch_sms, "field 'switchFeatures'", SwitchCompat.class), 
        Utils.findRequiredViewAsType(source, R.id.switch_search, "field 'switchFeatures'", SwitchCompat.class), 
        Utils.findRequiredViewAsType(source, R.id.switch_role, "field 'switchFeatures'", SwitchCompat.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    Edit_Role target = this.target;
    // A cleared target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_role_name = null;
    target.switchFeatures = null;

    view2131296400.setOnClickListener(null);
    view2131296400 = null;
  }
}
