/*
 * Connects the views of one bus stop row to the fields of BusStopsAdapter.ViewHolder and clears
 * them again through unbind, which works once per binding object.
 */
package com.belbevo.genesistransport.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.genesistransport.R;

public class BusStopsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BusStopsAdapter.ViewHolder target;

  @UiThread
  public BusStopsAdapter$ViewHolder_ViewBinding(BusStopsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it. A missing view or one of the
    // wrong type ends binding with an IllegalStateException naming the field.
    target.ll_text = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'll_text'", LinearLayout.class);
    target.tv_firstText = Utils.findRequiredViewAsType(source, R.id.tv_firstText, "field 'tv_firstText'", TextView.class);
    target.tv_busStopName = Utils.findRequiredViewAsType(source, R.id.tv_busStopName, "field 'tv_busStopName'", TextView.class);
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusStopsAdapter.ViewHolder target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the row's views be freed while the holder object itself lives
    // on.
    target.ll_text = null;
    target.tv_firstText = null;
    target.tv_busStopName = null;
    target.rl_main = null;
  }
}
