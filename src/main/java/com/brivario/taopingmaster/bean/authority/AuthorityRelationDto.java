/*
 * Groups a user's avatar URL with two lists of AuthorityRelationUser entries: one for grants the
 * user made to others and one for grants made to the user.
 */
package com.brivario.taopingmaster.bean.authority;

import java.util.List;

public class AuthorityRelationDto {
    private String myHeadUrl;
    /**
     * 我授权的
     */
    private List<AuthorityRelationUser> grantToOther;
    /**
     * 授权给我的
     */
    private List<AuthorityRelationUser> grantToMeList;

    public String getMyHeadUrl() {
        return myHeadUrl;
    }

    public void setMyHeadUrl(String myHeadUrl) {
        this.myHeadUrl = myHeadUrl;
    }

    /**
     * Returns the stored list itself, or null if none was set, so changes made through the
     * returned list show up in this object.
     */
    public List<AuthorityRelationUser> getGrantToOther() {
        return grantToOther;
    }

    public void setGrantToOther(List<AuthorityRelationUser> grantToOther) {
        this.grantToOther = grantToOther;
    }

    public List<AuthorityRelationUser> getGrantToMeList() {
        return grantToMeList;
    }

    public void setGrantToMeList(List<AuthorityRelationUser> grantToMeList) {
        this.grantToMeList = grantToMeList;
    }
}
