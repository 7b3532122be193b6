/*
 * Holds the latest app version's name, download address, size and description. The size is a boxed
 * Long and may be null.
 */
package com.brivario.taopingmaster.bean.upgrade;

/**
 * APP 版本信息 (findSoftVersion).
 */
public class UpgradeBean {

    private String softwareversionname;
    private String ftpaddress;
    private Long size;
    private String versiondescription;

    public String getSoftwareversionname() {
        return softwareversionname;
    }

    public String getFtpaddress() {
        return ftpaddress;
    }

    public Long getSize() {
        return size;
    }

    public String getVersiondescription() {
        return versiondescription;
    }
}
