/*
 * Shows feedback pictures in a RecyclerView grid, one FeedbackPic per cell. Each item's state
 * picks between a placeholder cell and a loaded image with a delete icon. A tap on any cell posts
 * a PicClickEvent with that cell's position on the default EventBus, and the subscriber reacts to
 * it. setList and append both replace the whole list; neither merges.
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

public class FeedbackPicAdapter extends RecyclerView.Adapter<FeedbackPicAdapter.AdviceViewHolder> {

    private Context mContext;
    private List<FeedbackPic> mList = new ArrayList<>();

    public FeedbackPicAdapter(Context context, List<FeedbackPic> list) {
        mContext = context;
        // The list is kept by reference, so the clear calls in setList and append also empty the
        // caller's list.
        mList = list;
    }

    public void setList(List<FeedbackPic> list) {
        // lastIndex is read before clear so that the removal covers every old row; e.g. 3 old rows
        // give notifyItemRangeRemoved(0, 3).
        int lastIndex = mList.size();
        mList.clear();
        notifyItemRangeRemoved(0, lastIndex);
        append(list);
    }

    public void append(List<FeedbackPic> list) {
        // A null list is ignored and keeps the current rows. Otherwise the old rows are removed
        // and the new ones are inserted from index 0, so this replaces the list rather than adding
        // to it.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_gridview, parent, false);
        AdviceViewHolder mViewHolder = new AdviceViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(AdviceViewHolder holder, final int position) {
        // State 0 shows the icon_tjzp drawable with delete hidden, and state 1 loads getImgUrl
        // into the picture with delete shown. Both branches set visibility because holders are
        // recycled. Any other state leaves the previous row's views as they were.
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
                    // getAdapterPosition is read at tap time, so it follows later moves. It is
                    // RecyclerView.NO_POSITION (-1) while the holder's position is not settled.
                    EventBus.getDefault().post(new PicClickEvent(getAdapterPosition()));
                }
            });

        }
    }
}
