/*
 * Connects SOE's year, month and download views to its fields and click handlers, and can undo
 * that wiring later. The one-argument constructor passes the activity's decor view as the search
 * root. The two-argument one looks up each view by id and fails if a view is absent. It then
 * stores the two EditTexts into the activity and sets click listeners that call onClickETYear,
 * onClickETMonth and onClickDownload.
 */
package com.obvetor.mitra.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class SOE_ViewBinding implements Unbinder {
  private SOE target;

  private View etYearView;
  private View etMonthView;
  private View btnDownloadView;

  @UiThread
  public SOE_ViewBinding(SOE target) {
    // The decor view spans the whole window, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SOE_ViewBinding(final SOE target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_year, "field 'et_year' and method 'onClickETYear'");
    target.et_year = Utils.castView(view, R.id.et_year, "field 'et_year'", EditText.class);
    etYearView = view;
    // DebouncingOnClickListener ignores repeat clicks until the main thread's next pass, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickETYear();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_month, "field 'et_month' and method 'onClickETMonth'");
    target.et_month = Utils.castView(view, R.id.et_month, "field 'et_month'", EditText.class);
    etMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickETMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download, "method 'onClickDownload'");
    btnDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDownload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SOE target = this.target;
    // target is nulled by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_year = null;
    target.et_month = null;

    etYearView.setOnClickListener(null);
    etYearView = null;
    etMonthView.setOnClickListener(null);
    etMonthView = null;
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
  }
}
