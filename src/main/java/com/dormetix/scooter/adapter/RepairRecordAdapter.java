/*
 * Shows a list of repair records in a RecyclerView, one row per record with its id, description,
 * submit time, an arrival or finish time and a state label. Callers pass the backing list to the
 * constructor and replace its contents with setList. Each bind reads the record at that row and
 * installs a click listener that reports the row's position to the registered OnItemClickListener.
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
import com.dormetix.scooter.bean.RepairRecordBean;
import com.dormetix.scooter.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 报修记录适配器
 */

public class RepairRecordAdapter extends RecyclerView.Adapter<RepairRecordAdapter.ViewHolder> {

    /**
     * Replaced by the constructor argument, so the adapter works on the caller's list object and
     * setList changes that same list.
     */
    private List<RepairRecordBean> mList = new ArrayList<>();
    private int mCurrentPos = 0;

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    /**
     * State codes matched against getState() in onBindViewHolder to pick the row's label text.
     */
    private static final int PENDING = 0;
    private static final int FINISHED = 1;
    private static final int CANCEL_USER = 2;
    private static final int CANCEL_DEALER = 3;
    private static final int UNEVALUATE = 4;

    public RepairRecordAdapter(List<RepairRecordBean> mList, Context context) {
        this.mList = mList;
        this.mContext = context;
    }

    /**
     * Empties the held list, copies the new entries in, then redraws every row.
     */
    public void setList(List<RepairRecordBean> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    public int getCurrentPos() {
        return this.mCurrentPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mRepairCodeTv.setText("报修编号  " + this.mList.get(position).getId());
        holder.mContentTv.setText(this.mList.get(position).getIssueDescribe());
        holder.mStartTimeTv.setText("提交时间  " + DateUtil.stampToDate(this.mList.get(position).getAppointTime()));

        // A finish time of 0 means the record has none, so the row shows the arrival time instead;
        // any non-zero value shows the finish time.
        if (this.mList.get(position).getFinishTime() == 0) {
            holder.mEndTimeTv.setText("到店时间  " + DateUtil.stampToDate(this.mList.get(position).getArriveTime()));
        } else {
            holder.mEndTimeTv.setText("完成时间  " + DateUtil.stampToDate(this.mList.get(position).getFinishTime()));
        }

        // Codes outside 0 to 4 reach the default branch and set no text, so the view keeps
        // whatever it showed last.
        switch (this.mList.get(position).getState()) {
            case PENDING:
                holder.mStateTv.setText("待处理");
                break;

            case FINISHED:
                holder.mStateTv.setText("已完成");
                break;

            case CANCEL_USER:
                holder.mStateTv.setText("已取消");
                break;

            case CANCEL_DEALER:
                holder.mStateTv.setText("网点取消");
                break;

            case UNEVALUATE:
                holder.mStateTv.setText("待评价");
                break;

            default:
                break;
        }

        //Item的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound; a listener must be set
                // before rows are tapped, since it is called without a null check.
                mOnItemClickListener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_repair_code)
        TextView mRepairCodeTv;
        @BindView(R.id.tv_state)
        TextView mStateTv;
        @BindView(R.id.tv_content)
        TextView mContentTv;
        @BindView(R.id.tv_start_time)
        TextView mStartTimeTv;
        @BindView(R.id.tv_end_time)
        TextView mEndTimeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped row's index in the adapter's list.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
