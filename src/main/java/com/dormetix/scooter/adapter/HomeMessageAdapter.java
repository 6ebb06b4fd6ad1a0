/*
 * Shows home-page reminders, one content line per row. Unlike the other adapters, this one can
 * change its own data: setList replaces the contents and clearList empties them, and both redraw
 * the whole list with notifyDataSetChanged. Both write into the list that was passed to the
 * constructor, so the caller's list takes the same changes.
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
import com.dormetix.scooter.bean.HomeMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 首页消息列表（每行一条提醒）
 */
public class HomeMessageAdapter extends RecyclerView.Adapter<HomeMessageAdapter.ViewHolder> {
    private List<HomeMessageBean> mList = new ArrayList<>();
    private Context mContext;

    public HomeMessageAdapter(List<HomeMessageBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    /**
     * Clears the held list, then copies in the given entries. For example, an adapter holding 3
     * reminders that is given 2 ends with just those 2. A null argument leaves it empty.
     */
    public void setList(List<HomeMessageBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the caller's list as well, because it is the same object.
     */
    public void clearList() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mContentTv.setText(mList.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView mContentTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
