/*
 * Binds the Show_Feedback_Details views to its fields and the reply button to its onClickSubmit
 * handler, using ButterKnife's lookup helpers on the window's decor view; unbind releases both so
 * nothing here keeps the activity or its views reachable.
 */
package com.obvetor.mitra.Activities.Feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Show_Feedback_Details_ViewBinding implements Unbinder {
  private Show_Feedback_Details target;

  /**
   * Held only so unbind can detach the reply button's listener.
   */
  private View view2131296394;

  @UiThread
  public Show_Feedback_Details_ViewBinding(Show_Feedback_Details target) {
    // Looks views up in the whole window, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Show_Feedback_Details_ViewBinding(final Show_Feedback_Details target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or the view has a different type, naming the
    // field in the message.
    target.tv_feedback_date = Utils.findRequiredViewAsType(source, R.id.tv_feedback_date, "field 'tv_feedback_date'", TextView.class);
    target.tv_feedback_name = Utils.findRequiredViewAsType(source, R.id.tv_feedback_name, "field 'tv_feedback_name'", TextView.class);
    target.tv_feedback_msg = Utils.findRequiredViewAsType(source, R.id.tv_feedback_msg, "field 'tv_feedback_msg'", TextView.class);
    target.tv_replies = Utils.findRequiredViewAsType(source, R.id.tv_replies, "field 'tv_replies'", TextView.class);
    target.et_reply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'et_reply'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_replies, "field 'recyclerView'", RecyclerView.class);
    // R.id.btn_reply is pinned to 2131296394 (0x7f09008a) in res/values/public.xml.
    view = Utils.findRequiredView(source, R.id.btn_reply, "method 'onClickSubmit'");
    view2131296394 = view;
    // The debouncing listener ignores taps that arrive before the main loop re-enables it, so a
    // double tap calls onClickSubmit once.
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
    Show_Feedback_Details target = this.target;
    // A second unbind is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_feedback_date = null;
    target.tv_feedback_name = null;
    target.tv_feedback_msg = null;
    target.tv_replies = null;
    target.et_reply = null;
    target.recyclerView = null;

    // Detaching the listener stops a late tap from reaching the released activity.
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
  }
}
