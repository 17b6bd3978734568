/*
 * Lists bus stops, each row showing the stop's name beside a round badge with its first letter,
 * and paints a highlighted stop in the primary colour. onCreateViewHolder inflates the row and
 * takes the parent's context, which the ViewHolder constructor and onBindViewHolder cast to
 * Activity. onBindViewHolder then sets the name, calls bindFirstLetter for the badge and applies
 * the highlight colours.
 */
package com.belbevo.genesistransport.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbevo.genesistransport.R;
import com.belbevo.genesistransport.domains.BusStopData;
import com.belbevo.genesistransport.utils.AppUtil;

import java.util.List;

public class BusStopsAdapter extends RecyclerView.Adapter<BusStopsAdapter.ViewHolder> {
    private Context context;
    private List<BusStopData.BusStopDataDetails> busStops;

    /**
     * Puts the name's first character in the badge and colours the badge by the row's adapter
     * position; for "Main Gate" the badge shows "M". A null or empty name gives an empty badge.
     */
    private void bindFirstLetter(ViewHolder holder, String name) {
        holder.tv_firstText.setVisibility(View.VISIBLE);
        String firstLetter = "";
        if (name != null && !TextUtils.isEmpty(name)) {
            firstLetter = name.substring(0, 1);
        }

        holder.tv_firstText.setText(firstLetter);


        // The badge background in the layout must be a GradientDrawable, or this cast throws
        // ClassCastException. It is mutated so that its colour is this row's alone.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.tv_firstText.getBackground().mutate();
        // The colour follows the row's position, not the stop, so the same stop can get another
        // colour after the list changes.
        gradientDrawable.setColor(ResourcesCompat.getColor(context.getResources(), AppUtil.getColorForPosition(holder.getAdapterPosition()), null));
        holder.tv_firstText.setBackground(gradientDrawable);
        holder.tv_firstText.setText(name != null && name.length() > 0 ? name.substring(0, 1) : "");
    }

    public BusStopsAdapter(Context context, List<BusStopData.BusStopDataDetails> busStops) {
        this.busStops = busStops;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return busStops.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The kept context becomes the parent's. The ViewHolder constructor built just below and
        // every later bind cast that context to Activity.
        context = parent.getContext();
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bus_stops, parent, false);
        return new ViewHolder(rootView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BusStopData.BusStopDataDetails busStop = busStops.get(position);
        AppUtil.applyTextStyle(holder.tv_firstText, (Activity) context);
        AppUtil.applyTextStyle(holder.tv_busStopName, (Activity) context);


        if (busStop != null) {
            String stopName = busStop.getStopName();
            // A null name leaves both the name text and the badge as the recycled row had them.
            if (stopName != null) {
                holder.tv_busStopName.setText(stopName);
                bindFirstLetter(holder, stopName);
            }

            boolean isHighlighted = busStop.isHighlighted();

            // Both branches set the row background and the name colour, so a recycled row always
            // loses the other state. A highlighted stop gets colorPrimary with white text; any
            // other stop gets white with primaryText.
            if (isHighlighted) {
                holder.rl_main.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.colorPrimary, null));
                holder.tv_busStopName.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.white, null));
            } else {
                holder.rl_main.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.white, null));
                holder.tv_busStopName.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.primaryText, null));
            }
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_firstText)
        TextView tv_firstText;
        @BindView(R.id.tv_busStopName)
        TextView tv_busStopName;
        @BindView(R.id.ll_text)
        LinearLayout ll_text;
        @BindView(R.id.rl_main)
        RelativeLayout rl_main;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Typefaces are set once per holder: the title face for the badge letter and the text
            // face for the name.
            Typeface firstChar = AppUtil.getTitleTypeface((Activity) context);
            Typeface nameText = AppUtil.getTextTypeface((Activity) context);

            tv_busStopName.setTypeface(nameText);
            tv_firstText.setTypeface(firstChar);

        }
    }

}
