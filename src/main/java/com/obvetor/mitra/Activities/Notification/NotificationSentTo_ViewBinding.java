/*
 * Binds the five views of the NotificationSentTo activity to its fields and clears them again on
 * unbind. Each view is looked up by id under a source view. The single-argument constructor uses
 * the activity window's decor view as that source, so it needs the content view to be set already.
 * Each lookup throws if its id is missing or the view has a different type.
 */
package com.obvetor.mitra.Activities.Notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class NotificationSentTo_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; a null value marks the binding as already released.
   */
  private NotificationSentTo target;

  @UiThread
  public NotificationSentTo_ViewBinding(NotificationSentTo target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationSentTo_ViewBinding(NotificationSentTo target, View source) {
    this.target = target;

    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.ll_schedule_datetime = Utils.findRequiredViewAsType(source, R.id.ll_schedule_datetime, "field 'll_schedule_datetime'", LinearLayout.class);
    target.ll_not_found = Utils.findRequiredViewAsType(source, R.id.ll_not_found, "field 'll_not_found'", LinearLayout.class);
    target.et_noti_msg = Utils.findRequiredViewAsType(source, R.id.et_noti_msg, "field 'et_noti_msg'", TextView.class);
    target.tv_scheduled_datetime = Utils.findRequiredViewAsType(source, R.id.tv_scheduled_datetime, "field 'tv_scheduled_datetime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationSentTo target = this.target;
    // A second unbind fails here, so the fields are never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so it no longer holds them
    // after unbinding.
    target.ll_progress = null;
    target.ll_schedule_datetime = null;
    target.ll_not_found = null;
    target.et_noti_msg = null;
    target.tv_scheduled_datetime = null;
  }
}
