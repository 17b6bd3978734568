/*
 * Connects the month banner, month title, date and description views of one yearly calendar row to
 * CalendarYearlyViewAdapter.ViewHolder. unbind nulls them again and may run only once per binding
 * object.
 */
package com.belbevo.genesistransport.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.genesistransport.R;

public class CalendarYearlyViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CalendarYearlyViewAdapter.ViewHolder target;

  @UiThread
  public CalendarYearlyViewAdapter$ViewHolder_ViewBinding(CalendarYearlyViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each view is found by id under source and cast to its field type. A missing view or a wrong
    // type ends binding with an IllegalStateException that names the field.
    target.ll_month_image = Utils.findRequiredViewAsType(source, R.id.ll_month_image, "field 'll_month_image'", LinearLayout.class);
    target.tv_monthAndYear = Utils.findRequiredViewAsType(source, R.id.tv_monthAndYear, "field 'tv_monthAndYear'", TextView.class);
    target.tv_dateWithDay = Utils.findRequiredViewAsType(source, R.id.tv_dateWithDay, "field 'tv_dateWithDay'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets the fields be cleared after this.target is nulled.
    CalendarYearlyViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_month_image = null;
    target.tv_monthAndYear = null;
    target.tv_dateWithDay = null;
    target.tv_text = null;
  }
}
