/*
 * Connects Login's views and click handlers. The constructor looks up each bound field by id in
 * the given root view and attaches debounced listeners that call onClickForgotPass and
 * onClickLogin. The two clicked views are kept so that unbind can detach their listeners and null
 * every bound field on Login. unbind may run only once.
 */
package com.obvetor.mitra.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Login_ViewBinding implements Unbinder {
  private Login target;

  /**
   * Keeps the forgot-password view so that unbind can remove its listener.
   */
  private View view2131297088;

  /**
   * Keeps the login button view for the same reason; Login has no field for it.
   */
  private View view2131296391;

  @UiThread
  public Login_ViewBinding(Login target) {
    // Uses the window's decor view as root, so the layout must already be set, as Login does with
    // setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Login_ViewBinding(final Login target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field, when an id is absent from the layout, so every id
    // used here must exist.
    target.ll_login = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'll_login'", LinearLayout.class);
    target.main_content = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'main_content'", RelativeLayout.class);
    target.et_login_username = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'et_login_username'", EditText.class);
    target.et_login_password = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'et_login_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "field 'tv_forgot_password' and method 'onClickForgotPass'");
    target.tv_forgot_password = Utils.castView(view, R.id.tv_forgot_password, "field 'tv_forgot_password'", TextView.class);
    view2131297088 = view;
    // DebouncingOnClickListener ignores a click arriving before the previous one has been handled,
    // so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgotPass();
      }
    });
    target.copyright_text = Utils.findRequiredViewAsType(source, R.id.copyright_text, "field 'copyright_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClickLogin'");
    view2131296391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Login target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_login = null;
    target.main_content = null;
    target.et_login_username = null;
    target.et_login_password = null;
    target.tv_forgot_password = null;
    target.copyright_text = null;

    view2131297088.setOnClickListener(null);
    view2131297088 = null;
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
  }
}
