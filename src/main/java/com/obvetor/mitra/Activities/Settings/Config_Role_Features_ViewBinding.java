/*
 * Binds the Config_Role_Features activity's role-name field, its submit button and two
 * five-element view lists, and nulls them in unbind. Utils.listOf keeps the order in which ids are
 * passed, from switch_analytics through switch_role. This order must match the character positions
 * of the feature strings read by the activity.
 */
package com.obvetor.mitra.Activities.Settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Config_Role_Features_ViewBinding implements Unbinder {
  private Config_Role_Features target;

  private View btnSubmit;

  @UiThread
  public Config_Role_Features_ViewBinding(Config_Role_Features target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Config_Role_Features_ViewBinding(final Config_Role_Features target, View source) {
    this.target = target;

    View view;
    target.et_role_name = Utils.findRequiredViewAsType(source, R.id.et_role_name, "field 'et_role_name'", EditText.class);
    // btn_submit reaches onClickSubmit through a debouncing listener, which suppresses an
    // immediate repeat tap so a double tap does not send the update twice.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClickSubmit'");
    btnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
    // Each element is looked up as a required view, so a layout missing any of the ten row or
    // switch ids fails at bind time with an error naming the list field.
    target.ll_switchesList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.ll_switch_analytics, "field 'll_switchesList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_switch_noti, "field 'll_switchesList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_switch_sms, "field 'll_switchesList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_switch_search, "field 'll_switchesList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_switch_role, "field 'll_switchesList'", LinearLayout.class));
    target.switchesList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.switch_analytics, "field 'switchesList'", SwitchCompat.class), 
        Utils.findRequiredViewAsType(source, R.id.switch_noti, "field 'switchesList'", SwitchCompat.class), 
        Utils.findRequiredViewAsType(source, R.id.switch_sms, "field 'switchesList'", SwitchCompat.class), 
        Utils.findRequiredViewAsType(source, R.id.switch_search, "field 'switchesList'", SwitchCompat.class), 
        Utils.findRequiredViewAsType(source, R.id.switch_role, "field 'switchesList'", SwitchCompat.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    Config_Role_Features target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_role_name = null;
    target.ll_switchesList = null;
    target.switchesList = null;

    // Detaching the click listener releases its hold on the activity, whose field and two lists
    // are nulled above.
    btnSubmit.setOnClickListener(null);
    btnSubmit = null;
  }
}
