/*
 * Lists vehicles in a RecyclerView, each row with a display name, an identifier and an owner
 * marker. setList and append replace the held list's contents and send range remove and insert
 * notifications. A row tap passes the holder's adapter position to the registered listener.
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
import com.dormetix.scooter.bean.ScooterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 车辆列表
 */

public class ScooterAdapter extends RecyclerView.Adapter<ScooterAdapter.ViewHolder> {

    /**
     * Replaced by the constructor's list, so later updates change the caller's list object.
     */
    private List<ScooterBean> list = new ArrayList<>();
    private Context context;

    private OnItemClickListener mOnItemClickListener;

    public ScooterAdapter(List<ScooterBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Captures the old size for the removal notice, then delegates to append.
     */
    public void setList(List<ScooterBean> list) {
        int lastIndex = this.list.size();
        this.list.clear();
        notifyItemRangeRemoved(0, lastIndex);
        append(list);
    }

    /**
     * Replaces rather than extends: it clears the list, notifies removal of the old count, copies
     * the new items and notifies their insertion at 0. A null argument changes nothing.
     */
    public void append(List<ScooterBean> list) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scooter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A nickname that is non-null and non-empty wins; otherwise the car model is shown.
        if (this.list.get(position).getNickName() != null && !this.list.get(position).getNickName().isEmpty()) {
            holder.mModel.setText(this.list.get(position).getNickName());
        } else {
            holder.mModel.setText(this.list.get(position).getCarModel());
        }
        holder.mDeviceNo.setText(this.list.get(position).getIdentifier());

        // Only an isOwner value of 1 shows the owner marker; any other value hides it.
        if (this.list.get(position).getIsOwner() == 1) {
            holder.mOwner.setVisibility(View.VISIBLE);
        } else {
            holder.mOwner.setVisibility(View.GONE);
        }

        //Item的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the holder's position at tap time; a listener must be set first, since it
                // is called without a null check.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_model)
        TextView mModel;
        @BindView(R.id.tv_device_no)
        TextView mDeviceNo;
        @BindView(R.id.tv_owner)
        TextView mOwner;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
