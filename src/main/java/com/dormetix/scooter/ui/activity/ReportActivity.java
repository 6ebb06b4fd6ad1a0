/*
 * Renders a five-section diagnostic report from a serialized bean passed in the intent extra
 * "report". initVariable takes the bean. initView then colors each section's header text and
 * result icon by that section's status, expands at most one detail list, and fills all five lists
 * from the bean's per-item values. The five boolean flags are the shared state: initView seeds
 * them with the list it opened, and onViewClicked flips them as headers are tapped to open or
 * close each list.
 */
package com.dormetix.scooter.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.adapter.MeteAdapter;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.MeteBean;
import com.dormetix.scooter.bean.Report;
import com.dormetix.scooter.util.BtnClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every value shown comes from the bean, since there is no presenter and loadData and dismissData
 * do nothing. Views are only touched after ButterKnife.bind in initView.
 */
public class ReportActivity extends BaseActivity {
    /**
     * Each of the five sections has three bound views: a header TextView, a result ImageView and a
     * RecyclerView of detail rows. They are null until ButterKnife.bind runs.
     */
    @BindView(R.id.tv_dynamic)
    TextView mDynamicTv;
    @BindView(R.id.img_dynamic_result)
    ImageView mDynamicResultImg;
    @BindView(R.id.rv_dynamic)
    RecyclerView mDynamicRv;
    @BindView(R.id.tv_power_supply)
    TextView mPowerSupplyTv;
    @BindView(R.id.img_power_supply_result)
    ImageView mPowerSupplyResultImg;
    @BindView(R.id.rv_power_supply)
    RecyclerView mPowerSupplyRv;
    @BindView(R.id.tv_light)
    TextView mLightTv;
    @BindView(R.id.img_light_result)
    ImageView mLightResultImg;
    @BindView(R.id.rv_light)
    RecyclerView mLightRv;
    @BindView(R.id.tv_theft)
    TextView mTheftTv;
    @BindView(R.id.img_theft_result)
    ImageView mTheftResultImg;
    @BindView(R.id.rv_theft)
    RecyclerView mTheftRv;
    @BindView(R.id.tv_communication)
    TextView mCommunicationTv;
    @BindView(R.id.img_communication_result)
    ImageView mCommunicationResultImg;
    @BindView(R.id.rv_communication)
    RecyclerView mCommunicationRv;

    /**
     * One adapter per section, each created exactly once at the end of its init method, after its
     * list has been filled.
     */
    private MeteAdapter mDynamicAdapter;
    private MeteAdapter mPowerAdapter;
    private MeteAdapter mLightAdapter;
    private MeteAdapter mTheftAdapter;
    private MeteAdapter mCommunicationAdapter;

    /**
     * Each flag records whether this activity has made the matching RecyclerView visible. initView
     * sets at most one of them to true, and onViewClicked reads and flips them to decide whether
     * the next tap hides or shows the list.
     */
    private boolean mDynamicFlag = false;
    private boolean mPowerFlag = false;
    private boolean mLightFlag = false;
    private boolean mTheftFlag = false;
    private boolean mCommunicationFlag = false;

    /**
     * Starts as an empty bean, so initView still has an object to read when the intent carries no
     * extras at all.
     */
    private Report.BumpDvcMedicalBean mBumpDvcMedicalBean = new Report.BumpDvcMedicalBean();

    /**
     * Backing lists for the adapters. They start empty and are only ever appended to, so running
     * an init method a second time would add duplicate rows.
     */
    private List<MeteBean> mDynamicList = new ArrayList<>();
    private List<MeteBean> mPowerList = new ArrayList<>();
    private List<MeteBean> mLightList = new ArrayList<>();
    private List<MeteBean> mTheftList = new ArrayList<>();
    private List<MeteBean> mCommunicationList = new ArrayList<>();

