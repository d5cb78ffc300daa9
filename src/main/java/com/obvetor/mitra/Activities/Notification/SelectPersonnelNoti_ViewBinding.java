/*
 * Binds a SelectPersonnelNoti screen to its layout. The constructor finds the search view and the
 * progress and not-found containers, stores them in the screen's fields, and makes the submit
 * button call onClickSubmit. unbind undoes all of this, and only its first call succeeds.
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

public class SelectPersonnelNoti_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound. unbind sets it to null and later uses that to tell that bindings
   * are already cleared.
   */
  private SelectPersonnelNoti target;

  private View view2131296400;

  @UiThread
  public SelectPersonnelNoti_ViewBinding(SelectPersonnelNoti target) {
    // The window's decor view is used as the root, so each id is searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPersonnelNoti_ViewBinding(final SelectPersonnelNoti target, View source) {
    this.target = target;

    // A required lookup fails at bind time if the id is missing or has another view type.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.ll_not_found = Utils.findRequiredViewAsType(source, R.id.ll_not_found, "field 'll_not_found'", LinearLayout.class);
    view2131296400 = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClickSubmit'");
    // The debouncing listener makes a quick double tap on submit run the handler only once.
    view2131296400.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPersonnelNoti target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.ll_progress = null;
    target.ll_not_found = null;

    // Removing the listener drops the listener's hold on the screen.
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
  }
}
