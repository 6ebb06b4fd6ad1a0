/*
 * Lists ScooterBean entries as one-line rows. Each row shows the nickname, or the car model when
 * the nickname is null or empty. The stroke view is hidden on the first row and shown on the rest.
 * A row tap passes the holder's current adapter position to the OnItemClickListener, which must be
 * set through setOnItemClickListener before taps arrive. setList and append both replace the whole
 * list.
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

public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.ViewHolder> {
    private List<ScooterBean> list = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public PopupAdapter(List<ScooterBean> list, Context context) {
        // Kept by reference, so clear in setList and append also empties the caller's list.
        this.list = list;
        this.context = context;
    }

    public void setList(List<ScooterBean> list) {
        int lastIndex = this.list.size();
        this.list.clear();
        notifyItemRangeRemoved(0, lastIndex);
        append(list);
    }

    public void append(List<ScooterBean> list) {
        // A null list keeps the current rows. Otherwise, 2 old rows and 5 new ones, for example,
        // give a removal of (0, 2) and then an insert of (0, 5).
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup, parent, false);
        ViewHolder mViewHolder = new ViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both branches set visibility because holders are recycled: a holder first bound to row 0
        // must show the stroke again when it is rebound to a later row.
        if (position == 0) {
            holder.stroke.setVisibility(View.GONE);

        } else {
            holder.stroke.setVisibility(View.VISIBLE);
        }

        // An empty nickname counts as missing, so a nickname of "" falls back to getCarModel just
        // as null does.
        if (list.get(position).getNickName() == null || list.get(position).getNickName().isEmpty()) {
            holder.mModel.setText(list.get(position).getCarModel());
        } else {
            holder.mModel.setText(list.get(position).getNickName());

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it tracks moves since binding. It is
                // RecyclerView.NO_POSITION (-1) while the holder's position is not settled.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition());

            }
        });

    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_model)
        TextView mModel;
        @BindView(R.id.stroke)
        View stroke;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }
}
