/*
 * Holds one review or play record of a material as plain fields with getters and setters, and
 * contains no logic or checks. Every numeric field uses a boxed type, so any of them can be null
 * when a value is absent, and callers must check before unboxing. approvestatus and status are
 * separate integer fields, and this class defines no constants for their values.
 */
package com.brivario.taopingmaster.bean.material;

import java.util.Map;

public class MaterialReview {

    private Long id;
    private Integer approvestatus;
    /**
     * Maps string keys to string values, with no set format for either. The getter returns the
     * stored map itself, so changes to it are seen here.
     */
    private Map<String,String> issuedtime;
    private Long playcount;
    private Long pmid;
    private Long programmeid;
    private String remark;
    private String settlementtime;
    private Integer status;
    private String thumbnailurl;
    private String url;
    /**
     * Typed as Object, so callers must check and cast whatever was stored.
     */
    private Object userMaterialPlayStatistics;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getApprovestatus() {
        return approvestatus;
    }

    public void setApprovestatus(Integer approvestatus) {
        this.approvestatus = approvestatus;
    }

    public Map<String, String> getIssuedtime() {
        return issuedtime;
    }

    public void setIssuedtime(Map<String,String> issuedtime) {
        this.issuedtime = issuedtime;
    }

    public Long getPlaycount() {
        return playcount;
    }

    public void setPlaycount(Long playcount) {
        this.playcount = playcount;
    }

    public Long getPmid() {
        return pmid;
    }

    public void setPmid(Long pmid) {
        this.pmid = pmid;
    }

    public Long getProgrammeid() {
        return programmeid;
    }

    public void setProgrammeid(Long programmeid) {
        this.programmeid = programmeid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSettlementtime() {
        return settlementtime;
    }

    public void setSettlementtime(String settlementtime) {
        this.settlementtime = settlementtime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getThumbnailurl() {
        return thumbnailurl;
    }

    public void setThumbnailurl(String thumbnailurl) {
        this.thumbnailurl = thumbnailurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getUserMaterialPlayStatistics() {
        return userMaterialPlayStatistics;
    }

    public void setUserMaterialPlayStatistics(Object userMaterialPlayStatistics) {
        this.userMaterialPlayStatistics = userMaterialPlayStatistics;
    }
}
