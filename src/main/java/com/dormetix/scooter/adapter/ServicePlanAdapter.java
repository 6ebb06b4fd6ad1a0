/*
 * Lists service plans in a RecyclerView as a single-choice list. mCurrentPos holds the selected
 * index, starting at 0, and binding checks only that row's radio button. Tapping a radio button
 * moves the selection, redraws all rows and reports the position to the listener if one is set.
 * Rows show the duration in days, price, name, and either an end date or a no-expiry label.
 */
package com.dormetix.scooter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormetix.scooter.R;
import com.dormetix.scooter.bean.ServicePlans;
import com.dormetix.scooter.util.AmountUtil;
import com.dormetix.scooter.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 服务计划列表适配器
 */

public class ServicePlanAdapter extends RecyclerView.Adapter<ServicePlanAdapter.ViewHolder> {

    private List<ServicePlans.RecordsBean> list = new ArrayList<>();
    /**
     * Index of the checked plan, read by callers through getCurrentPos; it starts at the first row
     * and setList does not reset it.
     */
    private int mCurrentPos = 0;
    private Context context;

    private OnItemClickListener mOnItemClickListener;

    public ServicePlanAdapter(List<ServicePlans.RecordsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Copies the new plans into the held list and redraws every row.
     */
    public void setList(List<ServicePlans.RecordsBean> mList) {
        this.list.clear();
        this.list.addAll(mList);
        notifyDataSetChanged();
    }

    public int getCurrentPos() {
        return this.mCurrentPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intelligent_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every bind sets the checked state explicitly, because a recycled row would otherwise
        // keep the previous row's check.
        if (mCurrentPos == position) {
            holder.mServicePlanRb.setChecked(true);
        } else {
            holder.mServicePlanRb.setChecked(false);
        }

        holder.mServiceDaysTv.setText(this.list.get(position).getFlowTime() + "天");
        try {
            // The price is converted from its string form by AmountUtil.changeF2Y; any exception
            // is printed, and the price text is not set on this bind.
            holder.mServicePriceTv.setText("¥" + AmountUtil.changeF2Y(String.valueOf(this.list.get(position).getPrice())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.mServiceNameTv.setText(this.list.get(position).getServiceName());

        // An end time of 0 shows the no-expiry label instead of a date.
        if (this.list.get(position).getGmtEnd() == 0) {
            holder.mServiceTimeTv.setText("长期有效");
        } else {
            holder.mServiceTimeTv.setText(DateUtil.stampToDate(this.list.get(position).getGmtEnd()));
        }

        //单选按钮的点击事件：选中当前服务计划
        holder.mServicePlanRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws all rows so the previously checked button is unchecked, leaving exactly
                // the tapped row checked.
                mCurrentPos = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rb_service_plan)
        RadioButton mServicePlanRb;
        @BindView(R.id.tv_service_price)
        TextView mServicePriceTv;
        @BindView(R.id.tv_service_days)
        TextView mServiceDaysTv;
        @BindView(R.id.tv_service_name)
        TextView mServiceNameTv;
        @BindView(R.id.tv_service_time)
        TextView mServiceTimeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the index of the plan just selected.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
