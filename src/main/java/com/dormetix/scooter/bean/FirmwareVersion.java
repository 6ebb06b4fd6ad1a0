/*
 * Groups firmware data for six components, motorController, light, meter, alarm, vcu and bms. Each
 * component is held in its own nested class with a version string and an up entry of type UpBean.
 * The six component classes are identical field for field but are unrelated types, so code that
 * walks all components must call each getter in turn. Every class here implements Serializable, so
 * an entire FirmwareVersion, nested objects included, can pass through Java serialization.
 */
package com.dormetix.scooter.bean;

import java.io.Serializable;

/**
 * Java serialization writes each non-transient field, so every non-null field here must be of a
 * Serializable type. A new nested type without Serializable would make writing a FirmwareVersion
 * throw NotSerializableException whenever that field is set.
 */
public class FirmwareVersion implements Serializable {
    private MotorControllerBean motorController;
    private LightBean light;
    private MeterBean meter;
    private AlarmBean alarm;
    private VcuBean vcu;
    private BmsBean bms;

    public MotorControllerBean getMotorController() {
        return motorController;
    }

    public void setMotorController(MotorControllerBean motorController) {
        this.motorController = motorController;
    }

    public LightBean getLight() {
        return light;
    }

    public void setLight(LightBean light) {
        this.light = light;
    }

    public MeterBean getMeter() {
        return meter;
    }

    public void setMeter(MeterBean meter) {
        this.meter = meter;
    }

    public AlarmBean getAlarm() {
        return alarm;
    }

    public void setAlarm(AlarmBean alarm) {
        this.alarm = alarm;
    }

    public VcuBean getVcu() {
        return vcu;
    }

    public void setVcu(VcuBean vcu) {
        this.vcu = vcu;
    }

    public BmsBean getBms() {
        return bms;
    }

    public void setBms(BmsBean bms) {
        this.bms = bms;
    }

    @Override
    public String toString() {
        // The component classes do not override toString, so each shows in Object's default
        // class-name@hash form (or as null), and their version and up values never appear in this
        // text.
        return "FirmwareVersion{" +
                "motorController=" + motorController +
                ", light=" + light +
                ", meter=" + meter +
                ", alarm=" + alarm +
                ", vcu=" + vcu +
                ", bms=" + bms +
                '}';
    }

    /**
     * Pairs a version string with an UpBean; both stay null until set, and nothing compares this
     * version with up's own version field.
     */
    public static class MotorControllerBean implements Serializable{
        /**
         * The UpBean object is serialized along with its component, which is why UpBean also
         * implements Serializable.
         */
        private UpBean up;
        private String version;

        public UpBean getUp() {
            return up;
        }

        public void setUp(UpBean up) {
            this.up = up;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    public static class LightBean implements Serializable{
        private UpBean up;
        private String version;

        public UpBean getUp() {
            return up;
        }

        public void setUp(UpBean up) {
            this.up = up;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    public static class MeterBean implements Serializable{
        private UpBean up;
        private String version;

        public UpBean getUp() {
            return up;
        }

        public void setUp(UpBean up) {
            this.up = up;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    public static class AlarmBean implements Serializable{
        private UpBean up;
        private String version;

        public UpBean getUp() {
            return up;
        }

        public void setUp(UpBean up) {
            this.up = up;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    public static class VcuBean implements Serializable{
        private UpBean up;
        private String version;

        public UpBean getUp() {
            return up;
        }

        public void setUp(UpBean up) {
            this.up = up;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    public static class BmsBean implements Serializable{
        private UpBean up;
        private String version;

        public UpBean getUp() {
            return up;
        }

        public void setUp(UpBean up) {
            this.up = up;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * Carries one firmware entry: int id, type, wareName and upType, a long regTime, and strings
     * including url, version and snNos. Nothing is checked, so any of the strings may be null.
     */
    public static class UpBean implements Serializable {
        private int id;
        private int type;
        private int wareName;
        private String wareCom;
        private String wareCode;
        private String oldWare;
        private String carType;
        private String conCode;
        private String url;
        private String version;
        /**
         * upType and type are separate ints, and both default to 0 when unset.
         */
        private int upType;
        private long regTime;
        private String remark;
        /**
         * A single String; this class neither splits nor parses it.
         */
        private String snNos;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getWareName() {
            return wareName;
        }

        public void setWareName(int wareName) {
            this.wareName = wareName;
        }

        public String getWareCom() {
            return wareCom;
        }

        public void setWareCom(String wareCom) {
            this.wareCom = wareCom;
        }

        public String getWareCode() {
            return wareCode;
        }

        public void setWareCode(String wareCode) {
            this.wareCode = wareCode;
        }

        public String getOldWare() {
            return oldWare;
        }

        public void setOldWare(String oldWare) {
            this.oldWare = oldWare;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getConCode() {
            return conCode;
        }

        public void setConCode(String conCode) {
            this.conCode = conCode;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getUpType() {
            return upType;
        }

        public void setUpType(int upType) {
            this.upType = upType;
        }

        public long getRegTime() {
            return regTime;
        }

        public void setRegTime(long regTime) {
            this.regTime = regTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSnNos() {
            return snNos;
        }

        public void setSnNos(String snNos) {
            this.snNos = snNos;
        }

        @Override
        public String toString() {
            // Prints every field except id, so two entries that differ only in id give the same
            // text; strings are quoted, and a null one shows as 'null'.
            return "UpBean{" +
                    "type=" + type +
                    ", wareName=" + wareName +
                    ", wareCom='" + wareCom + '\'' +
                    ", wareCode='" + wareCode + '\'' +
                    ", oldWare='" + oldWare + '\'' +
                    ", carType='" + carType + '\'' +
                    ", conCode='" + conCode + '\'' +
                    ", url='" + url + '\'' +
                    ", version='" + version + '\'' +
                    ", upType=" + upType +
                    ", regTime=" + regTime +
                    ", remark='" + remark + '\'' +
                    ", snNos='" + snNos + '\'' +
                    '}';
        }
    }
}
