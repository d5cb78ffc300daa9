/*
 * Connects CGBAActivity's two cards to their handlers: cv_agm2017 calls onClickCGBA and
 * cv_application_status calls onClickCardViews. The views are kept so that unbind can detach them.
 * No activity fields are set, so unbind only clears listeners.
 */
package com.obvetor.mitra.Activities.PayAndAllowances;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class CGBAActivity_ViewBinding implements Unbinder {
  private CGBAActivity target;

  /**
   * Kept only so unbind can remove this card's listener.
   */
  private View view2131296493;

  private View view2131296495;

  @UiThread
  public CGBAActivity_ViewBinding(CGBAActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CGBAActivity_ViewBinding(final CGBAActivity target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks this id, with a message that names the handler.
    view2131296493 = Utils.findRequiredView(source, R.id.cv_agm2017, "method 'onClickCGBA'");
    // Debouncing means a rapid double tap opens the PDF only once.
    view2131296493.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCGBA();
      }
    });
    view2131296495 = Utils.findRequiredView(source, R.id.cv_application_status, "method 'onClickCardViews'");
    view2131296495.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCardViews();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only the first unbind succeeds; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296493.setOnClickListener(null);
    view2131296493 = null;
    view2131296495.setOnClickListener(null);
    view2131296495 = null;
  }
}
