/*
 * Carries a software upgrade command, under message type software_upgrade, with version code,
 * download URL, version type, version name and change notes. getMessagePreview builds a label from
 * the version name. It then either reports plain success or parses the message's device JSON and
 * counts devices with status 1.
 */
package com.brivario.taopingmaster.bean.message.cmd;

import android.text.TextUtils;

import com.gardetro.mylibrary.gallery.JsonUtil;
import com.brivario.taopingmaster.bean.message.MessageDevice;
import com.brivario.taopingmaster.bean.message.receive.HMessageType;

import java.util.List;

/**
 * 软件升级
 */

public class CmdUpgradeSoftware extends HMessageType{

    private int versionCode;//版本号
    private String url;//文件下载路径
    private String versionType;//版本类别
    private String version;//版本名
    private String content;//本次更新的详细内容

    public CmdUpgradeSoftware(){

    }

    /**
     * Sets every field at once; the no-argument constructor leaves versionCode at 0 and the
     * strings null.
     */
    public CmdUpgradeSoftware(int versionCode, String url, String versionType, String version, String content) {
        this.versionCode = versionCode;
        this.url = url;
        this.versionType = versionType;
        this.version = version;
        this.content = content;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getMessageType() {
        return "software_upgrade";
    }

    @Override
    public String getMessagePreview() {

        StringBuilder builder= new StringBuilder();
        builder.append("云窗");
        // A null version is left out, which gives just 云窗升级.
        builder.append(version != null ? version : "");
        builder.append("升级");

        String str = builder.toString();

        if(TextUtils.isEmpty(hMessage.getDeviceListStr())){
            return "终端"+str+"成功";
        }else{

            List<MessageDevice> list = JsonUtil.fromJsonList(hMessage.getDeviceListStr(),MessageDevice.class);

            if(list == null || list.size() == 0){
                return "终端"+str+"成功";
            }else{
                // When the sender id equals the first listed device's target id, the single
                // success text is used instead of counts. This unboxes getTodeviceid, which must
                // therefore be non-null.
                if(hMessage.getSenderid() == list.get(0).getTodeviceid().longValue()){
                    return "终端"+str+"成功";
                }

                int done = 0;
                // For example, version 2.0 with four devices, one of them at status 1, gives
                // 终端云窗2.0升级4台终端，已完成1台.
                for(MessageDevice device : list){
                    if(1 == device.getStatus())
                        done++;
                }

                return "终端"+str+list.size()+"台终端，已完成"+done+"台";
            }
        }


    }
}
