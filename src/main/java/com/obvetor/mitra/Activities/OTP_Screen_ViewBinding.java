/*
 * Fills OTP_Screen's annotated view fields from its layout and attaches its two click handlers.
 * ll_resend and btn_get_otp both call onClickGetOTP, and btn_verify calls onClickVerify. Every
 * lookup is required, so a missing id or wrong view type fails during binding, not later. The
 * one-argument constructor binds against the window's decor view. unbind nulls every field on the
 * activity, removes the three listeners, and throws if called a second time.
 */
package com.obvetor.mitra.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class OTP_Screen_ViewBinding implements Unbinder {
  private OTP_Screen target;

  /**
   * These three views are kept only so unbind can detach their click listeners.
   */
  private View view2131296746;

  private View view2131296402;

  private View view2131296389;

  @UiThread
  public OTP_Screen_ViewBinding(OTP_Screen target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OTP_Screen_ViewBinding(final OTP_Screen target, View source) {
    this.target = target;

    View view;
    // Clickable fields are first found as a plain View so the same object can take both the field
    // assignment and the listener. castView throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_resend, "field 'll_resend' and method 'onClickGetOTP'");
    target.ll_resend = Utils.castView(view, R.id.ll_resend, "field 'll_resend'", LinearLayout.class);
    view2131296746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A debounced click calls the same handler as btn_get_otp, so resending repeats the full
        // permission, length and network checks.
        target.onClickGetOTP();
      }
    });
    // Fields without a listener are found and type-checked in one call, with no extra reference
    // kept.
    target.ll_mobile_no = Utils.findRequiredViewAsType(source, R.id.ll_mobile_no, "field 'll_mobile_no'", LinearLayout.class);
    target.ll_otp = Utils.findRequiredViewAsType(source, R.id.ll_otp, "field 'll_otp'", LinearLayout.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.tv_copyright_version = Utils.findRequiredViewAsType(source, R.id.tv_copyright_version, "field 'tv_copyright_version'", TextView.class);
    target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'btn_verify' and method 'onClickVerify'");
    target.btn_verify = Utils.castView(view, R.id.btn_verify, "field 'btn_verify'", Button.class);
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVerify();
      }
    });
    target.et_mobile_no = Utils.findRequiredViewAsType(source, R.id.et_mobile_no, "field 'et_mobile_no'", EditText.class);
    target.et_otp = Utils.findRequiredViewAsType(source, R.id.et_otp, "field 'et_otp'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_otp, "field 'btn_get_otp' and method 'onClickGetOTP'");
    target.btn_get_otp = Utils.castView(view, R.id.btn_get_otp, "field 'btn_get_otp'", Button.class);
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetOTP();
      }
    });
    target.fl_otp = Utils.findRequiredViewAsType(source, R.id.fl_otp, "field 'fl_otp'", FrameLayout.class);
    target.main_content = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'main_content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the activity's fields be cleared after this.target has been set to null.
    OTP_Screen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_resend = null;
    target.ll_mobile_no = null;
    target.ll_otp = null;
    target.iv_logo = null;
    target.ll_progress = null;
    target.tv_copyright_version = null;
    target.tv_countdown = null;
    target.btn_verify = null;
    target.et_mobile_no = null;
    target.et_otp = null;
    target.btn_get_otp = null;
    target.fl_otp = null;
    target.main_content = null;

    // Removing the listeners drops their anonymous classes' references to the activity.
    view2131296746.setOnClickListener(null);
    view2131296746 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
  }
}
