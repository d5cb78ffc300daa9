package com.obvetor.mitra.Activities.PayAndAllowances;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class PayAndAllowance_ViewBinding implements Unbinder {
  private PayAndAllowance target;

  private View cvCgbaView;

  private View cvImpressView;

  private View cvStoresView;

  private View cvSoeView;

  private View cvNgisView;

  private View cvLoanGrantView;

  private View cvTaDaView;

  private View cvForm16View;

  @UiThread
  public PayAndAllowance_ViewBinding(PayAndAllowance target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayAndAllowance_ViewBinding(final PayAndAllowance target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cv_cgba, "method 'onClickNGIS'");
    cvCgbaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNGIS(Utils.castParam(p0, "doClick", 0, "onClickNGIS", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_impress, "method 'onClickNGIS'");
    cvImpressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNGIS(Utils.castParam(p0, "doClick", 0, "onClickNGIS", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_stores, "method 'onClickNGIS'");
    cvStoresView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNGIS(Utils.castParam(p0, "doClick", 0, "onClickNGIS", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_soe, "method 'onClickNGIS'");
    cvSoeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNGIS(Utils.castParam(p0, "doClick", 0, "onClickNGIS", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_ngis, "method 'onClickNGIS'");
    cvNgisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNGIS(Utils.castParam(p0, "doClick", 0, "onClickNGIS", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_loan_grant, "method 'onClickNGIS'");
    cvLoanGrantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNGIS(Utils.castParam(p0, "doClick", 0, "onClickNGIS", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_ta_da, "method 'onClickNGIS'");
    cvTaDaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNGIS(Utils.castParam(p0, "doClick", 0, "onClickNGIS", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_form16, "method 'onClickForm16'");
    cvForm16View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForm16();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cvCgbaView.setOnClickListener(null);
    cvCgbaView = null;
    cvImpressView.setOnClickListener(null);
    cvImpressView = null;
    cvStoresView.setOnClickListener(null);
    cvStoresView = null;
    cvSoeView.setOnClickListener(null);
    cvSoeView = null;
    cvNgisView.setOnClickListener(null);
    cvNgisView = null;
    cvLoanGrantView.setOnClickListener(null);
    cvLoanGrantView = null;
    cvTaDaView.setOnClickListener(null);
    cvTaDaView = null;
    cvForm16View.setOnClickListener(null);
    cvForm16View = null;
  }
}
