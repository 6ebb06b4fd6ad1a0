/*
 * Wraps a single nested SettingBean under the setting field, and the wrapper's toString embeds the
 * nested bean's own output. SettingBean gives many of its fields non-zero starting values, so a
 * freshly constructed instance is not all zeros. Neither class implements Serializable, unlike
 * OutletsBean and ScooterDetailBean.
 */
package com.dormetix.scooter.bean;

public class ScooterSettings {

    /**
     * setting stays null until setSetting is called. getSetting then returns null, so callers must
     * check before reading nested values, and toString prints setting=null.
     */
    private SettingBean setting;


    public SettingBean getSetting() {
        return setting;
    }

    public void setSetting(SettingBean setting) {
        this.setting = setting;
    }


    @Override
    public String toString() {
        // With a bean set, the output nests as ScooterSettings{setting=SettingBean{id=0, ...}},
        // since concatenation calls SettingBean.toString.
        return "ScooterSettings{" +
                "setting=" + setting +
                '}';
    }

    /**
     * Being a static nested class, SettingBean can be built on its own with new
     * ScooterSettings.SettingBean(), without any wrapper instance.
     */
    public static class SettingBean {

        private int id;
        /**
         * deviceNo has no initializer, so it starts null, while id and gmtModify start at 0.
         */
        private String deviceNo;
        /**
         * These explicit 0 initializers equal Java's int default, so they only record the starting
         * value. Changing one to another number changes what every newly built instance starts
         * with.
         */
        private int meterColor=0;
        private int meterBrightness=0;
        private int lightAtmosphere=0;
        /**
         * lightAtmosphereColor starts as a non-null String, so a new instance returns that text
         * rather than null. The setter still accepts null or text of any length.
         */
        private String lightAtmosphereColor="000000";
        private int lightAutomatic=0;
        private int lightOffDelay=0;
        /**
         * lightOffDelayTime starts at 1 while lightOffDelay starts at 0. The two fields are
         * independent, and setting one never changes the other.
         */
        private int lightOffDelayTime=1;
        private int lightBrake=0;
        /**
         * soundSceneMode through soundTurnLight all start at 1, unlike the two volume fields
         * below, which start at 0.
         */
        private int soundSceneMode=1;
        private int soundUnlock=1;
        private int soundLock=1;
        private int soundAlarm=1;
        private int soundTurnLight=1;
        private int soundAlarmVolume=0;
        private int soundWarnVolume=0;
        /**
         * controllerAbs, controllerShift, securityAlarmSensitivity and controllerSpeedUp all start
         * at 1. In total, ten fields in this class start at 1.
         */
        private int controllerAbs=1;
        private int controllerShift=1;
        private int securityAlarmSensitivity=1;
        private int controllerSpeedUp=1;
        /**
         * gmtModify has no initializer and reads 0 until set. No setter in this class updates it
         * when another field changes.
         */
        private long gmtModify;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public int getMeterColor() {
            return meterColor;
        }

        public void setMeterColor(int meterColor) {
            this.meterColor = meterColor;
        }

        public int getMeterBrightness() {
            return meterBrightness;
        }

        public void setMeterBrightness(int meterBrightness) {
            this.meterBrightness = meterBrightness;
        }

        public int getLightAtmosphere() {
            return lightAtmosphere;
        }

        public void setLightAtmosphere(int lightAtmosphere) {
            this.lightAtmosphere = lightAtmosphere;
        }

        public String getLightAtmosphereColor() {
            return lightAtmosphereColor;
        }

        public void setLightAtmosphereColor(String lightAtmosphereColor) {
            this.lightAtmosphereColor = lightAtmosphereColor;
        }

        public int getLightAutomatic() {
            return lightAutomatic;
        }

        public void setLightAutomatic(int lightAutomatic) {
            this.lightAutomatic = lightAutomatic;
        }

        public int getLightOffDelay() {
            return lightOffDelay;
        }

        public void setLightOffDelay(int lightOffDelay) {
            this.lightOffDelay = lightOffDelay;
        }

        public int getLightOffDelayTime() {
            return lightOffDelayTime;
        }

