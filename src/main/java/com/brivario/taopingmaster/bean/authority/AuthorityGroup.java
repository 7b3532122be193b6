/*
 * Holds one authority group record as nullable boxed fields with plain getters and setters, so any
 * field that is never supplied stays null rather than 0.
 */
package com.brivario.taopingmaster.bean.authority;

public class AuthorityGroup {
    private Long id;

    private Integer ownerid;

    private Integer usernumber;

    private String rolename;

    /**
     * This class applies no rule to its values; it only stores and returns them.
     */
    private Integer deleteflag;

    /**
     * Kept as text, and this class neither parses nor checks its format.
     */
    private String createddtm;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(Integer ownerid) {
        this.ownerid = ownerid;
    }

    public Integer getUsernumber() {
        return usernumber;
    }

    public void setUsernumber(Integer usernumber) {
        this.usernumber = usernumber;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public Integer getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(Integer deleteflag) {
        this.deleteflag = deleteflag;
    }

    public String getCreateddtm() {
        return createddtm;
    }

    public void setCreateddtm(String createddtm) {
        this.createddtm = createddtm;
    }

}
