/*
 * Shows vehicle fault messages as title, formatted time and content. Each bind reads the record at
 * that position from the caller's list and overwrites all three views, so a recycled row carries
 * nothing over from the message it showed before. No click listener is set on any row.
 */
package com.dormetix.scooter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormetix.scooter.R;
import com.dormetix.scooter.bean.ScooterException;
import com.dormetix.scooter.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 车辆异常消息适配器（条目不可点击）
 */
public class ExceptionAdapter extends RecyclerView.Adapter<ExceptionAdapter.ViewHolder> {
    private List<ScooterException.RecordsBean> mList = new ArrayList<>();
    private Context mContext;

    /**
     * The list is kept by reference; the caller changes it and calls notifyDataSetChanged.
     */
    public ExceptionAdapter(List<ScooterException.RecordsBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exception, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScooterException.RecordsBean record = mList.get(position);
        holder.mTitleTv.setText(record.getTitle());
        // gmtCreate is a long timestamp; DateUtil.stampToDate turns it into display text.
        holder.mTimeTv.setText(DateUtil.stampToDate(record.getGmtCreate()));
        holder.mContentTv.setText(record.getContent());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a crash.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitleTv;
        @BindView(R.id.tv_time)
        TextView mTimeTv;
        @BindView(R.id.tv_content)
        TextView mContentTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
