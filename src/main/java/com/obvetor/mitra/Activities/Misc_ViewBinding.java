/*
 * Connects Misc to its layout. The constructor finds the laptop card and the three state panels by
 * id and throws if any is missing. The card gets a debounced listener that forwards the clicked
 * view, cast to CardView, to onClickCard. unbind, allowed once, clears those fields and the card's
 * listener.
 */
package com.obvetor.mitra.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Misc_ViewBinding implements Unbinder {
  private Misc target;

  /**
   * Kept only so that unbind can detach the card's click listener.
   */
  private View view2131296523;

  @UiThread
  public Misc_ViewBinding(Misc target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Misc_ViewBinding(final Misc target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cv_laptop, "field 'cv_laptop' and method 'onClickCard'");
    target.cv_laptop = Utils.castView(view, R.id.cv_laptop, "field 'cv_laptop'", CardView.class);
    view2131296523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into the CardView parameter onClickCard expects, and
        // throws if the type does not match.
        target.onClickCard(Utils.castParam(p0, "doClick", 0, "onClickCard", 0, CardView.class));
      }
    });
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.ll_not_found = Utils.findRequiredViewAsType(source, R.id.ll_not_found, "field 'll_not_found'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Misc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cv_laptop = null;
    target.ll_list = null;
    target.ll_not_found = null;
    target.ll_progress = null;

    view2131296523.setOnClickListener(null);
    view2131296523 = null;
  }
}
