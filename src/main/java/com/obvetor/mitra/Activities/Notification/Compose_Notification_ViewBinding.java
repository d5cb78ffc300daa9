package com.obvetor.mitra.Activities.Notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Compose_Notification_ViewBinding implements Unbinder {
  private Compose_Notification target;

  private View etSelectGpView;

  private View cvPersonnelInGpView;

  private View btnSaveNotiView;

  private View btnSendNowView;

  private View btnSendLaterView;

  @UiThread
  public Compose_Notification_ViewBinding(Compose_Notification target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Compose_Notification_ViewBinding(final Compose_Notification target, View source) {
    this.target = target;

    View view;
    target.et_noti_msg = Utils.findRequiredViewAsType(source, R.id.et_noti_msg, "field 'et_noti_msg'", EditText.class);
    target.tv_personnel_count = Utils.findRequiredViewAsType(source, R.id.tv_personnel_count, "field 'tv_personnel_count'", TextView.class);
    target.cb_is_sms = Utils.findRequiredViewAsType(source, R.id.cb_is_sms, "field 'cb_is_sms'", CheckBox.class);
    target.cb_is_debug = Utils.findRequiredViewAsType(source, R.id.cb_is_debug, "field 'cb_is_debug'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.et_select_gp, "field 'et_select_gp' and method 'onClickSelectGroup'");
    target.et_select_gp = Utils.castView(view, R.id.et_select_gp, "field 'et_select_gp'", EditText.class);
    etSelectGpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_personnel_in_gp, "field 'cv_personnel_in_gp' and method 'onClickPersonnelInGroup'");
    target.cv_personnel_in_gp = Utils.castView(view, R.id.cv_personnel_in_gp, "field 'cv_personnel_in_gp'", CardView.class);
    cvPersonnelInGpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPersonnelInGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_noti, "method 'onClickSendNow'");
    btnSaveNotiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendNow(Utils.castParam(p0, "doClick", 0, "onClickSendNow", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_now, "method 'onClickSendNow'");
    btnSendNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendNow(Utils.castParam(p0, "doClick", 0, "onClickSendNow", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_later, "method 'onClickSendNow'");
    btnSendLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendNow(Utils.castParam(p0, "doClick", 0, "onClickSendNow", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Compose_Notification target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_noti_msg = null;
    target.tv_personnel_count = null;
    target.cb_is_sms = null;
    target.cb_is_debug = null;
    target.et_select_gp = null;
    target.cv_personnel_in_gp = null;

    etSelectGpView.setOnClickListener(null);
    etSelectGpView = null;
    cvPersonnelInGpView.setOnClickListener(null);
    cvPersonnelInGpView = null;
    btnSaveNotiView.setOnClickListener(null);
    btnSaveNotiView = null;
    btnSendNowView.setOnClickListener(null);
    btnSendNowView = null;
    btnSendLaterView.setOnClickListener(null);
    btnSendLaterView = null;
  }
}
