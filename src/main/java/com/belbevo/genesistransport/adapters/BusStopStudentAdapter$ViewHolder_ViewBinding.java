/*
 * Connects the views of one student row in the bus stop list to the fields of
 * BusStopStudentAdapter.ViewHolder, and later clears those fields again. The constructor fills
 * every field from the row view, and unbind releases them. unbind may run once per binding object.
 */
package com.belbevo.genesistransport.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.genesistransport.R;

public class BusStopStudentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BusStopStudentAdapter.ViewHolder target;

  @UiThread
  public BusStopStudentAdapter$ViewHolder_ViewBinding(BusStopStudentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the field's type. If the view
    // is missing or has another type, binding stops with an IllegalStateException whose message
    // names the field.
    target.iv_stdimg = Utils.findRequiredViewAsType(source, R.id.iv_stdimg, "field 'iv_stdimg'", ImageView.class);
    target.tv_stdName = Utils.findRequiredViewAsType(source, R.id.tv_stdName, "field 'tv_stdName'", TextView.class);
    target.tv_stdclass = Utils.findRequiredViewAsType(source, R.id.tv_stdclass, "field 'tv_stdclass'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.constraint_imageviewlayout = Utils.findRequiredViewAsType(source, R.id.constraint_imageviewlayout, "field 'constraint_imageviewlayout'", ConstraintLayout.class);
    target.viewBlur = Utils.findRequiredView(source, R.id.viewBlur, "field 'viewBlur'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BusStopStudentAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_stdimg = null;
    target.tv_stdName = null;
    target.tv_stdclass = null;
    target.tv_status = null;
    target.constraint_imageviewlayout = null;
    target.viewBlur = null;
  }
}
