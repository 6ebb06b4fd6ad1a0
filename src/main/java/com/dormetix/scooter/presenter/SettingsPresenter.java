package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

/**
 * Reads all settings or the settings of one type; setters send light, meter, sound, controller and
 * security values, mostly as ints.
 */
public interface SettingsPresenter extends BasePresenter {
    void getAllSettings();

    void getScooterSettings(int type);

    void setLight(int atmosphere,String atmosphereColor, int automatic, int offDelay, int offDelayTime, int brake);

    void getLockState();

    void setMeter(int color, int brightness);

    void setSound(int sceneMode, int unlock, int lock, int alarm, int turnLight, int alarmVolume, int warnVolume);

    void setController(int abs, int speedUp, int shift);

    void setSecurity(int alarmSensitivity);
}
