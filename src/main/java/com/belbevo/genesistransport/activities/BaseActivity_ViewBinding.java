/*
 * Fills BaseActivity.toolbar from the source view when constructed and clears it in unbind; the
 * stored target is what lets unbind run only once.
 */
package com.belbevo.genesistransport.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.genesistransport.R;

/**
 * Binds the toolbar of a BaseActivity and clears it again on unbind.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Fails at once when the layout has no R.id.toolbar view or that view is not an
    // android.widget.Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds the toolbar view.
    target.toolbar = null;
  }
}
