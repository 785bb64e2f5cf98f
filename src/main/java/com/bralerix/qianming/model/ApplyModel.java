/*
 * Immutable entry of the app list, filled by JsonUtil.parseApplyData with empty strings and 0 for
 * missing fields.
 */
package com.bralerix.qianming.model;

/** 应用列表的一项；applysize 为安装包字节数 */
public class ApplyModel {
    private String applyName;
    private String applyPkg;
    private String iconUrl;
    private String applyDesc;
    /**
     * As an int, the size can be at most 2147483647 bytes, about 2 GiB.
     */
    private int applysize;

    public ApplyModel(String applyName, String applyPkg, String iconUrl, String applyDesc,
            int applysize) {
        this.applyName = applyName;
        this.applyPkg = applyPkg;
        this.iconUrl = iconUrl;
        this.applyDesc = applyDesc;
        this.applysize = applysize;
    }

    public String getApplyName() {
        return applyName;
    }

    public String getApplyPkg() {
        return applyPkg;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getApplyDesc() {
        return applyDesc;
    }

    public int getApplysize() {
        return applysize;
    }
}
