/*
 * Carries an ad placement review request: the submitting user, the program, its schedule and the
 * user materials. The preview and the type are fixed, and the notification names the user and asks
 * for review. getReviewMaterials turns the loosely typed materials field into a MaterialReview
 * list on demand.
 */
package com.brivario.taopingmaster.bean.message.receive;

import com.gardetro.mylibrary.gallery.JsonUtil;
import com.brivario.taopingmaster.bean.material.MaterialReview;

import java.util.List;
import java.util.Map;

public class MsgReviewTaoPing extends HMessageType {

    private String username;
    private String headimgurl;
    private Map<String, String> issueDate;
    /**
     * Typed as Object because it may hold either an already decoded list or a JSON string;
     * getReviewMaterials handles both.
     */
    private Object userMaterials;
    private String programeName;
    private Long programeId;
    private String playDate;
    private String playTime;
    /**
     * Boxed Integer, so repeat stays null until set.
     */
    private Integer repeat;
    private String sendType;
    private String goodsOwnerName;


    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public Map<String, String> getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(Map<String, String> issueDate) {
        this.issueDate = issueDate;
    }

    public Object getUserMaterials() {
        return userMaterials;
    }

    public void setUserMaterials(Object userMaterials) {
        this.userMaterials = userMaterials;
    }

    public String getProgrameName() {
        return programeName;
    }

    public void setProgrameName(String programeName) {
        this.programeName = programeName;
    }

    public Long getProgrameId() {
        return programeId;
    }

    public void setProgrameId(Long programeId) {
        this.programeId = programeId;
    }

    public String getPlayDate() {
        return playDate;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public Integer getRepeat() {
        return repeat;
    }

    public void setRepeat(Integer repeat) {
        this.repeat = repeat;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getGoodsOwnerName() {
        return goodsOwnerName;
    }

    public void setGoodsOwnerName(String goodsOwnerName) {
        this.goodsOwnerName = goodsOwnerName;
    }

    /**
     * Parses again on every call, so each call returns a new list; a null field gives null rather
     * than an empty list.
     */
    public List<MaterialReview> getReviewMaterials() {
        if (userMaterials ==null){
            return null;
        }

        // A decoded list (generic objects, not MaterialReview) is turned back into JSON and parsed
        // again so each item becomes a MaterialReview. Any other value is treated as JSON text
        // through String.valueOf.
        if (userMaterials instanceof List){
            return JsonUtil.fromJsonList(JsonUtil.toJson(userMaterials), MaterialReview.class);
        }else{
            return JsonUtil.fromJsonList(String.valueOf(userMaterials),MaterialReview.class);
        }

    }

    @Override
    protected String getNotifyContent() {
        StringBuilder builder = new StringBuilder();
        builder.append("用户[" + (getUsername() != null ? getUsername() : "") + "]");
        builder.append("投放了广告,请审核");
        return builder.toString();
    }

    @Override
    public String getMessagePreview() {
        // The preview is fixed text, the same for every placement whatever its fields hold.
        return "淘屏审核";
    }

    @Override
    public String getMessageType() {
        return "taoping_send_check";
    }
}
