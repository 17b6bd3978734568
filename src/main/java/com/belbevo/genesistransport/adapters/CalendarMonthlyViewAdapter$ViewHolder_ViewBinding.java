/*
 * Connects the single date view of a monthly calendar cell to
 * CalendarMonthlyViewAdapter.ViewHolder.tv_date and nulls it in unbind, which may run only once.
 */
package com.belbevo.genesistransport.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.genesistransport.R;

public class CalendarMonthlyViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CalendarMonthlyViewAdapter.ViewHolder target;

  @UiThread
  public CalendarMonthlyViewAdapter$ViewHolder_ViewBinding(CalendarMonthlyViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The view must exist under source and be a TextView; otherwise binding ends with an
    // IllegalStateException naming the field.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarMonthlyViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
  }
}
