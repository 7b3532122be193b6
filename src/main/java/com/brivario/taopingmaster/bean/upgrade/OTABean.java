/*
 * Holds one upgrade record: hardware and software version strings, a product name, a download
 * address, an md5 string, a size, a description, a creation time, a delete flag and a type. Each
 * field is read and written only through plain getters and setters, with no checks or derived
 * values.
 */
package com.brivario.taopingmaster.bean.upgrade;

import java.util.Date;

public class OTABean {

    /**
     * Every field is a boxed type or a reference, so each stays null until its setter runs;
     * callers that unbox size, deleteflag or type must check for null first.
     */
    private Long id;
    private String hardversion;
    private String productname;
    private String softversion;
    private String ftpaddress;
    private String md5;
    private Integer size;
    private String versiondescription;
    private Date createddtm;
    private Short deleteflag;
    private Short type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHardversion() {
        return hardversion;
    }

    public void setHardversion(String hardversion) {
        this.hardversion = hardversion;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getSoftversion() {
        return softversion;
    }

    public void setSoftversion(String softversion) {
        this.softversion = softversion;
    }

    public String getFtpaddress() {
        return ftpaddress;
    }

    public void setFtpaddress(String ftpaddress) {
        this.ftpaddress = ftpaddress;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getVersiondescription() {
        return versiondescription;
    }

    public void setVersiondescription(String versiondescription) {
        this.versiondescription = versiondescription;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it also changes this record.
     */
    public Date getCreateddtm() {
        return createddtm;
    }

    /**
     * Keeps the passed Date by reference, so later changes to that object show through
     * getCreateddtm.
     */
    public void setCreateddtm(Date createddtm) {
        this.createddtm = createddtm;
    }

    public Short getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(Short deleteflag) {
        this.deleteflag = deleteflag;
    }

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }
}
