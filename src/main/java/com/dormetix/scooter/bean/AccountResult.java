/*
 * Holds one account-to-device record for the caller as self and a list of further records as
 * child, and both record types carry the same eleven fields. AccountResult stores only references:
 * setters keep whatever object or list they are given, and getters hand back that same reference.
 * A caller that changes the returned list therefore changes this object too. toString nests the
 * text of self and of each list element into one string for the whole result.
 */
package com.dormetix.scooter.bean;

import java.util.List;

public class AccountResult {
    /**
     * Null until setSelf is called; toString then prints self=null and does not fail.
     */
    private SelfBean self;
    /**
     * Stored as passed, with no copy and no null check; an empty list prints as child=[] and a
     * null list as child=null.
     */
    private List<ChildBean> child;

    public SelfBean getSelf() {
        return self;
    }

    public void setSelf(SelfBean self) {
        this.self = self;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    /**
     * Replaces the reference outright, so later changes to the caller's list are visible here, and
     * nothing is merged with an earlier list.
     */
    public void setChild(List<ChildBean> child) {
        this.child = child;
    }

    @Override
    public String toString() {
        // String concatenation calls toString on self and on the List, and the List calls
        // ChildBean.toString for each element, e.g. AccountResult{self=SelfBean{id=1, ...},
        // child=[ChildBean{id=2, ...}]}.
        return "AccountResult{" +
                "self=" + self +
                ", child=" + child +
                '}';
    }

    /**
     * Record of the caller's own binding. Its fields match ChildBean name for name, but the two
     * classes share no supertype, so a SelfBean cannot go into the child list without copying each
     * field.
     */
    public static class SelfBean {
        private int id;
        private String deviceNo;
        private int userId;
        private String loginName;
        /**
         * Kept as an int rather than a boolean, so any integer set here is stored and printed
         * unchanged, and readers must compare against specific values.
         */
        private int isOwner;
        private String ownerInfo;
        private String identifier;
        private String carModel;
        private String nickName;
        /**
         * gmtBind and gmtUnbind are longs that default to 0, so an unset value cannot be told
         * apart from an explicit 0.
         */
        private long gmtBind;
        private long gmtUnbind;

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

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public int getIsOwner() {
            return isOwner;
        }

        public void setIsOwner(int isOwner) {
            this.isOwner = isOwner;
        }

        public String getOwnerInfo() {
            return ownerInfo;
        }

        public void setOwnerInfo(String ownerInfo) {
            this.ownerInfo = ownerInfo;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getCarModel() {
            return carModel;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public long getGmtBind() {
            return gmtBind;
        }

        public void setGmtBind(long gmtBind) {
            this.gmtBind = gmtBind;
        }

        public long getGmtUnbind() {
            return gmtUnbind;
        }

        public void setGmtUnbind(long gmtUnbind) {
            this.gmtUnbind = gmtUnbind;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, and a null one prints as 'null', which
            // looks the same as the text "null"; e.g. id 5 with deviceNo null gives SelfBean{id=5,
            // deviceNo='null', ...}.
            return "SelfBean{" +
                    "id=" + id +
                    ", deviceNo='" + deviceNo + '\'' +
                    ", userId=" + userId +
                    ", loginName='" + loginName + '\'' +
                    ", isOwner=" + isOwner +
                    ", ownerInfo='" + ownerInfo + '\'' +
                    ", identifier='" + identifier + '\'' +
                    ", carModel='" + carModel + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", gmtBind=" + gmtBind +
                    ", gmtUnbind=" + gmtUnbind +
                    '}';
        }
    }

    /**
     * One element of the child list; any change to its fields or its toString has to be copied
     * into SelfBean by hand to keep the two printouts alike.
     */
    public static class ChildBean {
        private int id;
        private String deviceNo;
        private int userId;
        private String loginName;
        private int isOwner;
        private String ownerInfo;
        private String identifier;
        private String carModel;
        private String nickName;
        private long gmtBind;
        private long gmtUnbind;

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

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public int getIsOwner() {
            return isOwner;
        }

        public void setIsOwner(int isOwner) {
            this.isOwner = isOwner;
        }

        public String getOwnerInfo() {
            return ownerInfo;
        }

        public void setOwnerInfo(String ownerInfo) {
            this.ownerInfo = ownerInfo;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getCarModel() {
            return carModel;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public long getGmtBind() {
            return gmtBind;
        }

        public void setGmtBind(long gmtBind) {
            this.gmtBind = gmtBind;
        }

        public long getGmtUnbind() {
            return gmtUnbind;
        }

        public void setGmtUnbind(long gmtUnbind) {
            this.gmtUnbind = gmtUnbind;
        }

        @Override
        public String toString() {
            // Same layout as SelfBean.toString with only the class name changed, so log lines of
            // the two types differ only in that prefix.
            return "ChildBean{" +
                    "id=" + id +
                    ", deviceNo='" + deviceNo + '\'' +
                    ", userId=" + userId +
                    ", loginName='" + loginName + '\'' +
                    ", isOwner=" + isOwner +
                    ", ownerInfo='" + ownerInfo + '\'' +
                    ", identifier='" + identifier + '\'' +
                    ", carModel='" + carModel + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", gmtBind=" + gmtBind +
                    ", gmtUnbind=" + gmtUnbind +
                    '}';
        }
    }
}
