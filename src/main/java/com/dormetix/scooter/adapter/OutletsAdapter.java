/*
 * Lists service outlets, each row showing a name, a star rating, a rating/order/review summary, a
 * full address, a distance and a call icon. Taps are not handled here. The call icon and the whole
 * row each pass the bound position, with FLAG_CALL or FLAG_DETAILS, to the single
 * OnItemClickListener. That listener must be set through setOnItemClickListener before any tap.
 * setList swaps the contents and redraws every row.
 */
package com.dormetix.scooter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormetix.scooter.R;
import com.dormetix.scooter.bean.OutletsBean;
import com.dormetix.scooter.widget.StarBar;

import java.util.ArrayList;
import java.util.List;

public class OutletsAdapter extends RecyclerView.Adapter<OutletsAdapter.ViewHolder> {
    private List<OutletsBean> list = new ArrayList<>();
    private Context context;
    /**
     * These flags are the second argument to OnItemClickListener and tell a call-icon tap apart
     * from a row tap.
     */
    private static final int   FLAG_CALL     = 0;
    private static final int   FLAG_DETAILS  = 1;
    private OnItemClickListener mOnItemClickListener;
    public OutletsAdapter(List<OutletsBean> list, Context context) {
        // Kept by reference; setList clears and refills this same list, so the caller's list
        // changes with it.
        this.list = list;
        this.context = context;
    }

    public void setList(List<OutletsBean> list) {
        this.list.clear();
        this.list.addAll(list);
        // notifyDataSetChanged redraws every row at once, with no per-item removal or insert
        // notices.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outlets, parent, false);
        ViewHolder mViewHolder = new ViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,  final int position) {
        holder.mOutletsNameTv.setText(list.get(position).getStoreName());

        // A null average shows zero stars and "0" in the summary. Otherwise the string is parsed
        // for the star bar and shown as it is. For example, an average of "4.5" with 12 orders and
        // 3 reviews gives 4.5 stars and "4.5 | 12单 | 3评论". parseFloat throws NumberFormatException
        // on a non-numeric average.
        if (list.get(position).getAverageStore()==null){
            holder.mStarBar.setStarMark(0);
            holder.mOutletsDetailTv.setText("0"+" | "+list.get(position).getServerCount()+"单"+" | "+list.get(position).getScoreCount()+"评论");

        }else {
            holder.mStarBar.setStarMark(Float.parseFloat(list.get(position).getAverageStore()));
            holder.mOutletsDetailTv.setText(list.get(position).getAverageStore()+" | "+list.get(position).getServerCount()+"单"+" | "+list.get(position).getScoreCount()+"评论");
        }
        // Only row 0 shows the nearest label, so the caller's list order decides which outlet gets
        // it. The else branch resets recycled holders.
        if (position==0){
            holder.mNearestTv.setVisibility(View.VISIBLE);
        }else {
            holder.mNearestTv.setVisibility(View.GONE);
        }
        // Province, city, area and street address are joined with no separator between them.
        holder.mAddressTv.setText(list.get(position).getProvince()+list.get(position).getCity()+list.get(position).getArea()+list.get(position).getAddress());
        // Shows the string form of getDistance with "km" appended, with no rounding or unit
        // change.
        holder.mDistanceTv.setText(String.valueOf(list.get(position).getDistance())+"km");
        holder.mCallImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // Calls the listener without a null check, so setOnItemClickListener must have run
            // before the icon can be tapped.
            mOnItemClickListener.onItemClickListener(position,FLAG_CALL);
            }
        });
        //跳转到详情页面
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              mOnItemClickListener.onItemClickListener(position,FLAG_DETAILS);
            }
        });


    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_outlets_name)
        TextView mOutletsNameTv;//门店名字
        @BindView(R.id.starBar)
        StarBar mStarBar;//评星
        @BindView(R.id.tv_outlets_detail)
        TextView mOutletsDetailTv;//门店评论
        @BindView(R.id.tv_nearest)
        TextView mNearestTv;//距离最近
        @BindView(R.id.tv_address)
        TextView mAddressTv;//地址
        @BindView(R.id.tv_distance)
        TextView mDistanceTv;//距离多远
        @BindView(R.id.img_call)
        ImageView mCallImg;//打电话


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public void setOnItemClickListener(  OnItemClickListener  mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }

    /**
     * position is the bound row, and flag is FLAG_CALL or FLAG_DETAILS.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, int flag);
    }


}
