/*
 * Builds each line from a label resource and an int extra of the starting intent, one line per
 * count.
 */
package com.belbevo.genesistransport.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.belbevo.genesistransport.R;

/**
 * Shows the counts of a trip that the server has ended.
 */
public class EndTripActivity extends Activity {
    /**
     * Keys of the int extras the starting intent carries; AppLauncher passes on the intent that
     * the trip screen started.
     */
    public static final String EXTRA_PICKUP = "pickupCount";
    public static final String EXTRA_DROP = "dropCount";
    public static final String EXTRA_ABSENT = "absentCount";
    public static final String EXTRA_TOTAL = "totalCount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_trip);

        showCount(R.id.tv_pickup, R.string.picked_up, EXTRA_PICKUP);
        showCount(R.id.tv_drop, R.string.dropped, EXTRA_DROP);
        showCount(R.id.tv_absent, R.string.absent, EXTRA_ABSENT);
        showCount(R.id.tv_total, R.string.total, EXTRA_TOTAL);
    }

    private void showCount(int viewId, int labelId, String extra) {
        // A missing extra shows 0. For a label string L and an extra of 3, the view reads "L: 3".
        String text = getString(labelId) + ": " + getIntent().getIntExtra(extra, 0);
        ((TextView) findViewById(viewId)).setText(text);
    }
}
