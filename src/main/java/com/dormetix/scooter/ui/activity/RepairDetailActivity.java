/*
 * Shows one repair request in detail, and lets the user rate a request that is waiting for a
 * review or cancel one that is still pending. initVariable reads the summary bean from the intent
 * extras. initView inflates and binds the layout and caps the review text. loadData then creates
 * the presenter and asks it for the detail by the bean's id. The presenter answers through the
 * RepairRecordView callbacks: showRepairRecordDetail stores the result and fills the screen, and
 * toReturn closes the page and broadcasts a refresh. Submit and cancel read the id from the stored
 * detail, not from the intent bean.
 */
package com.dormetix.scooter.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.RepairRecordBean;
import com.dormetix.scooter.bean.RepairRecordDetail;
import com.dormetix.scooter.event.RefreshEvent;
import com.dormetix.scooter.presenter.RepairRecordPresenter;
import com.dormetix.scooter.presenter.impl.RepairRecordPresenterImpl;
import com.dormetix.scooter.ui.dialog.NormalDialog;
import com.dormetix.scooter.ui.view.RepairRecordView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DateUtil;
import com.dormetix.scooter.widget.StarBar;
import com.dormetix.scooter.widget.ToastView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 维修详情页
 */
public class RepairDetailActivity extends BaseActivity implements RepairRecordView {
    /**
     * State codes matched against RepairRecordDetail.getState() in initRepairRecordDetail;
     * CANCEL_USER is also sent to the presenter as the new state when the user cancels.
     */
    private final static int PENDING = 0;
    private final static int FINISHED = 1;
    private final static int CANCEL_USER = 2;
    private final static int CANCEL_DEALER = 3;
    private final static int UNEVALUATE = 4;
    /**
     * Both start as empty objects, so the fields hold an object before the intent or the presenter
     * supplies the real one; the detail is replaced in showRepairRecordDetail.
     */
    private RepairRecordBean mRepairRecordBean = new RepairRecordBean();
    private RepairRecordDetail mRepairRecordDetail = new RepairRecordDetail();

    @BindView(R.id.tv_repair_code)
    TextView mRepairCodeTv;
    @BindView(R.id.tv_state)
    TextView mStateTv;
    @BindView(R.id.tv_description)
    TextView mDescriptionTv;
    @BindView(R.id.tv_start_time)
    TextView mStartTimeTv;
    @BindView(R.id.tv_end_time)
    TextView mEndTimeTv;
    @BindView(R.id.tv_outlets_name)
    TextView mOutletsNameTv;
    @BindView(R.id.tv_phone)
    TextView mPhoneTv;
    @BindView(R.id.layout_end_time)
    LinearLayout mEndTimeLayout;
    @BindView(R.id.starBar)
    StarBar mStarBar;
    @BindView(R.id.et_description)
    EditText mDescriptionEt;
    @BindView(R.id.tv_num)
    TextView mNumTv;
    @BindView(R.id.layout_unevaluate)
    LinearLayout mUnevaluateLayout;
    @BindView(R.id.btn_cancel)
    Button mCancelBtn;
    @BindView(R.id.tv_evaluate_time)
    TextView mEvaluateTimeTv;
    @BindView(R.id.star_score)
    StarBar mScoreStar;
    @BindView(R.id.tv_evaluate_content)
    TextView mEvaluateContentTv;
    @BindView(R.id.layout_finished)
    LinearLayout mFinishedLayout;
    @BindView(R.id.mEndTimeTitle)
    TextView mEndTimeTitle;

    /**
     * Created in loadData; every submit, cancel and detail request in this class goes through this
     * instance.
     */
    private RepairRecordPresenter mRepairRecordPresenterImpl;

