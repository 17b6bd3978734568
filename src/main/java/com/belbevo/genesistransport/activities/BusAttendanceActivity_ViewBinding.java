/*
 * Binds the views of BusAttendanceActivity for ButterKnife. The superclass constructor binds
 * BaseActivity's fields first; then each annotated field of the target is found by id in source
 * and cast to its declared type.
 */
package com.belbevo.genesistransport.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belbevo.genesistransport.R;

public class BusAttendanceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BusAttendanceActivity target;

  @UiThread
  public BusAttendanceActivity_ViewBinding(BusAttendanceActivity target, View source) {
    super(target, source);

    this.target = target;

    // If a view id is missing from the layout, the lookup fails with a message naming the field.
    target.rv_studentData = Utils.findRequiredViewAsType(source, R.id.rv_studentData, "field 'rv_studentData'", RecyclerView.class);
    target.tv_noDataForStd = Utils.findRequiredViewAsType(source, R.id.tv_noDataForStd, "field 'tv_noDataForStd'", TextView.class);
    target.tvBoardedUser = Utils.findRequiredViewAsType(source, R.id.tvBoardedUser, "field 'tvBoardedUser'", TextView.class);
    target.tvTotalUser = Utils.findRequiredViewAsType(source, R.id.tvTotalUser, "field 'tvTotalUser'", TextView.class);
    target.etRFID = Utils.findRequiredViewAsType(source, R.id.etRFID, "field 'etRFID'", EditText.class);
  }
}