    @Override
    protected BasePresenter bindPresenter() {
        // Returns null, so this screen runs with no presenter.
        return null;
    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected void initVariable() {
        Bundle extras = getIntent().getExtras();
        // Without extras the default bean from the field initializer is kept.
        if (extras != null) {
            // Replaces the default with whatever was stored under the key "report", cast to the
            // bean type.
            mBumpDvcMedicalBean = (Report.BumpDvcMedicalBean) extras.getSerializable("report");
        }


    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because bind looks the annotated views
        // up in the inflated content. Every view access below depends on this order.
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);

        // 动力系统的状态导致异常颜色标记
        if (mBumpDvcMedicalBean.getPower() == 1) {
            mDynamicTv.setTextColor(Color.parseColor("#f39700"));
            mDynamicResultImg.setImageResource(R.drawable.icon_yc);
            mDynamicRv.setVisibility(View.VISIBLE);
            mDynamicFlag = true;
        } else {
            mDynamicTv.setTextColor(Color.parseColor("#666666"));
            mDynamicResultImg.setImageResource(R.drawable.icon_zc);
        }
        // 电源系统的状态导致异常颜色标记
        if (mBumpDvcMedicalBean.getElectricSource() == 1) {
            mPowerSupplyTv.setTextColor(Color.parseColor("#f39700"));
            mPowerSupplyResultImg.setImageResource(R.drawable.icon_yc);
            // The list is auto-expanded only if no earlier section was, so at most one list opens,
            // the first abnormal one in this order. For example, with power 0, electric source 1
            // and light 1, only the power-supply list becomes visible. mPowerFlag is true and
            // mLightFlag stays false, though both headers get the abnormal color and icon.
            if (!mDynamicFlag) {
                mPowerSupplyRv.setVisibility(View.VISIBLE);
                mPowerFlag = true;
            }
        } else {
            mPowerSupplyTv.setTextColor(Color.parseColor("#666666"));
            mPowerSupplyResultImg.setImageResource(R.drawable.icon_zc);
        }
        // 灯光系统的状态导致异常颜色标记
        if (mBumpDvcMedicalBean.getLight() == 1) {
            mLightTv.setTextColor(Color.parseColor("#f39700"));
            mLightResultImg.setImageResource(R.drawable.icon_yc);
            // Opens only when neither earlier section expanded its list.
            if (!mDynamicFlag && !mPowerFlag) {
                mLightRv.setVisibility(View.VISIBLE);
                mLightFlag = true;
            }
        } else {
            mLightTv.setTextColor(Color.parseColor("#666666"));
            mLightResultImg.setImageResource(R.drawable.icon_zc);
        }
        // 电动车安全状态导致异常颜色标记
        if (mBumpDvcMedicalBean.getSecurity() == 1) {
            mTheftTv.setTextColor(Color.parseColor("#f39700"));
            mTheftResultImg.setImageResource(R.drawable.icon_yc);
            // Opens only when none of the three earlier sections expanded.
            if (!mDynamicFlag && !mPowerFlag && !mLightFlag) {
                mTheftRv.setVisibility(View.VISIBLE);
                mTheftFlag = true;
            }
        } else {
            mTheftTv.setTextColor(Color.parseColor("#666666"));
            mTheftResultImg.setImageResource(R.drawable.icon_zc);
        }
        // 通信状态导致异常颜色标记
        if (mBumpDvcMedicalBean.getCommunication() == 1) {
            mCommunicationTv.setTextColor(Color.parseColor("#f39700"));
            mCommunicationResultImg.setImageResource(R.drawable.icon_yc);
            // Last in the chain, so it opens only when this is the sole abnormal section or every
            // earlier one was normal.
            if (!mDynamicFlag && !mPowerFlag && !mLightFlag && !mTheftFlag) {
                mCommunicationRv.setVisibility(View.VISIBLE);
                mCommunicationFlag = true;
            }
        } else {
            mCommunicationTv.setTextColor(Color.parseColor("#666666"));
            mCommunicationResultImg.setImageResource(R.drawable.icon_zc);
        }

        // Each call fills its own list and its own RecyclerView, so their relative order does not
        // matter. They must come after ButterKnife.bind because they set layout managers and
        // adapters on bound views.
        initCommunicationArray();
        initDynamicArray();
        initLightArray();
        initPowerArray();
        initTheftArray();
    }

