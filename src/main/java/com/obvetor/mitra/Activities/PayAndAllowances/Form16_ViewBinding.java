/*
 * Binds Form16's year field and download button. The year field is both a stored field and a click
 * target, and the button calls onClickDownload. unbind nulls the field and detaches both
 * listeners.
 */
package com.obvetor.mitra.Activities.PayAndAllowances;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Form16_ViewBinding implements Unbinder {
  private Form16 target;

  private View view2131296626;

  private View view2131296388;

  @UiThread
  public Form16_ViewBinding(Form16 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Form16_ViewBinding(final Form16 target, View source) {
    this.target = target;

    View view;
    // One lookup serves both roles, so its description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.et_year, "field 'et_year' and method 'onClickETYear'");
    // The cast fails at bind time if the view with this id is not an EditText.
    target.et_year = Utils.castView(view, R.id.et_year, "field 'et_year'", EditText.class);
    // Kept separately so unbind can still detach the listener after target.et_year is nulled.
    view2131296626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickETYear();
      }
    });
    view2131296388 = Utils.findRequiredView(source, R.id.btn_download, "method 'onClickDownload'");
    view2131296388.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDownload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Form16 target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_year = null;

    // Removing the listeners drops the lambdas' hold on the activity.
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131296388.setOnClickListener(null);
    view2131296388 = null;
  }
}
