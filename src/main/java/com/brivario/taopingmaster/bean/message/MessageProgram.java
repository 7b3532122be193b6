/*
 * Tracks one program's delivery to one device: its ids, total and downloaded sizes, a status,
 * timestamps and the device name. isSuccess and getResStr read the status for display, and
 * getResStr turns a download in progress into a percentage. compareTo orders the records so
 * successful ones come last and the rest ascend by status.
 */
package com.brivario.taopingmaster.bean.message;

public class MessageProgram implements Comparable<MessageProgram> {
    private Long id;
    private String handleid;
    /**
     * 关联的节目ID
     */
    private Long programmeid;
    private Long groupid;
    /**
     * 关联的设备ID
     */
    private Long todeviceid;
    /**
     * 下载总量
     */
    private Long totalsize;
    /**
     * 已经下载的总量
     */
    private Long downloadedsize;
    /**
     * 状态（0等待下载、1下载中、2成功、3失败）
     */
    private Integer status;
    /**
     * 更新时间
     */
    private String updatedtm;
    /**
     * 创建时间
     */
    private String createddtm;
    /**
     * 删除标志
     */
    private Integer deleteflag;
    /**
     * 设备名称
     */
    private String devicename;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHandleid() {
        return handleid;
    }

    public void setHandleid(String handleid) {
        this.handleid = handleid;
    }

    public Long getProgrammeid() {
        return programmeid;
    }

    public void setProgrammeid(Long programmeid) {
        this.programmeid = programmeid;
    }

    public Long getTodeviceid() {
        return todeviceid;
    }

    public void setTodeviceid(Long todeviceid) {
        this.todeviceid = todeviceid;
    }

    public Long getGroupid() {
        return groupid;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public Long getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(Long totalsize) {
        this.totalsize = totalsize;
    }

    public Long getDownloadedsize() {
        return downloadedsize;
    }

    public void setDownloadedsize(Long downloadedsize) {
        this.downloadedsize = downloadedsize;
    }
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUpdatedtm() {
        return updatedtm;
    }

    public void setUpdatedtm(String updatedtm) {
        this.updatedtm = updatedtm;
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

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    /**
     * Null-safe: a null status gives false, and only status 2 gives true.
     */
    public boolean isSuccess(){
        return status!=null&&status==2;
    }

    /**
     * Maps the status codes listed on the status field to display text, checking 0, 1, 2 and 3 in
     * order; a null status returns null at once.
     */
    public String getResStr(){
        if (status==null)
            return null;
        if (status==0){
            return "等待下载";
        }else if (1==status){
            // Shows a whole percentage when both sizes are known. Integer division truncates, so
            // 1000 of 3000 gives "33%". Without both sizes, or with a total of 0, it falls back to the
            // plain text.
            if (downloadedsize!=null&&totalsize!=null&&totalsize!=0)
                return  (downloadedsize*100/totalsize)+"%";
            return "下载中";
        }else if (2==status){
            return "成功";
        }else if (3==status){
            return "下载失败";
        }
        // Any other value, such as 4, has no label and returns null, so callers must handle a
        // missing label.
        return null;
    }

    @Override
    public int compareTo(MessageProgram another) {
        /*
         * 按处理状态排序：（0等待下载、1下载中、2成功、3失败）。
         * 状态为2和不为2的比较，规则：
         * 状态不为2的，保持在前面；状态为2的，保持在后面
         * 其他情况按照升序排序
         */
        if (another == null)
            return 0;
        // A null other record counts as equal. Example: statuses 2, 3, 0, 1 sort to 0, 1, 3, 2,
        // since 2 loses to every other value and the rest compare by difference.
        if (status == 2 && another.status != 2)
            return 1;
        if (status != 2 && another.status == 2)
            return -1;
        // Reached when both are 2, giving 0, or when neither is 2, where the plain difference puts
        // lower codes first.
        return status - another.status;
    }
}
