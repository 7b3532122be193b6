/*
 * Models one message and moves it between three shapes. The parse method builds it from an XMPP
 * packet, getTypeMessage turns its content into a typed object, and getMessageCreateParams
 * flattens it into a string map. Sender and recipient ids come from the numeric part before "@" in
 * the packet's addresses. The device, program and approval lists can arrive as lists or, through
 * the long constructor, as raw text. The first call to getDeviceNumBatchMsg turns the device text
 * into a list and keeps it, so the list field also acts as a cache. No setter checks its value.
 */
package com.brivario.taopingmaster.bean.message;

import android.text.TextUtils;

import com.gardetro.mylibrary.gallery.JsonUtil;
import com.google.gson.JsonSyntaxException;
import com.brivario.taopingmaster.bean.device.DeviceNumBatchMsg;
import com.brivario.taopingmaster.bean.message.receive.HMessageType;
import com.brivario.taopingmaster.bean.message.receive.MsgBaseString;
import com.brivario.taopingmaster.bean.user.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;

/**
 * 消息
 */

public class HMessage {
    private Long id;
    private Integer beType;
    private Long beId;
    private Long senderid;
    private Long touserid;
    private Integer category;
    private String msgtype;
    private String msgcontent;
    private Integer status;
    private Integer newcount;
    private String createddtm;
    private Integer deleteflag;
    /**
     * Starts as "1"; getMessageCreateParams does not read this field and sends its own strong
     * argument instead.
     */
    private String strong = "1";
    private Integer approvetype;
    private Integer playDays;
    private Integer approvalstatus;
    private String startDate;
    private String endDate;

    /**
     * May stay null while deviceListStr holds the same data as text; getDeviceNumBatchMsg fills it
     * from that text on its first call.
     */
    private List<MessageDevice> messageDeviceList;
    private List<MessageProgram> messageProgramList;
    private List<MessageProgramReview> messageApproveList;
    private User user;

    private String deviceListStr;
    private String programListStr;
    private String approveListStr;


    public HMessage() {

    }

    /**
     * Sets only status, type, content and creation time; every other field keeps its default, so
     * strong is still "1" and the lists are null.
     */
    public HMessage(Integer status, String msgtype, String msgcontent, String createddtm) {
        this.status = status;
        this.msgtype = msgtype;
        this.msgcontent = msgcontent;
        this.createddtm = createddtm;
    }

