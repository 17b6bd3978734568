/*
 * Shows calendar entries as a scrolling year list: a month banner above the first row of each
 * month, the date beside each entry, and the description with a highlight colour. onBindViewHolder
 * passes each entry to bindMonthImage for the banner. It then decides whether the date shows,
 * either from the entry's own visible flag or by comparing the entry with lastDate. That
 * comparison writes a flag back into the entry, so binding changes the data list and later binds
 * of the same entry reuse the stored answer.
 */
package com.belbevo.genesistransport.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbevo.genesistransport.R;
import com.belbevo.genesistransport.domains.tables.MyCalendar;
import com.belbevo.genesistransport.utils.AppUtil;

import java.util.List;

public class CalendarYearlyViewAdapter extends RecyclerView.Adapter<CalendarYearlyViewAdapter.ViewHolder> {
    private Context context;
    private List<MyCalendar.CalendarData> calendarData;
    /**
     * Holds the last calendar day seen while binding. It carries over between binds, so the
     * visibility it gives depends on the order in which rows are bound.
     */
    private String lastDate = "";

    public CalendarYearlyViewAdapter(Context context, List<MyCalendar.CalendarData> calendarData) {
        this.calendarData = calendarData;
        this.context = context;
    }

    /**
     * Indexed 0 to 11 for January to December, matching the month texts "01" to "12" in
     * bindMonthImage.
     */
    int[] monthDrawables = {R.drawable.january, R.drawable.february, R.drawable.march,
            R.drawable.april, R.drawable.may, R.drawable.june, R.drawable.july, R.drawable.august,
            R.drawable.september, R.drawable.october, R.drawable.november, R.drawable.december};

    /**
     * Shows the banner only when the entry's month header flag is not 0 and its date yields a
     * month text. The banner then gets the text formatted with "MMM yyyy" and a background chosen
     * by month. Each early return hides the banner, which a recycled row would otherwise keep.
     */
    private void bindMonthImage(ViewHolder holder, MyCalendar.CalendarData data) {
        if (data.getMonthHeaderFlag() == 0) {
            holder.ll_month_image.setVisibility(View.GONE);
            return;
        }
        String monthYear = AppUtil.formatDate(data.getDate(), "", "MMM yyyy");
        holder.tv_monthAndYear.setText(monthYear);
        // The chain below matches only the texts "01" to "12"; "03", for instance, selects
        // monthDrawables[2], the March drawable.
        String month = AppUtil.formatDate(data.getDate(), "", "MM");

        if (data.getMonthHeaderFlag() == 0 || TextUtils.isEmpty(month)) {
            holder.ll_month_image.setVisibility(View.GONE);
            return;
        } else
            holder.ll_month_image.setVisibility(View.VISIBLE);

        int monthDrawable = 0;
        // Any month text other than "01" to "12" leaves monthDrawable at 0, and the background is
        // then left as it was.
        if (month.equalsIgnoreCase("01"))
            monthDrawable = monthDrawables[0];
        else if (month.equalsIgnoreCase("02"))
            monthDrawable = monthDrawables[1];
        else if (month.equalsIgnoreCase("03"))
            monthDrawable = monthDrawables[2];
        else if (month.equalsIgnoreCase("04"))
            monthDrawable = monthDrawables[3];
        else if (month.equalsIgnoreCase("05"))
            monthDrawable = monthDrawables[4];
        else if (month.equalsIgnoreCase("06"))
            monthDrawable = monthDrawables[5];
        else if (month.equalsIgnoreCase("07"))
            monthDrawable = monthDrawables[6];
        else if (month.equalsIgnoreCase("08"))
            monthDrawable = monthDrawables[7];
        else if (month.equalsIgnoreCase("09"))
            monthDrawable = monthDrawables[8];
        else if (month.equalsIgnoreCase("10"))
            monthDrawable = monthDrawables[9];
        else if (month.equalsIgnoreCase("11"))
            monthDrawable = monthDrawables[10];
        else if (month.equalsIgnoreCase("12"))
            monthDrawable = monthDrawables[11];

        if (monthDrawable != 0)
            holder.ll_month_image.setBackground(ResourcesCompat.getDrawable(context.getResources(), monthDrawable, null));
    }

