/*
 * Connects a Service_Request_Submit activity to its views. The constructor looks up four input
 * views and three clickable views in the source view, stores the inputs in the activity's fields
 * and forwards clicks to the activity's handlers. unbind reverses all of this and may be called
 * only once.
 */
package com.obvetor.mitra.Activities.ServiceRequest_USER;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Service_Request_Submit_ViewBinding implements Unbinder {
  private Service_Request_Submit target;

  private View viewSelectServiceDesk;

  private View viewSelectServiceType;

  private View viewSubmit;

  @UiThread
  public Service_Request_Submit_ViewBinding(Service_Request_Submit target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Service_Request_Submit_ViewBinding(final Service_Request_Submit target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or has the wrong type, and the quoted
    // name identifies which field failed.
    target.tv_desk_selected = Utils.findRequiredViewAsType(source, R.id.tv_desk_selected, "field 'tv_desk_selected'", TextView.class);
    target.tv_service_type_selected = Utils.findRequiredViewAsType(source, R.id.tv_service_type_selected, "field 'tv_service_type_selected'", TextView.class);
    target.et_asset_id = Utils.findRequiredViewAsType(source, R.id.et_asset_id, "field 'et_asset_id'", EditText.class);
    target.et_query = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'et_query'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cv_select_service_desk, "method 'onClickSelectServiceDesk'");
    viewSelectServiceDesk = view;
    // DebouncingOnClickListener drops taps that arrive while an earlier tap is still being
    // handled, so a quick double tap opens one dialog instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectServiceDesk(Utils.castParam(p0, "doClick", 0, "onClickSelectServiceDesk", 0, CardView.class));
      }
    });
    // The service-type card is routed to the same handler as the desk card; that handler tells
    // them apart by view id.
    view = Utils.findRequiredView(source, R.id.cv_select_service_type, "method 'onClickSelectServiceDesk'");
    viewSelectServiceType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectServiceDesk(Utils.castParam(p0, "doClick", 0, "onClickSelectServiceDesk", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClickSubmit'");
    viewSubmit = view;
    // The submit button calls onClickSubmit with no argument, so no cast is needed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Service_Request_Submit target = this.target;
    // target doubles as the bound flag: it is null only after unbind, so a second call fails here
    // instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_desk_selected = null;
    target.tv_service_type_selected = null;
    target.et_asset_id = null;
    target.et_query = null;

    // Removing the listeners stops the views from keeping the activity alive through the anonymous
    // handlers that refer to target.
    viewSelectServiceDesk.setOnClickListener(null);
    viewSelectServiceDesk = null;
    viewSelectServiceType.setOnClickListener(null);
    viewSelectServiceType = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
