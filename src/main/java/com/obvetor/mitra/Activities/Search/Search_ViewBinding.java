/*
 * Connects the Search activity to its layout. The constructor assigns four views to activity
 * fields. It also attaches click listeners to seven card views. Four of those cards call
 * onClickSearchByCards and three call onClickClearSeletion, each handing over the clicked view as
 * a CardView. The seven clickable views are kept in this object's own fields so that unbind can
 * detach their listeners and then drop them along with the activity fields. unbind works only once
 * per instance.
 */
package com.obvetor.mitra.Activities.Search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Search_ViewBinding implements Unbinder {
  private Search target;

  /**
   * These references exist only so unbind can later remove the listeners set on these views.
   */
  private View cvName;
  private View cvRank;
  private View cvUnit;
  private View cvStation;
  private View cvClearRankSelection;
  private View cvClearUnitSelection;
  private View cvClearStationSelection;

  @UiThread
  public Search_ViewBinding(Search target) {
    // Searches the whole activity window, so the content layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Search_ViewBinding(final Search target, View source) {
    this.target = target;

    View view;
    target.tv_rank_count = Utils.findRequiredViewAsType(source, R.id.tv_rank_count, "field 'tv_rank_count'", TextView.class);
    target.tv_unit_count = Utils.findRequiredViewAsType(source, R.id.tv_unit_count, "field 'tv_unit_count'", TextView.class);
    target.tv_station_count = Utils.findRequiredViewAsType(source, R.id.tv_station_count, "field 'tv_station_count'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    // The message text names the handler method, and it appears in the exception thrown when
    // cv_name is absent from source.
    view = Utils.findRequiredView(source, R.id.cv_name, "method 'onClickSearchByCards'");
    cvName = view;
    // The debouncing listener drops further clicks until its reset runs. A rapid double tap
    // therefore reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to CardView. If the layout element is a different type,
        // it throws an error that names doClick and the target method.
        target.onClickSearchByCards(Utils.<android.support.v7.widget.CardView>castParam(p0, "doClick", 0, "onClickSearchByCards", 0, android.support.v7.widget.CardView.class));
      }
    });
    // All four search cards share one handler, so onClickSearchByCards has to tell them apart from
    // the view it receives.
    view = Utils.findRequiredView(source, R.id.cv_rank, "method 'onClickSearchByCards'");
    cvRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchByCards(Utils.<android.support.v7.widget.CardView>castParam(p0, "doClick", 0, "onClickSearchByCards", 0, android.support.v7.widget.CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_unit, "method 'onClickSearchByCards'");
    cvUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchByCards(Utils.<android.support.v7.widget.CardView>castParam(p0, "doClick", 0, "onClickSearchByCards", 0, android.support.v7.widget.CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_station, "method 'onClickSearchByCards'");
    cvStation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchByCards(Utils.<android.support.v7.widget.CardView>castParam(p0, "doClick", 0, "onClickSearchByCards", 0, android.support.v7.widget.CardView.class));
      }
    });
    // The three clear cards likewise share onClickClearSeletion and are distinguished only by the
    // passed view.
    view = Utils.findRequiredView(source, R.id.cv_clear_rank_selection, "method 'onClickClearSeletion'");
    cvClearRankSelection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearSeletion(Utils.<android.support.v7.widget.CardView>castParam(p0, "doClick", 0, "onClickClearSeletion", 0, android.support.v7.widget.CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_clear_unit_selection, "method 'onClickClearSeletion'");
    cvClearUnitSelection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearSeletion(Utils.<android.support.v7.widget.CardView>castParam(p0, "doClick", 0, "onClickClearSeletion", 0, android.support.v7.widget.CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_clear_station_selection, "method 'onClickClearSeletion'");
    cvClearStationSelection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearSeletion(Utils.<android.support.v7.widget.CardView>castParam(p0, "doClick", 0, "onClickClearSeletion", 0, android.support.v7.widget.CardView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Search target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw above instead of dereferencing the null
    // view fields below.
    this.target = null;

    target.tv_rank_count = null;
    target.tv_unit_count = null;
    target.tv_station_count = null;
    target.et_name = null;

    // Each listener is removed before its field is nulled. Without this, the view would keep a
    // listener that holds the activity, and a later click would call into the unbound activity.
    cvName.setOnClickListener(null);
    cvName = null;
    cvRank.setOnClickListener(null);
    cvRank = null;
    cvUnit.setOnClickListener(null);
    cvUnit = null;
    cvStation.setOnClickListener(null);
    cvStation = null;
    cvClearRankSelection.setOnClickListener(null);
    cvClearRankSelection = null;
    cvClearUnitSelection.setOnClickListener(null);
    cvClearUnitSelection = null;
    cvClearStationSelection.setOnClickListener(null);
    cvClearStationSelection = null;
  }
}
