/*
 * Describes a program publish or update review message. isPublish tells a publish check from an
 * update by the wrapped HMessage's type. getMessagePreview combines the HMessage's approvetype
 * with the review list, parsing it from JSON when needed, to choose the subject and the review
 * state. getNotifyContent always produces a request to review. The payload fields are set from
 * outside, and hMessage must be set before either text is built.
 */
package com.brivario.taopingmaster.bean.message.receive;

import android.text.TextUtils;

import com.gardetro.mylibrary.gallery.JsonUtil;
import com.brivario.taopingmaster.bean.message.MessageProgramReview;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MsgReviewProgram extends HMessageType {
    private Map<String, Object> issueDate;
    private String programeName;
    private String username;
    private String sendType;
    private String playDate;
    private String playTime;
    private String repeat;
    /**
     * Boxed, so isGroup stays null until set.
     */
    private Integer isGroup;


    public Map<String, Object> getIssueDate() {
        return issueDate;
    }



    public void setIssueDate(Map<String, Object> issueDate) {
        this.issueDate = issueDate;
    }



    public String getProgrameName() {
        return programeName;
    }

    public void setProgrameName(String programeName) {
        this.programeName = programeName;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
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

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(Integer isGroup) {
        this.isGroup = isGroup;
    }

    /**
     * True only for the type "programme_send_check"; any other type counts as an update. A null
     * type, or an unset hMessage, makes this throw.
     */
    public boolean isPublish() {
        return hMessage.getMsgtype().equals("programme_send_check");
    }

    @Override
    public String getMessagePreview() {
        StringBuilder builder = new StringBuilder();
        boolean isPublish = isPublish();
        // With no approvetype the preview is only a short publish or update title, with no user,
        // program name or status.
        Integer approveType = gethMessage().getApprovetype();
        if (approveType == null) {
            return isPublish ? "节目发布审核" : "节目更新审核";
        }
        // Type 2 names the submitting user, shown as empty brackets when the username is null;
        // every other type addresses the reader directly.
        if (approveType == 2) {
            // 用户
            builder.append("用户[" + (getUsername() != null ? getUsername() : "") + "]");
        }else{
            builder.append("您");
        }
        builder.append(isPublish ? "发布的节目" : "修改的节目");
        if (!TextUtils.isEmpty(getProgrameName())) {
            // Each comma in the name splits it into its own bracketed item, so A,B becomes
            // [A],[B].
            builder.append("[" + getProgrameName().replaceAll(",", "],[") + "]");
        }
        int status = -1;

        List<MessageProgramReview> messageProgramReviewList = gethMessage().getMessageApproveList();
        // The JSON string is parsed only when no parsed list exists; if both are null the loop
        // below sees an empty list.
        if (messageProgramReviewList == null && gethMessage().getApproveListStr() != null) {
            messageProgramReviewList = JsonUtil.fromJsonList(gethMessage().getApproveListStr(), MessageProgramReview.class);
        }
        // Type 1 takes the first entry; type 2 takes the first entry whose userid matches the
        // logged-in user. Either way the loop stops there, and a null status or no list keeps -1.
        for (MessageProgramReview m : messageProgramReviewList != null ? messageProgramReviewList : Collections.<MessageProgramReview>emptyList()) {
            if (approveType == 1) {
                if (m.getStatus() != null) {
                    status = m.getStatus();
                }
                break;
            }
            // getUserId must not be null here, since equals is called on it; the entry's userid is
            // turned into a string so ids of any type can be compared.
            if (approveType == 2 && UserPrefs.getInstance().getUserId().equals(String.valueOf(m.getUserid()))) {
                if (m.getStatus() != null) {
                    status = m.getStatus();
                }
                break;
            }
        }
        // Only status 0 is pending: type 1 then says the program is still under review, and type 2
        // asks the reader to review it. Any other status, including the default -1, reads as
        // already reviewed.
        if (status == 0) {
            builder.append(approveType == 1 ? "在审核中" : ", 请审核");
        } else {
            builder.append(", 已审核");
        }
        return builder.toString();
    }

    @Override
    protected String getNotifyContent() {
        StringBuilder builder = new StringBuilder();
        boolean isPublish = isPublish();
         builder.append("用户[" + (getUsername() != null ? getUsername() : "") + "]");
        builder.append(isPublish ? "发布的节目" : "修改的节目");
        if (!TextUtils.isEmpty(getProgrameName())) {
            builder.append("[" + getProgrameName().replaceAll(",", "],[") + "]");
        }
        builder.append(", 请审核");
        return builder.toString();
    }

    @Override
    public String getMessageType() {
        // The type is empty here; isPublish reads the real type from the wrapped HMessage instead.
        return "";
    }
}
