/*
 * Lists the sub-accounts under the owner's account, showing one login name per row, from a list
 * the caller owns and refills. A tap reports the row's current adapter position to the listener
 * set through setOnItemClickListener, and the caller maps that position back to an entry in its
 * own list.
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
import com.dormetix.scooter.bean.AccountResult;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 子账户列表（车主的绑定用户管理）
 */
public class ChildAccountAdapter extends RecyclerView.Adapter<ChildAccountAdapter.ViewHolder> {

    private List<AccountResult.ChildBean> list = new ArrayList<>();
    private Context context;

    /**
     * Stays null until setOnItemClickListener is called; until then taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * The given list is kept by reference, so the caller refills it and calls notifyDataSetChanged.
     */
    public ChildAccountAdapter(List<AccountResult.ChildBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_account, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only the login name of the child entry reaches the row.
        holder.mPhone.setText(this.list.get(position).getLoginName());

        //Item的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read at tap time, so it reflects inserts and removals
                    // made since binding; it is RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or a data change is not yet laid out.
                    mOnItemClickListener.onItemClickListener(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_child_phone)
        TextView mPhone;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
