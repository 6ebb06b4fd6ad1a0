/*
 * getMedicalReport yields a Report, while toMedical yields only a BaseObjectBean, so its result
 * carries no Report.
 */
package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.Report;

public interface MedicalModel {

    void getMedicalReport(Context context, OnObjectHttpCallBack<Report> onObjectHttpCallBack);

    void toMedical(Context context, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);

}