    @Override
    protected void loadData() {

    }


    /**
     * Builds the drive-section rows by pairing the label at index i of R.array.dynamical with the
     * bean's value P(i+1), for P01 through P15. Any item whose value is 11 is left out, and the
     * remaining rows keep their original order.
     */
    private void initDynamicArray() {

        // The array must hold at least 15 labels, because an index is read whenever its value is
        // not 11.
        String[] mDynamicalMessage = getResources().getStringArray(R.array.dynamical);

        // For example, with P01 = 0, P02 = 11 and P03 = 1, the list gets two rows, (label[0], 0)
        // and (label[2], 1). Index 1 is skipped, so row positions no longer match label indices.
        if (mBumpDvcMedicalBean.getP01() != 11) {
            mDynamicList.add(new MeteBean(mDynamicalMessage[0], mBumpDvcMedicalBean.getP01()));
        }
        if (mBumpDvcMedicalBean.getP02() != 11) {
            mDynamicList.add(new MeteBean(mDynamicalMessage[1], mBumpDvcMedicalBean.getP02()));
        }
        if (mBumpDvcMedicalBean.getP03() != 11) {
            mDynamicList.add(new MeteBean(mDynamicalMessage[2], mBumpDvcMedicalBean.getP03()));
        }
        if (mBumpDvcMedicalBean.getP04() != 11) {
            mDynamicList.add(new MeteBean(mDynamicalMessage[3], mBumpDvcMedicalBean.getP04()));
        }
        if (mBumpDvcMedicalBean.getP05() != 11) {
            mDynamicList.add(new MeteBean(mDynamicalMessage[4], mBumpDvcMedicalBean.getP05()));
        }
        if (mBumpDvcMedicalBean.getP06() != 11) {
            mDynamicList.add(new MeteBean(mDynamicalMessage[5], mBumpDvcMedicalBean.getP06()));
        }
        if (mBumpDvcMedicalBean.getP07() != 11) {
            mDynamicList.add(new MeteBean(mDynamicalMessage[6], mBumpDvcMedicalBean.getP07()));
        }
        if (mBumpDvcMedicalBean.getP08() != 11) {
            mDynamicList.add(new MeteBean(mDynamicalMessage[7], mBumpDvcMedicalBean.getP08()));
        }
        if (mBumpDvcMedicalBean.getP09() != 11) {
            mDynamicList.add(new MeteBean(mDynamicalMessage[8], mBumpDvcMedicalBean.getP09()));
        }
        if (mBumpDvcMedicalBean.getP10() != 11) {
            mDynamicList.add(new MeteBean(mDynamicalMessage[9], mBumpDvcMedicalBean.getP10()));
        }
        if (mBumpDvcMedicalBean.getP11() != 11) {
            mDynamicList.add(new MeteBean(mDynamicalMessage[10], mBumpDvcMedicalBean.getP11()));
        }
        if (mBumpDvcMedicalBean.getP12() != 11) {
            mDynamicList.add(new MeteBean(mDynamicalMessage[11], mBumpDvcMedicalBean.getP12()));
        }
        if (mBumpDvcMedicalBean.getP13() != 11) {
            mDynamicList.add(new MeteBean(mDynamicalMessage[12], mBumpDvcMedicalBean.getP13()));
        }
        if (mBumpDvcMedicalBean.getP14() != 11) {
            mDynamicList.add(new MeteBean(mDynamicalMessage[13], mBumpDvcMedicalBean.getP14()));
        }
        if (mBumpDvcMedicalBean.getP15() != 11) {
            mDynamicList.add(new MeteBean(mDynamicalMessage[14], mBumpDvcMedicalBean.getP15()));
        }

        // A vertical, non-reversed linear layout. The adapter is built after the list is complete,
        // so no change notification is needed.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false);
        mDynamicRv.setLayoutManager(mLayoutManager);

        mDynamicAdapter = new MeteAdapter(mDynamicList, self);
        mDynamicRv.setAdapter(mDynamicAdapter);
    }

