/*
 * Binds ShowAllNodes' search view and its progress and not-found panels by id with Butterknife.
 * The constructor fills the three fields and fails if any id is missing under the root view, and
 * unbind clears them.
 */
package com.obvetor.mitra.Activities.ManageNode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class ShowAllNodes_ViewBinding implements Unbinder {
  private ShowAllNodes target;

  @UiThread
  public ShowAllNodes_ViewBinding(ShowAllNodes target) {
    // Looks up views under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowAllNodes_ViewBinding(ShowAllNodes target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.ll_not_found = Utils.findRequiredViewAsType(source, R.id.ll_not_found, "field 'll_not_found'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowAllNodes target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.ll_progress = null;
    target.ll_not_found = null;
  }
}