    /**
     * Stores devices, programs and approves as unparsed text in the three ListStr fields, so the
     * matching list fields start out null; playDays, approvalstatus, the dates and user are not
     * set here.
     */
    public HMessage(Long id, Integer beType, Long beId, Long senderid, Long touserid, Integer category, String msgtype, String msgcontent, Integer status, Integer newcount, String createddtm, Integer deleteflag, Integer approvetype, String devices, String programs, String approves) {
        this.id = id;
        this.beType = beType;
        this.beId = beId;
        this.senderid = senderid;
        this.touserid = touserid;
        this.category = category;
        this.msgtype = msgtype;
        this.msgcontent = msgcontent;
        this.status = status;
        this.newcount = newcount;
        this.createddtm = createddtm;
        this.deleteflag = deleteflag;
        this.approvetype = approvetype;
        this.deviceListStr = devices;
        this.programListStr = programs;
        this.approveListStr = approves;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getBeType() {
        return beType;
    }

    public void setBeType(Integer beType) {
        this.beType = beType;
    }

    public Long getBeId() {
        return beId;
    }

    public void setBeId(Long beId) {
        this.beId = beId;
    }

    public Long getSenderid() {
        return senderid;
    }

    public void setSenderid(Long senderid) {
        this.senderid = senderid;
    }

    public Long getTouserid() {
        return touserid;
    }

    public void setTouserid(Long touserid) {
        this.touserid = touserid;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getMsgcontent() {
        return msgcontent;
    }

    public void setMsgcontent(String msgcontent) {
        this.msgcontent = msgcontent;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getNewcount() {
        return newcount;
    }

    public void setNewcount(Integer newcount) {
        this.newcount = newcount;
    }

    public String getCreateddtm() {
        return createddtm;
    }

    public void setCreateddtm(String createddtm) {
        this.createddtm = createddtm;
    }

    public Integer getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(Integer deleteflag) {
        this.deleteflag = deleteflag;
    }

    public String getStrong() {
        return strong;
    }

    public void setStrong(String strong) {
        this.strong = strong;
    }

    public List<MessageDevice> getMessageDeviceList() {
        return messageDeviceList;
    }

    public void setMessageDeviceList(List<MessageDevice> messageDeviceList) {
        this.messageDeviceList = messageDeviceList;
    }

    public List<MessageProgram> getMessageProgramList() {
        return messageProgramList;
    }

    public void setMessageProgramList(List<MessageProgram> messageProgramList) {
        this.messageProgramList = messageProgramList;
    }

    public String getDeviceListStr() {
        return deviceListStr;
    }

    public void setDeviceListStr(String deviceListStr) {
        this.deviceListStr = deviceListStr;
    }

    public String getProgramListStr() {
        return programListStr;
    }

    public void setProgramListStr(String programListStr) {
        this.programListStr = programListStr;
    }

    public List<MessageProgramReview> getMessageApproveList() {
        return messageApproveList;
    }

    public void setMessageApproveList(List<MessageProgramReview> messageApproveList) {
        this.messageApproveList = messageApproveList;
    }

    public Integer getApprovetype() {
        return approvetype;
    }

    public void setApprovetype(Integer approvetype) {
        this.approvetype = approvetype;
    }


    public Integer getPlayDays() {
        return playDays;
    }

    public void setPlayDays(Integer playDays) {
        this.playDays = playDays;
    }

    public Integer getApprovalstatus() {
        return approvalstatus;
    }

    public void setApprovalstatus(Integer approvalstatus) {
        this.approvalstatus = approvalstatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getApproveListStr() {
        return approveListStr;
    }

    public void setApproveListStr(String approveListStr) {
        this.approveListStr = approveListStr;
    }

    /**
     * 转换成 指定 type 类型
     */
    public <T extends HMessageType> HMessageType getTypeMessage(Class<T> cls) {
        // The caller picks the concrete HMessageType subclass through cls, but the declared return
        // type is the base type, so the result must be cast back.
        HMessageType hMessageType = null;
        try {
            // Null or empty content is swapped for a small placeholder object with timeOut -1, so
            // Gson still builds an instance of cls; that instance then gets a reference back to
            // this message.
            hMessageType = JsonUtil.getGson().fromJson(TextUtils.isEmpty(msgcontent) ? "{\"timeOut\":\"-1\"}" : msgcontent, cls);
            hMessageType.sethMessage(this);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Only JsonSyntaxException is caught: the trace is printed and the result wraps this
            // message in MsgBaseString, so malformed content yields an object rather than an
            // exception.
            hMessageType = new MsgBaseString(this);
        }
        return hMessageType;
    }

    /**
     * 通过 message 中的内容解析生成 HMessage 对象
     */
    public static HMessage parse(Message message) {
        // A packet missing its sender, recipient, subject or body yields null rather than a
        // partial message, so callers must check for null.
        if (message.getFrom() == null || message.getTo() == null || message.getSubject() == null || message.getBody() == null) {
            return null;
        }
        HMessage hMessage = new HMessage();
        // Each id is the number before "@": "42@host/res" gives 42, and an address without a
        // numeric prefix leaves the id null. The subject becomes the type and the body the
        // content.
        hMessage.setSenderid(getId(message.getFrom()));
        hMessage.setTouserid(getId(message.getTo()));
        hMessage.setMsgtype(message.getSubject());
        hMessage.setMsgcontent(message.getBody());
        return hMessage;
    }

    /**
     * 通过 用户字符串（"id@..."）获取到用户 id
     */
    private static Long getId(String s) {
        Long id = null;
        // index < 1 covers both a missing "@" (-1) and an "@" at position 0, where the id part
        // would be empty; both return null.
        int index = s.indexOf("@");
        if (index < 1) {
            return id;
        }
        String idString = s.substring(0, index);
        try {
            // A non-numeric prefix such as "abc@host" throws NumberFormatException, which is
            // printed and swallowed, so the result is null.
            id = Long.parseLong(idString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 统计批量消息中的设备总数、状态为1和状态为2的设备数目
     * 没有设备列表时返回 null
     */
    public DeviceNumBatchMsg getDeviceNumBatchMsg() {
        // Parses the text only while the list is still null, then keeps the result; once the list
        // is set, later changes to deviceListStr are not seen.
        if (messageDeviceList == null && getDeviceListStr() != null) {
            messageDeviceList = JsonUtil.fromJsonList(getDeviceListStr(), MessageDevice.class);
        }
        if (messageDeviceList != null) {
            int dealed = 0;
            int dealing = 0;
            // Status 1 counts as dealing and 2 as dealed; any other status only adds to the total.
            // For statuses 1, 2, 2, 0 the result is total 4, dealing 1, dealed 2.
            for (MessageDevice md : messageDeviceList) {
                if (1 == md.getStatus()) {
                    dealing++;
                } else if (2 == md.getStatus()) {
                    dealed++;
                }
            }
            return new DeviceNumBatchMsg(messageDeviceList.size(), dealing, dealed);
        }
        // Reached when no list is available, for example when both the list and its text are null.
        return null;
    }

    public Map<String, String> getMessageCreateParams( String strong, String deviceIdListStr) {
        Map<String, String> params = new HashMap<>();
        // beType and beId are left out of the map when null, while senderid, touserid and category
        // are always added; String.valueOf turns a null one into the text "null".
        if (beType != null) {
            params.put("beType", String.valueOf(beType));
        }
        if (beId != null) {
            params.put("beId", String.valueOf(beId));
        }
        params.put("senderid", String.valueOf(senderid));
        params.put("touserid", String.valueOf(touserid));
        params.put("category", String.valueOf(category));
        // msgtype, strong and deviceIdList are put even when null, since HashMap accepts null
        // values; only msgcontent is skipped when null.
        params.put("msgtype", msgtype);
        params.put("strong", strong);
        params.put("deviceIdList", deviceIdListStr);
        if (msgcontent != null) {
            params.put("msgcontent", msgcontent);
        }
        return params;
    }
}
