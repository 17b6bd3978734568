/*
 * Shows the students of one bus stop as a list, with each row giving name, class, a present or
 * absent status and a photo. onCreateViewHolder inflates a row and swaps in the parent's context,
 * which the ViewHolder constructor then uses for typefaces. onBindViewHolder fills the row from
 * one StudentDetails entry. The list passed in is kept as the field itself, so its size and
 * entries are read on each count and bind.
 */
package com.belbevo.genesistransport.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belbevo.genesistransport.R;
import com.belbevo.genesistransport.domains.BusStopData;
import com.belbevo.genesistransport.utils.AppUtil;

import java.util.List;

public class BusStopStudentAdapter extends RecyclerView.Adapter<BusStopStudentAdapter.ViewHolder> {
    private Context context;
    private List<BusStopData.BusStopDataDetails.StudentDetails> students;

    public BusStopStudentAdapter(Context context, List<BusStopData.BusStopDataDetails.StudentDetails> students) {
        this.students = students;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // From here on the kept context is the parent's. Both the ViewHolder constructor and
        // onBindViewHolder cast it to Activity, so the list must sit in an Activity's view tree.
        context = parent.getContext();
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_busattenance_list_student, parent, false);
        return new ViewHolder(rootView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The entry is taken by the holder's adapter position rather than the position argument. A
        // null entry skips all updates below, so a recycled row keeps what it showed before.
        BusStopData.BusStopDataDetails.StudentDetails student = students.get(holder.getAdapterPosition());
        AppUtil.applyTextStyle(holder.tv_stdName, (Activity) context);
        AppUtil.applyTextStyle(holder.tv_stdclass, (Activity) context);

        if (student != null) {
            String name = student.getStudentName();
            String stdClass = student.getStudentClass();
            String busAttFlag = student.getBusAttFlag();
            String imgUrl = student.getImageUrl();

            holder.tv_stdName.setText(name == null ? context.getString(R.string.n_a) : name);
            holder.tv_stdclass.setText(stdClass == null ? context.getString(R.string.n_a) : stdClass);

            // Only the text "1", matched without case, counts as present; any other value, null
            // included, counts as absent. Each branch sets the blur, status text, colour and
            // background alike, so a recycled row never keeps the other state.
            if ("1".equalsIgnoreCase(busAttFlag)) {
                holder.viewBlur.setVisibility(View.GONE);
                holder.tv_status.setText(context.getString(R.string.present));
                holder.tv_status.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.presentBus, null));
                holder.constraint_imageviewlayout.setBackgroundResource(R.drawable.busatt_rootname_list_rounded_edge);
            } else {
                holder.viewBlur.setVisibility(View.VISIBLE);
                holder.constraint_imageviewlayout.setBackgroundResource(R.drawable.busatt_rootname_list_rounded_edge_grey);
                holder.tv_status.setText(context.getString(R.string.absent));
                holder.tv_status.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.absentBus, null));
            }

            // With a non-empty URL the photo is loaded through Glide, with blank_user as the
            // placeholder while it loads. Otherwise blank_user is set directly, which also
            // replaces a photo left from a recycled row.
            if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                RequestOptions options = new RequestOptions();
                options.placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.blank_user, null));
                Glide.with(context)
                        .applyDefaultRequestOptions(options)
                        .load(imgUrl)
                        .into(holder.iv_stdimg);
            } else
                holder.iv_stdimg.setImageResource(R.drawable.blank_user);

        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_stdimg)
        ImageView iv_stdimg;
        @BindView(R.id.tv_stdName)
        TextView tv_stdName;
        @BindView(R.id.tv_stdclass)
        TextView tv_stdclass;
        @BindView(R.id.tv_status)
        TextView tv_status;
        @BindView(R.id.constraint_imageviewlayout)
        ConstraintLayout constraint_imageviewlayout;
        @BindView(R.id.viewBlur)
        View viewBlur;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Typefaces are applied once per holder here, while applyTextStyle runs on every bind.
            Typeface titleFace = AppUtil.getTitleTypeface((Activity) context);
            Typeface descFace = AppUtil.getTextTypeface((Activity) context);
            tv_stdName.setTypeface(titleFace);
            tv_stdclass.setTypeface(descFace);
            tv_status.setTypeface(descFace);
        }
    }


}
