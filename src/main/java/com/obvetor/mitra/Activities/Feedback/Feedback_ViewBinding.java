/*
 * Connects Feedback's bound fields and click methods to the views of its layout, in the class form
 * that ButterKnife.bind looks up for Feedback. The constructor finds each required view by id,
 * casts it to the field's type, and attaches a DebouncingOnClickListener that forwards to the
 * matching Feedback method. It keeps the clickable views so that unbind can remove their
 * listeners. unbind clears fields and listeners and may run only once.
 */
package com.obvetor.mitra.Activities.Feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Feedback_ViewBinding implements Unbinder {
  private Feedback target;

  /**
   * These four fields keep the mobile, landline, show-feedbacks and submit views so that unbind
   * can detach their listeners; the submit button has no field in Feedback and is held only here.
   */
  private View view2131297104;

  private View view2131297099;

  private View view2131296399;

  private View view2131296400;

  @UiThread
  public Feedback_ViewBinding(Feedback target) {
    // Binds against the window's decor view, so every id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Feedback_ViewBinding(final Feedback target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, the lookup fails with an error naming the
    // quoted field.
    target.et_feedback_title = Utils.findRequiredViewAsType(source, R.id.et_feedback_title, "field 'et_feedback_title'", EditText.class);
    target.et_feedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'et_feedback'", EditText.class);
    target.lb_contact_details = Utils.findRequiredViewAsType(source, R.id.lb_contact_details, "field 'lb_contact_details'", LinearLayout.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    // For views that have both a field and a click method, the view is found once, cast for the
    // field, then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_mobile_no, "field 'tv_mobile_no' and method 'onClickMobileLandline'");
    target.tv_mobile_no = Utils.castView(view, R.id.tv_mobile_no, "field 'tv_mobile_no'", TextView.class);
    view2131297104 = view;
    // The debouncing listener ignores a repeat click that arrives before the first one has been
    // handled, which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to TextView because onClickMobileLandline takes one and
        // switches on its id.
        target.onClickMobileLandline(Utils.<TextView>castParam(p0, "doClick", 0, "onClickMobileLandline", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_landline_no, "field 'tv_landline_no' and method 'onClickMobileLandline'");
    target.tv_landline_no = Utils.castView(view, R.id.tv_landline_no, "field 'tv_landline_no'", TextView.class);
    view2131297099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMobileLandline(Utils.<TextView>castParam(p0, "doClick", 0, "onClickMobileLandline", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_feedbacks, "field 'btn_show_feedbacks' and method 'onClickShowFeedback'");
    target.btn_show_feedbacks = Utils.castView(view, R.id.btn_show_feedbacks, "field 'btn_show_feedbacks'", Button.class);
    view2131296399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowFeedback();
      }
    });
    // The submit button is bound only for its click, with no field on the target.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClickSubmit'");
    view2131296400 = view;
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
    Feedback target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.et_feedback_title = null;
    target.et_feedback = null;
    target.lb_contact_details = null;
    target.tv_email = null;
    target.tv_mobile_no = null;
    target.tv_landline_no = null;
    target.btn_show_feedbacks = null;

    // Listeners are removed before the view references are dropped.
    view2131297104.setOnClickListener(null);
    view2131297104 = null;
    view2131297099.setOnClickListener(null);
    view2131297099 = null;
    view2131296399.setOnClickListener(null);
    view2131296399 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
  }
}
