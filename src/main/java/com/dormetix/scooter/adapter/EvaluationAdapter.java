/*
 * Binds each review to its row. The row shows the reviewer's login name, the time formatted from
 * the creation timestamp, the score drawn by StarBar, and the review text. The rows are display
 * only: no click listener is set, and every bind reads the caller's list directly, so a change
 * made there shows after the caller notifies the adapter.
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
import com.dormetix.scooter.bean.EvaluationBean;
import com.dormetix.scooter.util.DateUtil;
import com.dormetix.scooter.widget.StarBar;

import java.util.List;

/**
 * Rows of an outlet's reviews: who, when, the stars and the text. The list is the caller's, kept
 * by reference.
 */
public class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.ViewHolder> {
    private List<EvaluationBean> mList;
    private Context context;

    public EvaluationAdapter(List<EvaluationBean> list, Context context) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row is rebuilt entirely from this one bean, so a recycled row keeps nothing from the
        // review it showed before.
        EvaluationBean bean = mList.get(position);
        holder.mLoginNameTv.setText(bean.getLoginName());
        holder.mEvaluateTimeTv.setText(DateUtil.stampToDate(bean.getGmtCreat()));
        // The score goes to StarBar.setStarMark unchanged; how it turns into filled stars is up to
        // StarBar.
        holder.mScoreStar.setStarMark(bean.getScore());
        holder.mEvaluateContentTv.setText(bean.getEvaluateDescribe());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Declared static, so unlike the inner ViewHolders of the other adapters a holder keeps no
     * reference to its adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_login_name)
        TextView mLoginNameTv;
        @BindView(R.id.tv_evaluate_time)
        TextView mEvaluateTimeTv;
        @BindView(R.id.star_score)
        StarBar mScoreStar;
        @BindView(R.id.tv_evaluate_content)
        TextView mEvaluateContentTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
