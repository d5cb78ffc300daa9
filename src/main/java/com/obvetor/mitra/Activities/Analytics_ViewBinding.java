/*
 * Connects the Analytics screen's views and click handlers when it is constructed, and undoes the
 * connection in unbind. The constructor looks up each id under the given root view and stores the
 * typed view in the matching Analytics field. For the two date fields and the view button, it also
 * installs click listeners that call back into the activity. The clickable views are kept here so
 * that unbind can detach their listeners after nulling the activity's fields.
 */
package com.obvetor.mitra.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Analytics_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is null after unbind, which is how a second unbind is detected.
   */
  private Analytics target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View etFromClickView;
  private View etToClickView;
  private View btnViewClickView;

  @UiThread
  public Analytics_ViewBinding(Analytics target) {
    // Uses the window's decor view as the root, so each id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Analytics_ViewBinding(final Analytics target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method involved.
    view = Utils.findRequiredView(source, R.id.et_from, "field 'et_from' and method 'onClickETFrom'");
    target.et_from = Utils.castView(view, R.id.et_from, "field 'et_from'", EditText.class);
    etFromClickView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first one has been
    // handled, so a quick double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // castParam checks that the clicked view is an EditText before passing it, to match
        // onClickETFrom's parameter type.
        target.onClickETFrom(Utils.castParam(clicked, "doClick", 0, "onClickETFrom", 0, EditText.class));
      }
    });
    target.cb_detailed_report = Utils.findRequiredViewAsType(source, R.id.cb_detailed_report, "field 'cb_detailed_report'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.et_to, "field 'et_to' and method 'onClickETFrom'");
    target.et_to = Utils.castView(view, R.id.et_to, "field 'et_to'", EditText.class);
    etToClickView = view;
    // The to field goes to the same method, which tells the two fields apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickETFrom(Utils.castParam(clicked, "doClick", 0, "onClickETFrom", 0, EditText.class));
      }
    });
    target.tv_users_reg = Utils.findRequiredViewAsType(source, R.id.tv_users_reg, "field 'tv_users_reg'", TextView.class);
    target.tv_login_count = Utils.findRequiredViewAsType(source, R.id.tv_login_count, "field 'tv_login_count'", TextView.class);
    target.tv_sms_count = Utils.findRequiredViewAsType(source, R.id.tv_sms_count, "field 'tv_sms_count'", TextView.class);
    target.tv_search_count = Utils.findRequiredViewAsType(source, R.id.tv_search_count, "field 'tv_search_count'", TextView.class);
    target.tv_crash_count = Utils.findRequiredViewAsType(source, R.id.tv_crash_count, "field 'tv_crash_count'", TextView.class);
    target.tv_total_user_reg = Utils.findRequiredViewAsType(source, R.id.tv_total_user_reg, "field 'tv_total_user_reg'", TextView.class);
    target.tv_average = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tv_average'", TextView.class);
    target.tv_minimum = Utils.findRequiredViewAsType(source, R.id.tv_minimum, "field 'tv_minimum'", TextView.class);
    target.tv_noti_count = Utils.findRequiredViewAsType(source, R.id.tv_noti_count, "field 'tv_noti_count'", TextView.class);
    target.tv_maximum = Utils.findRequiredViewAsType(source, R.id.tv_maximum, "field 'tv_maximum'", TextView.class);
    target.ll_analytics_data = Utils.findRequiredViewAsType(source, R.id.ll_analytics_data, "field 'll_analytics_data'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    // The button is looked up only for its click handler; no Analytics field holds it.
    view = Utils.findRequiredView(source, R.id.btn_view, "method 'onClickView'");
    btnViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Analytics target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping references to views after unbind.
    target.et_from = null;
    target.cb_detailed_report = null;
    target.et_to = null;
    target.tv_users_reg = null;
    target.tv_login_count = null;
    target.tv_sms_count = null;
    target.tv_search_count = null;
    target.tv_crash_count = null;
    target.tv_total_user_reg = null;
    target.tv_average = null;
    target.tv_minimum = null;
    target.tv_noti_count = null;
    target.tv_maximum = null;
    target.ll_analytics_data = null;
    target.ll_progress = null;

    // Removing the listeners cuts each view's link back to target through the anonymous handlers.
    etFromClickView.setOnClickListener(null);
    etFromClickView = null;
    etToClickView.setOnClickListener(null);
    etToClickView = null;
    btnViewClickView.setOnClickListener(null);
    btnViewClickView = null;
  }
}
