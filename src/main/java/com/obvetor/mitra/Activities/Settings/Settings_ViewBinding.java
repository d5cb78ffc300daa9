/*
 * Connects the annotated fields and click handler of Settings to the views of its layout. The
 * constructor looks up each view by id, stores the five field views on the target, and attaches a
 * debouncing listener to each of the seven cards that passes the tapped view, cast to CardView, to
 * onCickCard. Each clicked view is also kept in a field of its own so that unbind can detach its
 * listener and drop every reference; unbind works only once.
 */
package com.obvetor.mitra.Activities.Settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Settings_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null afterwards marks the bindings as already released.
   */
  private Settings target;

  /**
   * Each of these fields holds one card that received a click listener and is kept only so unbind
   * can remove that listener.
   */
  private View view2131296551;

  private View view2131296526;

  private View view2131296537;

  private View view2131296536;

  private View view2131296499;

  private View view2131296494;

  private View view2131296498;

  @UiThread
  public Settings_ViewBinding(Settings target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Settings_ViewBinding(final Settings target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // its message.
    view = Utils.findRequiredView(source, R.id.cv_transfer_node, "field 'cv_transfer_node' and method 'onCickCard'");
    target.cv_transfer_node = Utils.castView(view, R.id.cv_transfer_node, "field 'cv_transfer_node'", CardView.class);
    view2131296551 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap calls onCickCard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCickCard(Utils.castParam(p0, "doClick", 0, "onCickCard", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_manage_Role, "field 'cv_manage_Role' and method 'onCickCard'");
    target.cv_manage_Role = Utils.castView(view, R.id.cv_manage_Role, "field 'cv_manage_Role'", CardView.class);
    view2131296526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCickCard(Utils.castParam(p0, "doClick", 0, "onCickCard", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_role_switch, "field 'cv_role_switch' and method 'onCickCard'");
    target.cv_role_switch = Utils.castView(view, R.id.cv_role_switch, "field 'cv_role_switch'", CardView.class);
    view2131296537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCickCard(Utils.castParam(p0, "doClick", 0, "onCickCard", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_role_config, "field 'cv_role_config' and method 'onCickCard'");
    target.cv_role_config = Utils.castView(view, R.id.cv_role_config, "field 'cv_role_config'", CardView.class);
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCickCard(Utils.castParam(p0, "doClick", 0, "onCickCard", 0, CardView.class));
      }
    });
    // The title has no click handler, so only the field is bound.
    target.tv_role_title = Utils.findRequiredViewAsType(source, R.id.tv_role_title, "field 'tv_role_title'", TextView.class);
    // These last three cards are bound only for clicks; Settings has no fields for them.
    view = Utils.findRequiredView(source, R.id.cv_chk_update, "method 'onCickCard'");
    view2131296499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCickCard(Utils.castParam(p0, "doClick", 0, "onCickCard", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_app_version, "method 'onCickCard'");
    view2131296494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCickCard(Utils.castParam(p0, "doClick", 0, "onCickCard", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_changePass, "method 'onCickCard'");
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCickCard(Utils.castParam(p0, "doClick", 0, "onCickCard", 0, CardView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Settings target = this.target;
    // A second unbind fails fast instead of acting on bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops the activity's references to these views.
    target.cv_transfer_node = null;
    target.cv_manage_Role = null;
    target.cv_role_switch = null;
    target.cv_role_config = null;
    target.tv_role_title = null;

    // Removing the listeners stops the views from holding the target through the anonymous
    // listener classes.
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
    view2131296494.setOnClickListener(null);
    view2131296494 = null;
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
  }
}
