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
     * toCollect and cancelCollect take the same outletId, and each reports only a BaseObjectBean.
     */
    void toCollect(Context context, int outletId, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    void cancelCollect(Context context, int outletId, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    void getOutletsDetail(Context context, int outletId, OnObjectHttpCallBack<OutletsDetail> onObjectHttpCallBack);
    /**
     * page and rows page the evaluations for one outlet.
     */
    void getOutletsEvaluation(Context context, int outletId, int page, int rows, OnObjectHttpCallBack<OutletsEvaluation> onObjectHttpCallBack);
    /**
     * star is a plain int. This interface enforces no range on it.
     */
    void toEvaluate(Context context, int outletId, int star, String evaluate, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);

    //提交维修申请
    void toRepair(Context context, String repairMan, String telephone, int repairType, String deviceSn, String faultInfo, String location, String longitude, String latitude, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    /**
     * page and rows page the repair records.
     */
    void getRepairRecord(Context context, int page, int rows, OnObjectHttpCallBack<RepairRecord> onObjectHttpCallBack);
    /**
     * recordId picks the record, the same id that toCancelRepair takes.
     */
    void getRepairRecordDetail(Context context, int recordId, OnObjectHttpCallBack<RepairRecordDetail> onObjectHttpCallBack);
    /**
     * reason and type are sent together with the record to cancel.
     */
    void toCancelRepair(Context context, int recordId, String reason,int type, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
}