    /**
     * Same pattern for the power-supply section: E01 through E22 are paired with
     * R.array.power_supply, which therefore needs at least 22 labels, and values of 11 are
     * dropped.
     */
    private void initPowerArray() {

        String[] mPowerMessage = getResources().getStringArray(R.array.power_supply);

        // Row i uses label index i-1, so E01 maps to label 0 and E22 to label 21.
        if (mBumpDvcMedicalBean.getE01() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[0], mBumpDvcMedicalBean.getE01()));
        }
        if (mBumpDvcMedicalBean.getE02() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[1], mBumpDvcMedicalBean.getE02()));
        }
        if (mBumpDvcMedicalBean.getE03() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[2], mBumpDvcMedicalBean.getE03()));
        }
        if (mBumpDvcMedicalBean.getE04() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[3], mBumpDvcMedicalBean.getE04()));
        }
        if (mBumpDvcMedicalBean.getE05() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[4], mBumpDvcMedicalBean.getE05()));
        }
        if (mBumpDvcMedicalBean.getE06() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[5], mBumpDvcMedicalBean.getE06()));
        }
        if (mBumpDvcMedicalBean.getE07() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[6], mBumpDvcMedicalBean.getE07()));
        }
        if (mBumpDvcMedicalBean.getE08() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[7], mBumpDvcMedicalBean.getE08()));
        }
        if (mBumpDvcMedicalBean.getE09() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[8], mBumpDvcMedicalBean.getE09()));
        }
        if (mBumpDvcMedicalBean.getE10() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[9], mBumpDvcMedicalBean.getE10()));
        }
        if (mBumpDvcMedicalBean.getE11() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[10], mBumpDvcMedicalBean.getE11()));
        }
        if (mBumpDvcMedicalBean.getE12() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[11], mBumpDvcMedicalBean.getE12()));
        }
        if (mBumpDvcMedicalBean.getE13() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[12], mBumpDvcMedicalBean.getE13()));
        }
        if (mBumpDvcMedicalBean.getE14() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[13], mBumpDvcMedicalBean.getE14()));
        }
        if (mBumpDvcMedicalBean.getE15() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[14], mBumpDvcMedicalBean.getE15()));
        }
        if (mBumpDvcMedicalBean.getE16() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[15], mBumpDvcMedicalBean.getE16()));
        }
        if (mBumpDvcMedicalBean.getE17() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[16], mBumpDvcMedicalBean.getE17()));
        }
        if (mBumpDvcMedicalBean.getE18() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[17], mBumpDvcMedicalBean.getE18()));
        }
        if (mBumpDvcMedicalBean.getE19() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[18], mBumpDvcMedicalBean.getE19()));
        }
        if (mBumpDvcMedicalBean.getE20() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[19], mBumpDvcMedicalBean.getE20()));
        }
        if (mBumpDvcMedicalBean.getE21() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[20], mBumpDvcMedicalBean.getE21()));
        }
        if (mBumpDvcMedicalBean.getE22() != 11) {
            mPowerList.add(new MeteBean(mPowerMessage[21], mBumpDvcMedicalBean.getE22()));
        }

        // Attached to the power-supply list, which initView may already have made visible.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false);
        mPowerSupplyRv.setLayoutManager(mLayoutManager);

        mPowerAdapter = new MeteAdapter(mPowerList, self);
        mPowerSupplyRv.setAdapter(mPowerAdapter);
    }

    /**
     * Light section: L01 through L07 are paired with R.array.light, which needs at least 7 labels,
     * and values of 11 are skipped.
     */
    private void initLightArray() {

        String[] mLightMessage = getResources().getStringArray(R.array.light);

        if (mBumpDvcMedicalBean.getL01() != 11) {
            mLightList.add(new MeteBean(mLightMessage[0], mBumpDvcMedicalBean.getL01()));
        }
        if (mBumpDvcMedicalBean.getL02() != 11) {
            mLightList.add(new MeteBean(mLightMessage[1], mBumpDvcMedicalBean.getL02()));
        }
        if (mBumpDvcMedicalBean.getL03() != 11) {
            mLightList.add(new MeteBean(mLightMessage[2], mBumpDvcMedicalBean.getL03()));
        }
        if (mBumpDvcMedicalBean.getL04() != 11) {
            mLightList.add(new MeteBean(mLightMessage[3], mBumpDvcMedicalBean.getL04()));
        }
        if (mBumpDvcMedicalBean.getL05() != 11) {
            mLightList.add(new MeteBean(mLightMessage[4], mBumpDvcMedicalBean.getL05()));
        }
        if (mBumpDvcMedicalBean.getL06() != 11) {
            mLightList.add(new MeteBean(mLightMessage[5], mBumpDvcMedicalBean.getL06()));
        }
        if (mBumpDvcMedicalBean.getL07() != 11) {
            mLightList.add(new MeteBean(mLightMessage[6], mBumpDvcMedicalBean.getL07()));
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false);
        mLightRv.setLayoutManager(mLayoutManager);

        mLightAdapter = new MeteAdapter(mLightList, self);
        mLightRv.setAdapter(mLightAdapter);
    }

    /**
     * Theft section: S01 through S06 are paired with R.array.theft, which needs at least 6 labels,
     * and values of 11 are skipped.
     */
    private void initTheftArray() {

        String[] mTheftMessage = getResources().getStringArray(R.array.theft);

        if (mBumpDvcMedicalBean.getS01() != 11) {
            mTheftList.add(new MeteBean(mTheftMessage[0], mBumpDvcMedicalBean.getS01()));
        }
        if (mBumpDvcMedicalBean.getS02() != 11) {
            mTheftList.add(new MeteBean(mTheftMessage[1], mBumpDvcMedicalBean.getS02()));
        }
        if (mBumpDvcMedicalBean.getS03() != 11) {
            mTheftList.add(new MeteBean(mTheftMessage[2], mBumpDvcMedicalBean.getS03()));
        }
        if (mBumpDvcMedicalBean.getS04() != 11) {
            mTheftList.add(new MeteBean(mTheftMessage[3], mBumpDvcMedicalBean.getS04()));
        }
        if (mBumpDvcMedicalBean.getS05() != 11) {
            mTheftList.add(new MeteBean(mTheftMessage[4], mBumpDvcMedicalBean.getS05()));
        }
        if (mBumpDvcMedicalBean.getS06() != 11) {
            mTheftList.add(new MeteBean(mTheftMessage[5], mBumpDvcMedicalBean.getS06()));
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false);
        mTheftRv.setLayoutManager(mLayoutManager);

        mTheftAdapter = new MeteAdapter(mTheftList, self);
        mTheftRv.setAdapter(mTheftAdapter);

    }

    /**
     * Communication section: C01 through C08 are paired with R.array.communication, which needs at
     * least 8 labels, and values of 11 are skipped.
     */
    private void initCommunicationArray() {

        String[] mCommunicationMessage = getResources().getStringArray(R.array.communication);

        if (mBumpDvcMedicalBean.getC01() != 11) {
            mCommunicationList.add(new MeteBean(mCommunicationMessage[0], mBumpDvcMedicalBean.getC01()));
        }
        if (mBumpDvcMedicalBean.getC02() != 11) {
            mCommunicationList.add(new MeteBean(mCommunicationMessage[1], mBumpDvcMedicalBean.getC02()));
        }
        if (mBumpDvcMedicalBean.getC03() != 11) {
            mCommunicationList.add(new MeteBean(mCommunicationMessage[2], mBumpDvcMedicalBean.getC03()));
        }
        if (mBumpDvcMedicalBean.getC04() != 11) {
            mCommunicationList.add(new MeteBean(mCommunicationMessage[3], mBumpDvcMedicalBean.getC04()));
        }
        if (mBumpDvcMedicalBean.getC05() != 11) {
            mCommunicationList.add(new MeteBean(mCommunicationMessage[4], mBumpDvcMedicalBean.getC05()));
        }
        if (mBumpDvcMedicalBean.getC06() != 11) {
            mCommunicationList.add(new MeteBean(mCommunicationMessage[5], mBumpDvcMedicalBean.getC06()));
        }
        if (mBumpDvcMedicalBean.getC07() != 11) {
            mCommunicationList.add(new MeteBean(mCommunicationMessage[6], mBumpDvcMedicalBean.getC07()));
        }
        if (mBumpDvcMedicalBean.getC08() != 11) {
            mCommunicationList.add(new MeteBean(mCommunicationMessage[7], mBumpDvcMedicalBean.getC08()));
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false);
        mCommunicationRv.setLayoutManager(mLayoutManager);

        mCommunicationAdapter = new MeteAdapter(mCommunicationList, self);
        mCommunicationRv.setAdapter(mCommunicationAdapter);

    }

    /**
     * One handler for the back button and the five section headers. Each header tap toggles only
     * its own list, so several lists can be open at once after the user taps.
     */
    @OnClick({R.id.img_back, R.id.layout_dynamic, R.id.layout_power, R.id.layout_light, R.id.layout_theft, R.id.layout_communication})
    public void onViewClicked(View view) {
        // When BtnClickUtil reports a fast repeat click, the whole tap is ignored and no flag or
        // visibility changes.
        if (!BtnClickUtil.IsFastClick()) {
            switch (view.getId()) {
                case R.id.img_back:
                    // Closes the report screen.
                    finish();
                    break;
                case R.id.layout_dynamic:
                    // The flag decides the direction of the toggle. A list that initView expanded
                    // has its flag set, so the first tap hides it. A list left closed has a false
                    // flag, so the first tap shows it.
                    if (mDynamicFlag) {
                        mDynamicRv.setVisibility(View.GONE);
                        mDynamicFlag = false;
                    } else {
                        mDynamicRv.setVisibility(View.VISIBLE);
                        mDynamicFlag = true;
                    }
                    break;
                case R.id.layout_power:
                    // Same toggle as the drive section, keyed on mPowerFlag.
                    if (mPowerFlag) {
                        mPowerSupplyRv.setVisibility(View.GONE);
                        mPowerFlag = false;
                    } else {
                        mPowerSupplyRv.setVisibility(View.VISIBLE);
                        mPowerFlag = true;
                    }
                    break;
                case R.id.layout_light:
                    // Same toggle for the light list.
                    if (mLightFlag) {
                        mLightRv.setVisibility(View.GONE);
                        mLightFlag = false;
                    } else {
                        mLightRv.setVisibility(View.VISIBLE);
                        mLightFlag = true;
                    }
                    break;
                case R.id.layout_theft:
                    // Same toggle for the theft list.
                    if (mTheftFlag) {
                        mTheftRv.setVisibility(View.GONE);
                        mTheftFlag = false;
                    } else {
                        mTheftRv.setVisibility(View.VISIBLE);
                        mTheftFlag = true;
                    }
                    break;
                case R.id.layout_communication:
                    // Same toggle for the communication list. The flag and visibility are always
                    // changed together so the next tap reverses this one.
                    if (mCommunicationFlag) {
                        mCommunicationRv.setVisibility(View.GONE);
                        mCommunicationFlag = false;
                    } else {
                        mCommunicationRv.setVisibility(View.VISIBLE);
                        mCommunicationFlag = true;
                    }
                    break;
            }
        }
    }
}
