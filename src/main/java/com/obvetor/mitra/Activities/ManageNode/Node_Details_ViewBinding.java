/*
 * Connects a Node_Details screen to its layout with Butterknife. The constructor looks up every
 * view by id under a root view, stores single views and ordered lists of views in the target's
 * fields, and attaches click listeners that forward to the target's handler methods. It also keeps
 * its own reference to each clickable view, so that unbind can later detach those listeners and
 * clear the target's fields. Construction must come after the layout is set, and unbind may run
 * only once per binding.
 */
package com.obvetor.mitra.Activities.ManageNode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Node_Details_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private Node_Details target;

  /**
   * Clickable views kept only so unbind can detach their listeners; the constructor sets each one
   * exactly once.
   */
  private View btnDeleteInchargeView;

  private View btnDeleteSubinchargeView;

  private View btnChangeSubinchargeView;

  private View btnChangeInchargeView;

  private View btnChangeIncharge1View;

  private View btnChangeIncharge2View;

  private View btnChangeIncharge3View;

  private View btnChangeIncharge4View;

  private View btnDeleteIncharge1View;

  private View btnDeleteIncharge2View;

  private View btnDeleteIncharge3View;

  private View btnDeleteIncharge4View;

  /**
   * Uses the window's decor view as the lookup root, so it must run after the activity's content
   * view is set, or the required lookups below fail.
   */
  @UiThread
  public Node_Details_ViewBinding(Node_Details target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required: Butterknife's findRequiredView throws IllegalStateException
   * naming the quoted field or method if the id is absent from source. A layout missing any of
   * these ids therefore fails at bind time rather than on first use.
   */
  @UiThread
  public Node_Details_ViewBinding(final Node_Details target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; each per-button field below copies the reference
    // before view is reassigned.
    View view;
    // btn_delete_incharge is looked up here and again as the first element of
    // btn_delete_incharge_list, so both target fields refer to the same Button.
    view = Utils.findRequiredView(source, R.id.btn_delete_incharge, "field 'btn_delete_incharge' and method 'onClickDeleteIncharge'");
    target.btn_delete_incharge = Utils.castView(view, R.id.btn_delete_incharge, "field 'btn_delete_incharge'", Button.class);
    btnDeleteInchargeView = view;
    // Butterknife's DebouncingOnClickListener shares one enabled flag across all such listeners
    // and re-enables it through a post to the main thread. A quick double tap on any of these
    // buttons therefore reaches a handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // castParam throws if the clicked view is not a Button; the extra arguments only label
        // that error.
        target.onClickDeleteIncharge(Utils.castParam(clicked, "doClick", 0, "onClickDeleteIncharge", 0, Button.class));
      }
    });
    target.main_notifier1_label = Utils.findRequiredViewAsType(source, R.id.main_notifier1_label, "field 'main_notifier1_label'", TextView.class);
    target.ll_main_notifiers = Utils.findRequiredViewAsType(source, R.id.ll_main_notifiers, "field 'll_main_notifiers'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_subincharge, "field 'btn_delete_subincharge' and method 'onClickDeleteSubIncharge'");
    target.btn_delete_subincharge = Utils.castView(view, R.id.btn_delete_subincharge, "field 'btn_delete_subincharge'", Button.class);
    btnDeleteSubinchargeView = view;
    // The sub-incharge delete and change handlers take no arguments, so the clicked view is not
    // passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDeleteSubIncharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_subincharge, "field 'btn_change_subincharge' and method 'onClickSubChangeIncharge'");
    target.btn_change_subincharge = Utils.castView(view, R.id.btn_change_subincharge, "field 'btn_change_subincharge'", Button.class);
    btnChangeSubinchargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSubChangeIncharge();
      }
    });
    // The five change buttons (unsuffixed, then 1 to 4) all call onClickChangeIncharge, and the
    // Button passed in is the only thing that tells the handler which one was pressed. On the
    // target they appear only in btn_change_incharge_list below.
    view = Utils.findRequiredView(source, R.id.btn_change_incharge, "method 'onClickChangeIncharge'");
    btnChangeInchargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChangeIncharge(Utils.castParam(clicked, "doClick", 0, "onClickChangeIncharge", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_incharge1, "method 'onClickChangeIncharge'");
    btnChangeIncharge1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChangeIncharge(Utils.castParam(clicked, "doClick", 0, "onClickChangeIncharge", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_incharge2, "method 'onClickChangeIncharge'");
    btnChangeIncharge2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChangeIncharge(Utils.castParam(clicked, "doClick", 0, "onClickChangeIncharge", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_incharge3, "method 'onClickChangeIncharge'");
    btnChangeIncharge3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChangeIncharge(Utils.castParam(clicked, "doClick", 0, "onClickChangeIncharge", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_incharge4, "method 'onClickChangeIncharge'");
    btnChangeIncharge4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChangeIncharge(Utils.castParam(clicked, "doClick", 0, "onClickChangeIncharge", 0, Button.class));
      }
    });
    // Same pattern for the numbered delete buttons, which share onClickDeleteIncharge with
    // btn_delete_incharge.
    view = Utils.findRequiredView(source, R.id.btn_delete_incharge1, "method 'onClickDeleteIncharge'");
    btnDeleteIncharge1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDeleteIncharge(Utils.castParam(clicked, "doClick", 0, "onClickDeleteIncharge", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_incharge2, "method 'onClickDeleteIncharge'");
    btnDeleteIncharge2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDeleteIncharge(Utils.castParam(clicked, "doClick", 0, "onClickDeleteIncharge", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_incharge3, "method 'onClickDeleteIncharge'");
    btnDeleteIncharge3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDeleteIncharge(Utils.castParam(clicked, "doClick", 0, "onClickDeleteIncharge", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_incharge4, "method 'onClickDeleteIncharge'");
    btnDeleteIncharge4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDeleteIncharge(Utils.castParam(clicked, "doClick", 0, "onClickDeleteIncharge", 0, Button.class));
      }
    });
    // Order matters to code that indexes these lists. Index 0 is the unsuffixed incharge id,
    // indexes 1 to 4 follow the numeric suffixes, and tv_names adds the sub-incharge name at index
    // 5. So for k from 0 to 4, index k of tv_names, btn_change_incharge_list and
    // btn_delete_incharge_list all refer to the same numbered id.
    target.tv_names = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_incharge_name, "field 'tv_names'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_incharge_name1, "field 'tv_names'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_incharge_name2, "field 'tv_names'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_incharge_name3, "field 'tv_names'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_incharge_name4, "field 'tv_names'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_sub_incharge_name, "field 'tv_names'", TextView.class));
    // These lookups return the same Button instances that already received click listeners above.
    target.btn_change_incharge_list = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.btn_change_incharge, "field 'btn_change_incharge_list'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_change_incharge1, "field 'btn_change_incharge_list'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_change_incharge2, "field 'btn_change_incharge_list'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_change_incharge3, "field 'btn_change_incharge_list'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_change_incharge4, "field 'btn_change_incharge_list'", Button.class));
    target.btn_delete_incharge_list = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.btn_delete_incharge, "field 'btn_delete_incharge_list'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_delete_incharge1, "field 'btn_delete_incharge_list'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_delete_incharge2, "field 'btn_delete_incharge_list'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_delete_incharge3, "field 'btn_delete_incharge_list'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_delete_incharge4, "field 'btn_delete_incharge_list'", Button.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    Node_Details target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated call fails at the check above instead of
    // running again on cleared state.
    this.target = null;

    // Drops the target's view references, so the activity stops holding its views after unbind.
    target.btn_delete_incharge = null;
    target.main_notifier1_label = null;
    target.ll_main_notifiers = null;
    target.btn_delete_subincharge = null;
    target.btn_change_subincharge = null;
    target.tv_names = null;
    target.btn_change_incharge_list = null;
    target.btn_delete_incharge_list = null;

    // The anonymous listeners capture target, so removing each one stops a view that outlives the
    // binding from still reaching the activity. Each view field is then nulled, so this binding
    // holds no views either.
    btnDeleteInchargeView.setOnClickListener(null);
    btnDeleteInchargeView = null;
    btnDeleteSubinchargeView.setOnClickListener(null);
    btnDeleteSubinchargeView = null;
    btnChangeSubinchargeView.setOnClickListener(null);
    btnChangeSubinchargeView = null;
    btnChangeInchargeView.setOnClickListener(null);
    btnChangeInchargeView = null;
    btnChangeIncharge1View.setOnClickListener(null);
    btnChangeIncharge1View = null;
    btnChangeIncharge2View.setOnClickListener(null);
    btnChangeIncharge2View = null;
    btnChangeIncharge3View.setOnClickListener(null);
    btnChangeIncharge3View = null;
    btnChangeIncharge4View.setOnClickListener(null);
    btnChangeIncharge4View = null;
    btnDeleteIncharge1View.setOnClickListener(null);
    btnDeleteIncharge1View = null;
    btnDeleteIncharge2View.setOnClickListener(null);
    btnDeleteIncharge2View = null;
    btnDeleteIncharge3View.setOnClickListener(null);
    btnDeleteIncharge3View = null;
    btnDeleteIncharge4View.setOnClickListener(null);
    btnDeleteIncharge4View = null;
  }
}
