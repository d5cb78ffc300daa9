/*
 * Connects Node_Transfer_OTP to its layout. The constructor finds the code field and the verify
 * button in the given view tree and stores the field on the activity. Button clicks are routed to
 * onClickVerify through a debouncing listener. unbind clears both, and a second call throws
 * IllegalStateException because target is already null.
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

public class Node_Transfer_OTP_ViewBinding implements Unbinder {
  private Node_Transfer_OTP target;

  private View view7f090092;

  @UiThread
  public Node_Transfer_OTP_ViewBinding(Node_Transfer_OTP target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Node_Transfer_OTP_ViewBinding(final Node_Transfer_OTP target, View source) {
    this.target = target;

    View view;
    target.et_otp_node_verify = Utils.findRequiredViewAsType(source, R.id.et_otp_node_verify, "field 'et_otp_node_verify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verify, "method 'onClickVerify'");
    // The button is kept so that unbind can remove its listener.
    view7f090092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVerify();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Node_Transfer_OTP target = this.target;
    // Nulling target first makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_otp_node_verify = null;

    view7f090092.setOnClickListener(null);
    view7f090092 = null;
  }
}
