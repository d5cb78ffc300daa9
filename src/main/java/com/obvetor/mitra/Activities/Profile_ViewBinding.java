/*
 * Connects a Profile's annotated fields and click handler to views found by id under a root view,
 * and undoes this in unbind. The one-argument constructor uses the window's decor view as that
 * root. The mobile and email views each get a debouncing listener that casts the clicked view to
 * TextView and calls onClickMobileOrEmail. The same two views, together with the name view, are
 * also gathered into tv_personal_details.
 */
package com.obvetor.mitra.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvetor.mitra.R;

public class Profile_ViewBinding implements Unbinder {
  /**
   * A null target means the bindings are already cleared, and a second unbind then throws.
   */
  private Profile target;

  /**
   * Kept so that unbind can remove the click listeners.
   */
  private View tvProfileMobileView;
  private View tvProfileEmailView;

  @UiThread
  public Profile_ViewBinding(Profile target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Profile_ViewBinding(final Profile target, View source) {
    this.target = target;

    View view;
    // Lookup fails if the id is absent or the view has another type; the quoted text names the
    // field in that error.
    target.iv_profile_pic = Utils.findRequiredViewAsType(source, R.id.iv_profile_pic, "field 'iv_profile_pic'", ImageView.class);
    target.table_profile_details = Utils.findRequiredViewAsType(source, R.id.table_profile_details, "field 'table_profile_details'", TableLayout.class);
    target.progress_bar_my_profile = Utils.findRequiredViewAsType(source, R.id.progress_bar_my_profile, "field 'progress_bar_my_profile'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_profile_mobile, "method 'onClickMobileOrEmail'");
    tvProfileMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMobileOrEmail(Utils.castParam(p0, "doClick", 0, "onClickMobileOrEmail", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_profile_email, "method 'onClickMobileOrEmail'");
    tvProfileEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMobileOrEmail(Utils.castParam(p0, "doClick", 0, "onClickMobileOrEmail", 0, TextView.class));
      }
    });
    // The list order here (name, mobile, email) fixes the indexes that setProfileDetails uses.
    target.tv_personal_details = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tv_personal_details'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_profile_mobile, "field 'tv_personal_details'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_profile_email, "field 'tv_personal_details'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    Profile target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeated call fails at the check above.
    this.target = null;

    target.iv_profile_pic = null;
    target.table_profile_details = null;
    target.progress_bar_my_profile = null;
    target.tv_personal_details = null;

    // Removing the listeners stops clicks from reaching a target whose fields are now null.
    tvProfileMobileView.setOnClickListener(null);
    tvProfileMobileView = null;
    tvProfileEmailView.setOnClickListener(null);
    tvProfileEmailView = null;
  }
}
