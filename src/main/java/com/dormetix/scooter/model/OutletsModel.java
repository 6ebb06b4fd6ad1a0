package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnArrayHttpCallback;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.OutletsBean;
import com.dormetix.scooter.bean.OutletsDetail;
import com.dormetix.scooter.bean.OutletsEvaluation;
import com.dormetix.scooter.bean.RepairRecord;
import com.dormetix.scooter.bean.RepairRecordDetail;

public interface OutletsModel {

    //获取所有网点列表
    void getAllOutlets(Context context, String longitude, String latitude, OnArrayHttpCallback<OutletsBean> onArrayHttpCallback);
    /**
     * Coordinates are Strings, as in getAllOutlets, so callers format them before the call.
     */
    void getCollectOutlets(Context context, String longitude, String latitude, OnArrayHttpCallback<OutletsBean> onArrayHttpCallback);

    /**
     * toCollect and cancelCollect take the same storeId, and each reports only a BaseObjectBean.
     */
    void toCollect(Context context, int storeId, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    void cancelCollect(Context context, int storeId, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    void getOutletsDetail(Context context, int storeId, OnObjectHttpCallBack<OutletsDetail> onObjectHttpCallBack);
    /**
     * page and pageSize page the evaluations for one outlet.
     */
    void getOutletsEvaluation(Context context, int storeId, int page, int pageSize, OnObjectHttpCallBack<OutletsEvaluation> onObjectHttpCallBack);
    /**
     * score is a plain int. This interface enforces no range on it.
     */
    void toEvaluate(Context context, int repairApplyId, int score, String evaluateDescribe, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);

    //提交维修申请
    void toRepair(Context context, String deviceNo, String configurationNo, int serverStoreId, String telephone, String arriveTime, String issueDescribe, String issueImg, String carModel, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    /**
     * page and pageSize page the repair records.
     */
    void getRepairRecord(Context context, int page, int pageSize, OnObjectHttpCallBack<RepairRecord> onObjectHttpCallBack);
    /**
     * repairApplyId picks the record, the same id that toCancelRepair takes.
     */
    void getRepairRecordDetail(Context context, int repairApplyId, OnObjectHttpCallBack<RepairRecordDetail> onObjectHttpCallBack);
    /**
     * serverDescribe and state are sent together with the id of the record to cancel.
     */
    void toCancelRepair(Context context, int id, String serverDescribe,int state, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
}
