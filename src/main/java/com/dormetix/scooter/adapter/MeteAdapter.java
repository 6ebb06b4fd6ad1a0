/*
 * Lists MeteBean entries as rows with a key label and a status icon. A value of 1 is drawn in
 * orange with icon_yc, and any other value in grey with icon_zc. setList and append both swap in a
 * new list: they clear the old rows, announce the removal, then insert the new ones.
 */
package com.dormetix.scooter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormetix.scooter.R;
import com.dormetix.scooter.bean.MeteBean;

import java.util.ArrayList;
import java.util.List;

public class MeteAdapter extends RecyclerView.Adapter<MeteAdapter.ViewHolder> {
    private List<MeteBean> list = new ArrayList<>();
    private Context context;

    public MeteAdapter(List<MeteBean> list, Context context) {
        // Held by reference, so clearing in setList or append empties the caller's list too.
        this.list = list;
        this.context = context;
    }

    public void setList(List<MeteBean> list) {
        int lastIndex = this.list.size();
        this.list.clear();
        notifyItemRangeRemoved(0, lastIndex);
        append(list);
    }

    public void append(List<MeteBean> list) {
        // A null list keeps the current rows. For example, 4 old rows and 2 new ones give
        // notifyItemRangeRemoved(0, 4) followed by notifyItemRangeInserted(0, 2).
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mete, parent, false);
        ViewHolder mViewHolder = new ViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mKeyTv.setText(list.get(position).getKey());
        // Colour and icon are set in both branches because a recycled holder keeps the previous
        // row's look. A value of 0 and a value of 2 both take the grey branch.
        if (list.get(position).getValue() == 1) {
            holder.mKeyTv.setTextColor(Color.parseColor("#f39700"));
            holder.mValueImg.setImageResource(R.drawable.icon_yc);
        } else {
            holder.mKeyTv.setTextColor(Color.parseColor("#666666"));
            holder.mValueImg.setImageResource(R.drawable.icon_zc);

        }

    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_key)
        TextView mKeyTv;

        @BindView(R.id.img_value)
        ImageView mValueImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
