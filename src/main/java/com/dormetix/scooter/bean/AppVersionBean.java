/*
 * Result of the version check: a flag plus, nested, the name of the new version and the path of
 * its package.
 */
package com.dormetix.scooter.bean;

/**
 * Description: 版本检查结果（isNew 为 true 表示已是最新版本）
 */
public class AppVersionBean {
    private boolean isNew;
    /**
     * May be null; toString allows for that.
     */
    private AppVesionBean appVesion;

    public boolean isIsNew() {
        return isNew;
    }

    public AppVesionBean getAppVesion() {
        return appVesion;
    }

    public static class AppVesionBean {
        private String versionName;
        /** 安装包路径，相对 /mars/static */
        private String srcUrl;

        public String getVersionName() {
            return versionName;
        }

        public String getSrcUrl() {
            return srcUrl;
        }
    }

    @Override
    public String toString() {
        // A null appVesion prints as null; otherwise the name and the path are printed, separated
        // by a space.
        return "AppVersionBean{isNew=" + isNew + ", appVesion=" + (appVesion == null ? null : appVesion.versionName + " " + appVesion.srcUrl) + "}";
    }
}
