/*
 * Shows notice and other messages as a title and a formatted time, with no picture, read from the
 * caller's list at each bind. The screen sets a listener with setOnItemClickListener and receives
 * the tapped row's index, which it uses to look up the same record in its own list, for instance
 * to reach its content.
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
import com.dormetix.scooter.bean.MessageBean;
import com.dormetix.scooter.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 通知、其他消息适配器（标题与时间，点击看详情）
 */
public class NormalMessageAdapter extends RecyclerView.Adapter<NormalMessageAdapter.ViewHolder> {
    private List<MessageBean.RecordsBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Null until setOnItemClickListener is called; taps before that do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * The list is kept by reference; the caller changes it and calls notifyDataSetChanged.
     */
    public NormalMessageAdapter(List<MessageBean.RecordsBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MessageBean.RecordsBean record = mList.get(position);
        holder.mTitleTv.setText(record.getTitle());
        // gmtCreate is a long timestamp; DateUtil.stampToDate turns it into the text shown.
        holder.mTimeTv.setText(DateUtil.stampToDate(record.getGmtCreate()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Passes the index captured at bind time.
                    mOnItemClickListener.onItemClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitleTv;
        @BindView(R.id.tv_time)
        TextView mTimeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
