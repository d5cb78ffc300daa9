/*
 * Connects the SearchResult activity to four views in its layout and later releases them. The
 * two-argument constructor looks up each view by id in the given root and assigns it straight into
 * the activity's fields. unbind then sets those fields back to null, and it can succeed only once
 * per instance.
 */
package com.obvetor.mitra.Activities.Search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class SearchResult_ViewBinding implements Unbinder {
  private SearchResult target;

  @UiThread
  public SearchResult_ViewBinding(SearchResult target) {
    // Uses the window's decor view as the root, so the search covers the whole activity layout.
    // That layout must already be inflated, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResult_ViewBinding(SearchResult target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class. The quoted text names the field in that error.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.ll_not_found = Utils.findRequiredViewAsType(source, R.id.ll_not_found, "field 'll_not_found'", LinearLayout.class);
    target.tv_not_fount_msg = Utils.findRequiredViewAsType(source, R.id.tv_not_fount_msg, "field 'tv_not_fount_msg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResult target = this.target;
    // A second call fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.ll_progress = null;
    target.ll_not_found = null;
    target.tv_not_fount_msg = null;
  }
}
