/*
 * Connects SelectFromRecyclerView's annotated fields and its submit handler to views in its
 * layout. The constructor finds each required view by id, casts it to the field's type and routes
 * btn_submit clicks to onClickSubmit. unbind reverses this and may run only once.
 */
package com.obvetor.mitra.Activities.Search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class SelectFromRecyclerView_ViewBinding implements Unbinder {
  private SelectFromRecyclerView target;

  /**
   * Keeps the submit button so unbind can detach its listener.
   */
  private View view2131296400;

  @UiThread
  public SelectFromRecyclerView_ViewBinding(SelectFromRecyclerView target) {
    // Uses the window's decor view as the search root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectFromRecyclerView_ViewBinding(final SelectFromRecyclerView target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws here, naming the field in the message.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.ll_not_found = Utils.findRequiredViewAsType(source, R.id.ll_not_found, "field 'll_not_found'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClickSubmit'");
    view2131296400 = view;
    // The debouncing listener drops clicks that come in quick succession, which limits repeated
    // submits.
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
    SelectFromRecyclerView target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.ll_progress = null;
    target.ll_not_found = null;

    view2131296400.setOnClickListener(null);
    view2131296400 = null;
  }
}