        public void setLightOffDelayTime(int lightOffDelayTime) {
            this.lightOffDelayTime = lightOffDelayTime;
        }

        public int getLightBrake() {
            return lightBrake;
        }

        public void setLightBrake(int lightBrake) {
            this.lightBrake = lightBrake;
        }

        public int getSoundSceneMode() {
            return soundSceneMode;
        }

        public void setSoundSceneMode(int soundSceneMode) {
            this.soundSceneMode = soundSceneMode;
        }

        public int getSoundUnlock() {
            return soundUnlock;
        }

        public void setSoundUnlock(int soundUnlock) {
            this.soundUnlock = soundUnlock;
        }

        public int getSoundLock() {
            return soundLock;
        }

        public void setSoundLock(int soundLock) {
            this.soundLock = soundLock;
        }

        public int getSoundAlarm() {
            return soundAlarm;
        }

        public void setSoundAlarm(int soundAlarm) {
            this.soundAlarm = soundAlarm;
        }

        public int getSoundTurnLight() {
            return soundTurnLight;
        }

        public void setSoundTurnLight(int soundTurnLight) {
            this.soundTurnLight = soundTurnLight;
        }

        public int getSoundAlarmVolume() {
            return soundAlarmVolume;
        }

        public void setSoundAlarmVolume(int soundAlarmVolume) {
            this.soundAlarmVolume = soundAlarmVolume;
        }

        public int getSoundWarnVolume() {
            return soundWarnVolume;
        }

        public void setSoundWarnVolume(int soundWarnVolume) {
            this.soundWarnVolume = soundWarnVolume;
        }

        public int getControllerAbs() {
            return controllerAbs;
        }

        public void setControllerAbs(int controllerAbs) {
            this.controllerAbs = controllerAbs;
        }

        public int getControllerShift() {
            return controllerShift;
        }

        public void setControllerShift(int controllerShift) {
            this.controllerShift = controllerShift;
        }

        public int getSecurityAlarmSensitivity() {
            return securityAlarmSensitivity;
        }

        public void setSecurityAlarmSensitivity(int securityAlarmSensitivity) {
            this.securityAlarmSensitivity = securityAlarmSensitivity;
        }

        public int getControllerSpeedUp() {
            return controllerSpeedUp;
        }

        public void setControllerSpeedUp(int controllerSpeedUp) {
            this.controllerSpeedUp = controllerSpeedUp;
        }

        public long getGmtModify() {
            return gmtModify;
        }

        public void setGmtModify(long gmtModify) {
            this.gmtModify = gmtModify;
        }

        @Override
        public String toString() {
            // Lists all 22 fields in declaration order with String values quoted. A new instance
            // prints deviceNo='null', lightOffDelayTime=1 and meterColor=0.
            return "SettingBean{" +
                    "id=" + id +
                    ", deviceNo='" + deviceNo + '\'' +
                    ", meterColor=" + meterColor +
                    ", meterBrightness=" + meterBrightness +
                    ", lightAtmosphere=" + lightAtmosphere +
                    ", lightAtmosphereColor='" + lightAtmosphereColor + '\'' +
                    ", lightAutomatic=" + lightAutomatic +
                    ", lightOffDelay=" + lightOffDelay +
                    ", lightOffDelayTime=" + lightOffDelayTime +
                    ", lightBrake=" + lightBrake +
                    ", soundSceneMode=" + soundSceneMode +
                    ", soundUnlock=" + soundUnlock +
                    ", soundLock=" + soundLock +
                    ", soundAlarm=" + soundAlarm +
                    ", soundTurnLight=" + soundTurnLight +
                    ", soundAlarmVolume=" + soundAlarmVolume +
                    ", soundWarnVolume=" + soundWarnVolume +
                    ", controllerAbs=" + controllerAbs +
                    ", controllerShift=" + controllerShift +
                    ", securityAlarmSensitivity=" + securityAlarmSensitivity +
                    ", controllerSpeedUp=" + controllerSpeedUp +
                    ", gmtModify=" + gmtModify +
                    '}';
        }
    }
}