    @Override
    protected void initVariable() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Only the bean's id is used afterwards, and loadData passes it to the presenter.
            mRepairRecordBean = (RepairRecordBean) b.getSerializable("repairRecord");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_detail);
        ButterKnife.bind(this);
        // Caps the review text at 100 characters and shows the running count in mNumTv as "n/100".
        mDescriptionEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can check its length.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mDescriptionEt.getSelectionStart();
                selectionEnd = mDescriptionEt.getSelectionEnd();
                // Over the limit, it deletes from one before the cursor to the end of the
                // selection, which is the character just typed when nothing is selected; e.g.
                // typing a 101st character at the end with the cursor at 101 deletes range
                // 100–101. The counter is refreshed only in the else branch.
                if (temp.length() > 100) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    // Setting the text again fires this watcher once more; the text is back within
                    // the limit then, so that pass takes the else branch and updates the counter.
                    mDescriptionEt.setText(s);
                    mDescriptionEt.setSelection(tempSelection);
                } else {
                    mNumTv.setText(temp.length() + "/100");
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The presenter gets this activity as its view, and it answers the detail request through
        // showRepairRecordDetail.
        mRepairRecordPresenterImpl = new RepairRecordPresenterImpl(this);
        mRepairRecordPresenterImpl.getRepairRecordDetail(mRepairRecordBean.getId());
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mRepairRecordPresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showErrorMsg(String msg) {
        // Also used by onViewClicked for the local checks on the review form.
        ToastView.ShowText(self, msg);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    /**
     * Left empty because this page shows a single record, so the list callback of the shared view
     * interface has nothing to fill.
     */
    @Override
    public void showRepairRecord(int total, List<RepairRecordBean> repairRecordBeanList) {

    }

    @Override
    public void showRepairRecordDetail(RepairRecordDetail repairRecordDetail) {
        mRepairRecordDetail = repairRecordDetail;
        initRepairRecordDetail();
    }

    @Override
    public void toReturn() {
        // Closes the page first, then posts a RefreshEvent on the default EventBus so any
        // subscriber can reload its data.
        finish();
        RefreshEvent refreshEvent = new RefreshEvent();
        EventBus.getDefault().post(refreshEvent);
    }

    /**
     * Fills the fixed fields, then chooses the end-time label and the visible sections from the
     * state.
     */
    private void initRepairRecordDetail() {
        mRepairCodeTv.setText(String.valueOf(mRepairRecordDetail.getId()));
        mDescriptionTv.setText(mRepairRecordDetail.getIssueDescribe());
        mStartTimeTv.setText(DateUtil.stampToUtc(mRepairRecordDetail.getAppointTime()));
        mOutletsNameTv.setText(mRepairRecordDetail.getServerStoreName());
        mPhoneTv.setText(mRepairRecordDetail.getTelephone());
        // A finish time of 0 is treated as not yet finished: the label reads arrival time and the
        // arrival stamp is shown. Any other value shows the finish stamp.
        if (mRepairRecordDetail.getFinishTime() == 0) {
            mEndTimeTitle.setText("到店时间");
            mEndTimeTv.setText(DateUtil.stampToUtc(mRepairRecordDetail.getArriveTime()));
        } else {
            mEndTimeTitle.setText("完成时间");
            mEndTimeTv.setText(DateUtil.stampToUtc(mRepairRecordDetail.getFinishTime()));
        }
        // Every case sets the evaluation form, the cancel button and the finished review
        // explicitly, so what is visible depends only on the current state; e.g. state 4 shows
        // only the form and state 0 only the cancel button. A state outside 0–4 changes neither
        // the label nor any visibility.
        switch (mRepairRecordDetail.getState()) {
            case PENDING:
                mStateTv.setText(getResources().getString(R.string.pending));
                mUnevaluateLayout.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.VISIBLE);
                mFinishedLayout.setVisibility(View.GONE);
                break;
            case FINISHED:
                mStateTv.setText(getResources().getString(R.string.finished));
                mUnevaluateLayout.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.GONE);
                mFinishedLayout.setVisibility(View.VISIBLE);
                mEvaluateTimeTv.setText(DateUtil.stampToUtc(mRepairRecordDetail.getEvaluateTime()));
                mScoreStar.setStarMark(mRepairRecordDetail.getScore());
                mEvaluateContentTv.setText(mRepairRecordDetail.getEvaluateDescribe());
                break;
            case CANCEL_USER:
                mStateTv.setText(getResources().getString(R.string.cancel_user));
                mUnevaluateLayout.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.GONE);
                mFinishedLayout.setVisibility(View.GONE);
                break;
            case CANCEL_DEALER:
                mStateTv.setText(getResources().getString(R.string.cancel_dealer));
                mUnevaluateLayout.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.GONE);
                mFinishedLayout.setVisibility(View.GONE);
                break;
            case UNEVALUATE:
                mStateTv.setText(getResources().getString(R.string.unevaluate));
                mUnevaluateLayout.setVisibility(View.VISIBLE);
                mCancelBtn.setVisibility(View.GONE);
                mFinishedLayout.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick({R.id.img_back, R.id.btn_submit, R.id.btn_cancel})
    public void onViewClicked(View view) {
        // Drops the click when BtnClickUtil reports a fast repeat, before any branch runs.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_submit:
                // A rating above zero and non-empty text are both required; each failed check
                // shows a toast and returns without calling the presenter.
                if (mStarBar.getStarMark() <= 0) {
                    showErrorMsg("您还没有评分哦");
                    return;
                } else if (mDescriptionEt.getText().toString().isEmpty()) {
                    showErrorMsg("请填写评价内容");
                    return;
                }
                // If the star mark is fractional, the int cast drops the fraction, so 3.5 is sent
                // as 3.
                mRepairRecordPresenterImpl.toEvaluate(mRepairRecordDetail.getId(),(int) mStarBar.getStarMark(), mDescriptionEt.getText().toString());
                break;
            case R.id.btn_cancel:
                // The cancel request is sent only from the dialog's OK callback, with an empty
                // string and CANCEL_USER as the state; back or a touch outside just closes the
                // dialog.
                NormalDialog dialog = new NormalDialog(self, "确定取消维修服务申请？", "确定", "取消", new NormalDialog.OnDialogClickListener() {
                    @Override
                    public void OnOkTvClick() {
                        mRepairRecordPresenterImpl.toCancelRepair(mRepairRecordDetail.getId(),"",CANCEL_USER);
                    }
                });
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
        }
    }
}
