/*
 * Connects the ten dashboard tiles of Home to their click handlers through ButterKnife, looking
 * each one up in the window's decor view and wrapping it in a debouncing listener. No fields of
 * Home are assigned; each tile view is kept only so unbind can remove its listener. The misc tile
 * differs from the rest by handing its clicked view, cast to LinearLayout, to
 * onClickDashboardTiles.
 */
package com.obvetor.mitra.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Home_ViewBinding implements Unbinder {
  private Home target;

  /**
   * Each of these holds one tile between construction and unbind; unbind clears every one after
   * removing its listener.
   */
  private View llHomeTransferView;

  private View llHomeTrainingView;

  private View llHomeLeavesView;

  private View llHomePromotionView;

  private View llHomeMedicalView;

  private View llHomeAwardsView;

  private View llHomeAcrView;

  private View llHomePayandallowanceView;

  private View llHomeNominationView;

  private View llHomeMiscView;

  @UiThread
  public Home_ViewBinding(Home target) {
    // Uses the whole window as the search root, so Home's content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Home_ViewBinding(final Home target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted method name
    // goes into that error text. All ten lookups follow the same find, store, listen pattern.
    view = Utils.findRequiredView(source, R.id.ll_home_transfer, "method 'onClickTransfer'");
    llHomeTransferView = view;
    // Debouncing drops a second tap that arrives before the main loop re-enables the listener, so
    // one press runs one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTransfer();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_training, "method 'onClickTraining'");
    llHomeTrainingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTraining();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_leaves, "method 'onClickLeaves'");
    llHomeLeavesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeaves();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_promotion, "method 'onClickPromotion'");
    llHomePromotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPromotion();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_medical, "method 'onClickMedical'");
    llHomeMedicalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMedical();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_awards, "method 'onClickAwards'");
    llHomeAwardsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAwards();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_acr, "method 'onClickACR'");
    llHomeAcrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickACR();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_payandallowance, "method 'onClickPayAndAllowance'");
    llHomePayandallowanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPayAndAllowance();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_nomination, "method 'onClickNomination'");
    llHomeNominationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNomination();
      }
    });
    // Unlike the other tiles, this handler takes a parameter, so the clicked view is passed in.
    view = Utils.findRequiredView(source, R.id.ll_home_misc, "method 'onClickDashboardTiles'");
    llHomeMiscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the view is a LinearLayout before the call; another type fails
        // with an error naming doClick and onClickDashboardTiles.
        target.onClickDashboardTiles(Utils.castParam(p0, "doClick", 0, "onClickDashboardTiles", 0, LinearLayout.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice throws instead of working on already-cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks the binding as spent before the views are released.
    target = null;

    // Removing each listener keeps a tap after unbind from calling into a Home that has been torn
    // down.
    llHomeTransferView.setOnClickListener(null);
    llHomeTransferView = null;
    llHomeTrainingView.setOnClickListener(null);
    llHomeTrainingView = null;
    llHomeLeavesView.setOnClickListener(null);
    llHomeLeavesView = null;
    llHomePromotionView.setOnClickListener(null);
    llHomePromotionView = null;
    llHomeMedicalView.setOnClickListener(null);
    llHomeMedicalView = null;
    llHomeAwardsView.setOnClickListener(null);
    llHomeAwardsView = null;
    llHomeAcrView.setOnClickListener(null);
    llHomeAcrView = null;
    llHomePayandallowanceView.setOnClickListener(null);
    llHomePayandallowanceView = null;
    llHomeNominationView.setOnClickListener(null);
    llHomeNominationView = null;
    llHomeMiscView.setOnClickListener(null);
    llHomeMiscView = null;
  }
}
