/*
 * Implementers supply a Context and receive the scooter list, home messages, daily riding
 * statistics, condition data and a new-message flag. They also receive remote and vehicle control
 * failure text, a seat-setting success signal and a new device number. The scooter list and the
 * message list each have their own clear method next to their show method.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

import com.dormetix.scooter.bean.ConditionBean;
import com.dormetix.scooter.bean.DayRidingStatistics;
import com.dormetix.scooter.bean.HomeMessageBean;
import com.dormetix.scooter.bean.ScooterBean;

import java.util.List;

public interface ScooterConditionView {
    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void clearScooterList ();

    void clearHomeMessageList ();

    void lossAuthority ();

    void unbound ();

    void showScooterList (List<ScooterBean> scooterBeanList);

    void showMessageList (List<HomeMessageBean> messageBeanList);

    void showDayRidingStatistics(DayRidingStatistics dayRidingStatistics);

    void showCondition(ConditionBean conditionBean);

    /**
     * Takes a boolean, so a single call reports both the new-message and the no-new-message case.
     */
    void haveNewMessage(boolean have);

    void controlRemoteFailed(String failMsg);

    void setSeatSuccess ();

    void vehicleControlFailed(String failMsg);

    void showNewDeviceNo(String deviceNo);

    void showErrorMsg (String error);
}
