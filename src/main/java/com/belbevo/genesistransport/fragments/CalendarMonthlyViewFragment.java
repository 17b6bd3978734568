/*
 * newInstance packs the month number and the month's cells into the fragment's arguments, so they
 * come back when the system re-creates the fragment. onCreateView reads the cells from there and
 * builds the grid without a layout file. The fragment itself is the adapter's callback, so a tap
 * on a day reaches onDayClick, which lists that day's events in a dialog. AppLauncher.showMonth
 * hosts it this way.
 */
package com.belbevo.genesistransport.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbevo.genesistransport.adapters.CalendarMonthlyViewAdapter;
import com.belbevo.genesistransport.domains.tables.MyCalendar;

import java.util.ArrayList;

/**
 * One month of the calendar as a seven-column grid of day cells. Tapping a day that has events
 * shows them.
 */
public class CalendarMonthlyViewFragment extends Fragment implements CalendarMonthlyViewAdapter.CalendarMonthlyViewCallback {
    private static final String ARG_MONTH = "month";
    private static final String ARG_DAYS = "days";

    /**
     * month is zero-based, like Calendar.MONTH; days holds the month's cells, blank ones included.
     */
    public static CalendarMonthlyViewFragment newInstance(int month, ArrayList<MyCalendar.CalendarData> days) {
        Bundle args = new Bundle();
        args.putInt(ARG_MONTH, month);
        // Requires CalendarData to be Serializable. The list lives in the Bundle, not in a field.
        args.putSerializable(ARG_DAYS, days);
        CalendarMonthlyViewFragment fragment = new CalendarMonthlyViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public int getSelectedMonth() {
        // Reads the arguments, so it works both before and after the view exists; the instance
        // must have come from newInstance.
        return getArguments().getInt(ARG_MONTH);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<MyCalendar.CalendarData> days = (ArrayList<MyCalendar.CalendarData>) getArguments().getSerializable(ARG_DAYS);
        CalendarMonthlyViewAdapter adapter = new CalendarMonthlyViewAdapter(getActivity(), days, this);
        adapter.setCallback(this);

        RecyclerView recyclerView = new RecyclerView(getActivity());
        // Seven columns, so cell i sits in row i / 7 and column i % 7. For example, cell 9 is in
        // row 1, column 2, counting from 0. Blank leading cells shift the first day into its
        // weekday column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onDayClick(MyCalendar.CalendarData calendarData) {
        // The title is the entry's date, which in the grid is the day of the month, and each event
        // takes one line of the message.
        new AlertDialog.Builder(getActivity())
                .setTitle(calendarData.getDate())
                .setMessage(TextUtils.join("\n", calendarData.getEvents()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