    @Override
    public int getItemCount() {
        return calendarData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_calendar_yearly_view, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Uses the position argument, not the adapter position. A null entry changes nothing, so
        // the row keeps the views it had before.
        MyCalendar.CalendarData data = calendarData.get(position);
        if (data != null) {
            bindMonthImage(holder, data);

            String date = data.getDate();
            String desc = data.getDescription();
            String highlight = data.getHighlight();
            String visibleFlag = data.getDateVisibleFlag();

            // An empty or null date hides the date view but keeps its space, and lastDate is left
            // alone.
            if (!TextUtils.isEmpty(date)) {
                String day = AppUtil.formatDate(data.getDate(), "", "dd MMM");
                SpannableString dayText = new SpannableString(day);
                // The span doubles the size of characters 0 and 1 of the text formatted with "dd
                // MMM"; for "05 Mar" the "05" is drawn at twice the size. The text needs at least
                // two characters or setSpan throws.
                dayText.setSpan(new RelativeSizeSpan(2f), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tv_dateWithDay.setText(dayText);

                // This formatted text is the key compared with lastDate.
                String calendarDay = AppUtil.formatDate(data.getDate(), "", AppUtil.DATE_FORMAT);

                // A stored flag wins: "1" in any case shows the date, and any other value hides it
                // while keeping its space. Without a flag the date is worked out below.
                if (visibleFlag != null) {
                    if (visibleFlag.equalsIgnoreCase("1"))
                        holder.tv_dateWithDay.setVisibility(View.VISIBLE);
                    else
                        holder.tv_dateWithDay.setVisibility(View.INVISIBLE);
                } else {
                    // Only the first entry of a day shows the date; the result is remembered on the item
                    if (!TextUtils.isEmpty(lastDate)) {
                        // Example: with no stored flags and rows first bound in the order 5 Mar, 5
                        // Mar, 6 Mar, the entries get "1", "0", "1", so only the second hides its
                        // date. Once stored, these flags are read above and this comparison is
                        // skipped.
                        if (lastDate.equalsIgnoreCase(calendarDay)) {
                            data.setDateVisibleFlag("0");
                            holder.tv_dateWithDay.setVisibility(View.INVISIBLE);
                        } else {
                            data.setDateVisibleFlag("1");
                            holder.tv_dateWithDay.setVisibility(View.VISIBLE);
                        }
                    } else {
                        data.setDateVisibleFlag("1");
                        holder.tv_dateWithDay.setVisibility(View.VISIBLE);
                    }

                    // Only entries without a stored flag update lastDate; entries with one leave
                    // it as it was.
                    lastDate = calendarDay;
                }


            } else
                holder.tv_dateWithDay.setVisibility(View.INVISIBLE);

            // A null description shows as empty text, so a recycled row's old text is still
            // replaced.
            holder.tv_text.setText(desc == null ? "" : desc);

            // "true", in any case, gives a red background, and any other non-empty value gives
            // center_blue. An empty or null value clears it, as a recycled row may still have one.
            if (!TextUtils.isEmpty(highlight)) {
                if (highlight.equalsIgnoreCase("true"))
                    holder.tv_text.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.red, null));
                else
                    holder.tv_text.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.center_blue, null));
            } else
                holder.tv_text.setBackground(null);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_month_image)
        LinearLayout ll_month_image;
        @BindView(R.id.tv_monthAndYear)
        TextView tv_monthAndYear;
        @BindView(R.id.tv_dateWithDay)
        TextView tv_dateWithDay;
        @BindView(R.id.tv_text)
        TextView tv_text;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The typefaces use the context given to the adapter, cast to Activity, so that
            // context must be an Activity. They are set once per holder.
            Typeface titleTypeface = AppUtil.getTitleTypeface((Activity) context);
            Typeface textTypeface = AppUtil.getTextTypeface((Activity) context);
            tv_monthAndYear.setTypeface(titleTypeface);
            tv_dateWithDay.setTypeface(textTypeface);
            tv_text.setTypeface(textTypeface);

        }
    }
}
