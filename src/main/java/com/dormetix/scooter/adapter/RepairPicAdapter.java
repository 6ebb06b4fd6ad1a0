/*
 * Shows repair photos in a RecyclerView grid, one FeedbackPic per cell, inflating
 * item_repair_gridview. A cell's state chooses between the icon_tjzp placeholder and the loaded
 * image with its delete icon. A tap on any cell posts a PicClickEvent with the cell's position to
 * the default EventBus. Apart from the layout it inflates, its code matches FeedbackPicAdapter.
 */
package com.dormetix.scooter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.UILApplication;
import com.dormetix.scooter.bean.FeedbackPic;
import com.dormetix.scooter.event.PicClickEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RepairPicAdapter extends RecyclerView.Adapter<RepairPicAdapter.AdviceViewHolder> {

    private Context mContext;
    private List<FeedbackPic> mList = new ArrayList<>();

    public RepairPicAdapter(Context context, List<FeedbackPic> list) {
        mContext = context;
        // Stored by reference, so clearing in setList or append also empties the list the caller
        // passed in.
        mList = list;
    }

    public void setList(List<FeedbackPic> list) {
        // The old size is taken before clear; with 2 old rows the removal notice is (0, 2).
        int lastIndex = mList.size();
        mList.clear();
        notifyItemRangeRemoved(0, lastIndex);
        append(list);
    }

    public void append(List<FeedbackPic> list) {
        // Null input leaves the grid as it is. Any other list replaces all rows, inserted from
        // index 0.
        if (list != null) {
            int lastIndex = mList.size();
            mList.clear();
            notifyItemRangeRemoved(0, lastIndex);
            mList.addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
    }

    @Override
    public AdviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_gridview, parent, false);
        AdviceViewHolder mViewHolder = new AdviceViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(AdviceViewHolder holder, final int position) {
        // State 0 shows the placeholder with delete hidden, and state 1 loads getImgUrl with
        // delete shown. Visibility is reset in each branch for recycled holders. Other states
        // leave whatever the holder last displayed.
        int state = mList.get(position).getState();

        if (state == 0) {
            holder.picImv.setVisibility(View.VISIBLE);
            holder.delImv.setVisibility(View.GONE);
            holder.picImv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_tjzp));
        } else if (state == 1) {
            holder.picImv.setVisibility(View.VISIBLE);
            holder.delImv.setVisibility(View.VISIBLE);
            UILApplication.LoadImage(mList.get(position).getImgUrl(), holder.picImv);

        }


    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class AdviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_feedback_gridview)
        ImageView picImv;
        @BindView(R.id.img_feedback_gridview_del)
        ImageView delImv;

        public AdviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is taken when the tap happens and is
                    // RecyclerView.NO_POSITION (-1) while the holder's position is not settled.
                    EventBus.getDefault().post(new PicClickEvent(getAdapterPosition()));
                }
            });

        }
    }

}
