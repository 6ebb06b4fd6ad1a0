/*
 * Lists ride records in a RecyclerView, grouping rows under a date header that appears only where
 * the day changes. Each row shows the time span, distance, and start and end addresses. setList
 * and append both swap the whole contents of the held list and send range remove and insert
 * notifications. Taps report the holder's current adapter position to the registered listener.
 */
package com.dormetix.scooter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormetix.scooter.R;
import com.dormetix.scooter.bean.RouteRecord;
import com.dormetix.scooter.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 骑行路线列表
 */

public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.ViewHolder> {

    /**
     * Points at the caller's list after construction, so the range updates below change that list
     * directly.
     */
    private List<RouteRecord.RecordsBean> list = new ArrayList<>();
    private Context context;

    private OnItemClickListener mOnItemClickListener;

    public RouteAdapter(List<RouteRecord.RecordsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Records the old size so the removal notice covers every row that was shown, then hands the
     * new list to append.
     */
    public void setList(List<RouteRecord.RecordsBean> list) {
        int lastIndex = this.list.size();
        this.list.clear();
        notifyItemRangeRemoved(0, lastIndex);
        append(list);
    }

    /**
     * Replaces the held rows rather than adding after them: old rows are cleared and announced as
     * removed from 0, then the new rows are inserted at 0. A null argument leaves the list as it
     * is.
     */
    public void append(List<RouteRecord.RecordsBean> list) {
        if (list != null) {
            int lastIndex = this.list.size();
            this.list.clear();
            notifyItemRangeRemoved(0, lastIndex);
            this.list.addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The first row always shows its header with the date and weekday.
        if (position == 0) {
            holder.mCatalogLayout.setVisibility(View.VISIBLE);
            holder.mDateTv.setText(DateUtil.stampToDate(this.list.get(position).getGmtStart()) + "  " + DateUtil.stampToWeek(this.list.get(position).getGmtStart()));
        } else {
            // Later rows compare their start date string with the row above, and equal strings
            // hide the header, so records of one day must be adjacent to share a header. For
            // example, with two rides on the same day in a row, the second hides its header.
            String previousDate = DateUtil.stampToDate(this.list.get(position - 1).getGmtStart());
            String thisDate = DateUtil.stampToDate(this.list.get(position).getGmtStart());

            if (thisDate.equals(previousDate)) {
                holder.mCatalogLayout.setVisibility(View.GONE);
            } else {
                holder.mCatalogLayout.setVisibility(View.VISIBLE);
                holder.mDateTv.setText(DateUtil.stampToDate(this.list.get(position).getGmtStart()) + "  " + DateUtil.stampToWeek(this.list.get(position).getGmtStart()));
            }
        }

        // Mileage divided by 1000 and shown with two decimals, for example 2500 shows as 2.50;
        // formatting uses the default locale.
        holder.mRangeTv.setText(String.format("%.2f", this.list.get(position).getRidingMileage() / 1000.0));
        // Start and end times of the ride joined by a dash.
        holder.mTimeTv.setText(DateUtil.stampToTime(this.list.get(position).getGmtStart()) + " - " + DateUtil.stampToTime(this.list.get(position).getGmtEnd()));
        holder.mStartTv.setText(this.list.get(position).getAddressStart());
        holder.mEndTv.setText(this.list.get(position).getAddressEnd());

        //Item的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current adapter position. The listener must already be set, as it
                // is called without a null check.
                int currentPosition = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to a row, for example while its
                // item is being removed, so the tap is ignored.
                if (currentPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClickListener(currentPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Holder whose view fields, including the date header layout, are filled by ButterKnife.bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.catalog_layout)
        LinearLayout mCatalogLayout;
        @BindView(R.id.tv_date)
        TextView mDateTv;
        @BindView(R.id.tv_range)
        TextView mRangeTv;
        @BindView(R.id.tv_time)
        TextView mTimeTv;
        @BindView(R.id.tv_start)
        TextView mStartTv;
        @BindView(R.id.tv_end)
        TextView mEndTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped row's current adapter position.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
