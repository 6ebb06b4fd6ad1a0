/*
 * Holds the signed-in user: server id and token, phone, chosen scooter, a guest flag and profile
 * fields. Only choose and the profile fields (logo, realName, idCard, sex, birth) have setters, so
 * id, token and phone keep their deserialized values.
 */
package com.dormetix.scooter.bean;

/**
 * Description: 登录用户
 */
public class UserBean {
    private String id;
    private String token;
    private String phone;
    /**
     * 当前选择的车辆 deviceNo，可能为 null、"" 或 "null"
     */
    private String choose;
    /**
     * 是否体验（游客）账号
     */
    private boolean isTiyan;
    private String logo;
    private String realName;
    private String idCard;
    private int sex;
    /**
     * 生日，毫秒时间戳文本
     */
    private String birth;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns the raw stored value; the three empty forms are not normalised here, so each caller
     * must test for all of them.
     */
    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }

    public boolean getIsTiyan() {
        return isTiyan;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getSex() {
        return sex;
    }

    /**
     * No range check: any int is stored as given.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    /**
     * No parsing or validation happens here; the text is stored as given.
     */
    public void setBirth(String birth) {
        this.birth = birth;
    }

    @Override
    public String toString() {
        // Omits token, logo, realName, idCard, sex and birth, so printing the user keeps those
        // values out of logs.
        return "UserBean{id='" + id + "', phone='" + phone + "', choose='" + choose + "', isTiyan=" + isTiyan + "}";
    }
}
