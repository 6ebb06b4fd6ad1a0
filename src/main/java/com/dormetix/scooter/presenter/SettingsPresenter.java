package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

/**
 * Reads all settings or one scooter's settings; setters send light, meter, sound, controller and
 * security values, mostly as ints.
 */
public interface SettingsPresenter extends BasePresenter {
    void getAllSettings();

    void getScooterSettings(int id);

    void setLight(int id,String type, int time, int mode, int color, int bright);

    void getLockState();

    void setMeter(int unit, int backlight);

    void setSound(int disturb, int start, int end, int volume, int tone, int key, int alarm);

    void setController(int poleMode, int govern, int runMode);

    void setSecurity(int burglar);
}
