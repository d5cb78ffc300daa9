/*
 * Binds the search view and two panels of SelectNotiNodes to its fields and sends clicks on the
 * submit button to onClickSubmit. The button is kept in a field of this class so unbind can detach
 * its listener. The debouncing listener drops rapid repeat clicks, so one tap cannot start submit
 * twice. Unbind may run only once.
 */
package com.obvetor.mitra.Activities.Notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class SelectNotiNodes_ViewBinding implements Unbinder {
  private SelectNotiNodes target;

  /**
   * Kept only so unbind can remove the click listener from the button.
   */
  private View btnSubmit;

  @UiThread
  public SelectNotiNodes_ViewBinding(SelectNotiNodes target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectNotiNodes_ViewBinding(final SelectNotiNodes target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.ll_not_found = Utils.findRequiredViewAsType(source, R.id.ll_not_found, "field 'll_not_found'", LinearLayout.class);
    View view;
    // Fails at bind time if the layout has no submit button, rather than when it is clicked.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClickSubmit'");
    btnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectNotiNodes target = this.target;
    // A repeated unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.ll_progress = null;
    target.ll_not_found = null;

    // Removing the listener first stops a late click from calling onClickSubmit on an unbound
    // activity.
    btnSubmit.setOnClickListener(null);
    btnSubmit = null;
  }
}
