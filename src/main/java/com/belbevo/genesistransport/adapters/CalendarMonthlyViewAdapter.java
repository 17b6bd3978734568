/*
 * Fills a month grid with one cell per CalendarData entry, each showing a day number with a
 * coloured border. onBindViewHolder calls bindDayCell to set the text, today's colour and the
 * border. It then attaches a click listener that passes the cell's data to the
 * CalendarMonthlyViewCallback set through setCallback. The fragment is asked for the selected
 * month on each bind, so the today colour tracks whichever month it shows.
 */
package com.belbevo.genesistransport.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbevo.genesistransport.R;
import com.belbevo.genesistransport.domains.tables.MyCalendar;
import com.belbevo.genesistransport.fragments.CalendarMonthlyViewFragment;
import com.belbevo.genesistransport.utils.AppUtil;

import java.util.Calendar;
import java.util.List;

public class CalendarMonthlyViewAdapter extends RecyclerView.Adapter<CalendarMonthlyViewAdapter.ViewHolder> {
    private Context context;
    private CalendarMonthlyViewFragment fragment;
    private List<MyCalendar.CalendarData> calendarData;
    private String today;

    public CalendarMonthlyViewAdapter(Context context, List<MyCalendar.CalendarData> calendarData, CalendarMonthlyViewFragment fragment) {
        this.context = context;
        this.calendarData = calendarData;
        this.fragment = fragment;

        Calendar now = Calendar.getInstance();
        today = "" + now.get(Calendar.DAY_OF_MONTH) + "-" + now.get(Calendar.MONTH) + "-" + now.get(Calendar.YEAR);
    }

    /**
     * Reads the entry by the holder's adapter position. After trimming, a date string must hold
     * only an integer, since it is parsed for the today check. Null or blank dates hide the
     * number.
     */
    private void bindDayCell(ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        MyCalendar.CalendarData data = calendarData.get(position);

        String date = data.getDate();
        String highlight = data.getHighlight();
        int holidayFlag = data.getHolidayFlag();

        if (date != null) {
            date = date.trim();
            if (date.length() > 0) {
                viewHolder.tv_date.setVisibility(View.VISIBLE);
                viewHolder.tv_date.setText(date);
                int dayInt = Integer.parseInt(date);
                int month = fragment.getSelectedMonth();

                // Example: if today is the 7th, the cell "7" is blue only when the fragment's
                // selected month equals AppUtil's current month. Every other number is set back to
                // black, which a recycled cell needs.
                if (AppUtil.getCurrentDayOfMonth() == dayInt && AppUtil.getCurrentMonth() == month) {
                    viewHolder.tv_date.setTextColor(ResourcesCompat.getColor(context.getResources(), android.R.color.holo_blue_light, null));
                } else {
                    viewHolder.tv_date.setTextColor(ResourcesCompat.getColor(context.getResources(), android.R.color.black, null));
                }
            } else
                viewHolder.tv_date.setVisibility(View.GONE);

        } else
            viewHolder.tv_date.setVisibility(View.GONE);

        // "true" gives a red border, "false" a green one, and any other value or null a white one.
        // The check ignores case.
        if (highlight != null) {
            if (highlight.equalsIgnoreCase("true"))
                viewHolder.border.setStroke(1, Color.RED);
            else if (highlight.equalsIgnoreCase("false"))
                viewHolder.border.setStroke(1, Color.GREEN);
            else
                viewHolder.border.setStroke(1, Color.WHITE);
        } else
            viewHolder.border.setStroke(1, Color.WHITE);

        // A holiday turns the border red whatever the highlight said, but only on cells with a
        // date. Here date is the trimmed text, so a date made only of spaces keeps its highlight
        // border.
        if (holidayFlag == 1) {
            if (date != null && date.length() > 0)
                viewHolder.border.setStroke(1, Color.RED);
        }

    }

    @Override
    public int getItemCount() {
        return calendarData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_calendar, parent, false);
        return new ViewHolder(rootView);
    }

    /**
     * Must be set before any cell with events is clicked, since the click listener calls it
     * directly.
     */
    private CalendarMonthlyViewCallback callback;

    public void setCallback(CalendarMonthlyViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindDayCell(holder);

        // A new listener replaces the old one on each bind. It reads the adapter position at click
        // time, so it reports the entry now at that cell. It calls back only for entries with at
        // least one event.
        holder.tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCalendar.CalendarData data = calendarData.get(holder.getAdapterPosition());
                if (data != null) {
                    if (data.getEvents() != null && data.getEvents().size() > 0)
                        callback.onDayClick(data);
                }
            }
        });


    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date)
        TextView tv_date;

        GradientDrawable border;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The stroke is set on the background drawable itself, so the tv_date background must
            // be a GradientDrawable. It is mutated so that its border is this cell's alone.
            border = (GradientDrawable) tv_date.getBackground().mutate();
            // White is the starting stroke, the same colour bindDayCell uses when no highlight
            // applies.
            border.setStroke(1, Color.WHITE);

            // This uses the context passed to the adapter's constructor, so that context must be
            // an Activity.
            tv_date.setTypeface(AppUtil.getTextTypeface((Activity) context));
        }
    }

    public interface CalendarMonthlyViewCallback {
        void onDayClick(MyCalendar.CalendarData calendarData);
    }
}
