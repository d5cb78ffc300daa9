/*
 * Wires AssignRole's views and its submit click, and undoes that wiring on unbind. The constructor
 * looks up the required views by id in the given root (the window's decor view by default) and
 * stores them in the activity's fields. The submit button's click goes through a debouncing
 * listener to onClickSubmit. unbind nulls those fields, detaches the listener, and throws if
 * called a second time.
 */
package com.obvetor.mitra.Activities.ManageRoles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class AssignRole_ViewBinding implements Unbinder {
  private AssignRole target;

  /**
   * Submit button kept so unbind can remove its listener.
   */
  private View view2131296400;

  @UiThread
  public AssignRole_ViewBinding(AssignRole target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssignRole_ViewBinding(final AssignRole target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has another type, and the message names the
    // field.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.ll_not_found = Utils.findRequiredViewAsType(source, R.id.ll_not_found, "field 'll_not_found'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClickSubmit'");
    view2131296400 = view;
    // The debouncing listener ignores further taps until the first has been handled, so a quick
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
    AssignRole target = this.target;
    // target is cleared before anything else, which is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.ll_progress = null;
    target.ll_not_found = null;

    view2131296400.setOnClickListener(null);
    view2131296400 = null;
  }
}
