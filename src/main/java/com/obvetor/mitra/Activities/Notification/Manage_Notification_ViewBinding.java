/*
 * Connects the six notification cards in Manage_Notification to its onClickCard method and can
 * later detach them. The constructor looks up each card by id in the source view and stores it in
 * a field. It then gives each card a debouncing listener that casts the clicked view to CardView
 * before calling the target. unbind clears the target and every listener, and a second unbind
 * throws because target is already null.
 */
package com.obvetor.mitra.Activities.Notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Manage_Notification_ViewBinding implements Unbinder {
  private Manage_Notification target;

  private View view2131296509;

  private View view2131296512;

  private View view2131296525;

  private View view2131296533;

  private View view2131296543;

  private View view2131296544;

  @UiThread
  public Manage_Notification_ViewBinding(Manage_Notification target) {
    // The window's decor view is the search root, so the cards must already be inflated. That is
    // why Manage_Notification binds after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Manage_Notification_ViewBinding(final Manage_Notification target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout. The description string only
    // feeds that error message.
    view = Utils.findRequiredView(source, R.id.cv_compose_noti, "method 'onClickCard'");
    view2131296509 = view;
    // The debouncing listener ignores a further click delivered before the current one has been
    // handled, so a quick double tap does not start the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam throws if the clicked view is not a CardView. The method names and argument
        // positions only appear in that error message.
        target.onClickCard(Utils.castParam(p0, "doClick", 0, "onClickCard", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_sent_noti, "method 'onClickCard'");
    view2131296543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCard(Utils.castParam(p0, "doClick", 0, "onClickCard", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_make_noti_gp, "method 'onClickCard'");
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCard(Utils.castParam(p0, "doClick", 0, "onClickCard", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_drafts_noti, "method 'onClickCard'");
    view2131296512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCard(Utils.castParam(p0, "doClick", 0, "onClickCard", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_outbox_noti, "method 'onClickCard'");
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCard(Utils.castParam(p0, "doClick", 0, "onClickCard", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_show_noti_gp, "method 'onClickCard'");
    view2131296544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCard(Utils.castParam(p0, "doClick", 0, "onClickCard", 0, CardView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the already-unbound flag, so this check must run before target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops their references to the activity, and nulling the fields
    // releases the views.
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
    view2131296543.setOnClickListener(null);
    view2131296543 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296512.setOnClickListener(null);
    view2131296512 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
    view2131296544.setOnClickListener(null);
    view2131296544 = null;
  }
}
