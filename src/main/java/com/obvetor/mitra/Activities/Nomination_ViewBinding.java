/*
 * Connects seven cards in the Nomination screen's layout to its single onClickNGIS handler, and
 * later removes those connections. The two-argument constructor finds each card by id inside a
 * source view. It gives each card a click listener that casts the clicked view to CardView and
 * forwards it. It also keeps each card in a field so unbind can reach it later. The one-argument
 * constructor uses the activity window's decor view as that source. unbind clears everything and
 * may run only once per binding.
 */
package com.obvetor.mitra.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Nomination_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value marks the bindings as already
   * cleared.
   */
  private Nomination target;

  /**
   * The card fields are kept only so unbind can remove their listeners. Nothing else reads them.
   */
  private View view2131296518;

  private View view2131296510;

  private View view2131296514;

  private View view2131296522;

  private View view2131296530;

  private View view2131296553;

  private View view2131296527;

  @UiThread
  public Nomination_ViewBinding(Nomination target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Nomination_ViewBinding(final Nomination target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so a missing card fails at bind
    // time rather than at first click. The description string names what was being bound in that
    // error.
    view = Utils.findRequiredView(source, R.id.cv_gpf, "method 'onClickNGIS'");
    view2131296518 = view;
    // DebouncingOnClickListener drops a click that arrives before the previously accepted click
    // has finished dispatching, so a double tap reaches onClickNGIS once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven cards call the same method with the clicked view cast to CardView, so
        // onClickNGIS must tell the cards apart from that argument.
        target.onClickNGIS(Utils.castParam(p0, "doClick", 0, "onClickNGIS", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_dcrg, "method 'onClickNGIS'");
    view2131296510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNGIS(Utils.castParam(p0, "doClick", 0, "onClickNGIS", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_family, "method 'onClickNGIS'");
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNGIS(Utils.castParam(p0, "doClick", 0, "onClickNGIS", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_kindered_roll, "method 'onClickNGIS'");
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNGIS(Utils.castParam(p0, "doClick", 0, "onClickNGIS", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_ngis, "method 'onClickNGIS'");
    view2131296530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNGIS(Utils.castParam(p0, "doClick", 0, "onClickNGIS", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_will, "method 'onClickNGIS'");
    view2131296553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNGIS(Utils.castParam(p0, "doClick", 0, "onClickNGIS", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_marriage, "method 'onClickNGIS'");
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNGIS(Utils.castParam(p0, "doClick", 0, "onClickNGIS", 0, CardView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous listener's reference to the Nomination activity
    // that target held.
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131296510.setOnClickListener(null);
    view2131296510 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296530.setOnClickListener(null);
    view2131296530 = null;
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
  }
}
