/*
 * Carries a system upgrade command with version, change notes and a forced-update flag, under
 * message type system_upgrade. Its preview follows the same steps as the software upgrade preview
 * but labels the version with 系统.
 */
package com.brivario.taopingmaster.bean.message.cmd;

import android.text.TextUtils;

import com.gardetro.mylibrary.gallery.JsonUtil;
import com.brivario.taopingmaster.bean.message.MessageDevice;
import com.brivario.taopingmaster.bean.message.receive.HMessageType;

import java.util.List;

/**
 * 系统升级
 */

public class CmdUpgradeSystem extends HMessageType{

    private String version;//版本号
    /**
     * Defaults to true, and the two-argument constructor leaves it unchanged, so only
     * setForceupdate turns it off.
     */
    private boolean forceupdate = true;//是否强制更新
    private String content;//本次更新的详细内容

    public CmdUpgradeSystem(){

    }

    public CmdUpgradeSystem(String version, String content) {
        this.version = version;
        this.content = content;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isForceupdate() {
        return forceupdate;
    }

    public void setForceupdate(boolean forceupdate) {
        this.forceupdate = forceupdate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getMessageType() {
        return "system_upgrade";
    }

    @Override
    public String getMessagePreview() {

        StringBuilder builder= new StringBuilder();
        builder.append("系统");
        // A null version gives 系统升级.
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
                // When the sender matches the first target device, the text is reduced to a single
                // success message; getTodeviceid must be non-null here.
                if(hMessage.getSenderid() == list.get(0).getTodeviceid().longValue()){
                    return "终端"+str+"成功";
                }

                int done = 0;
                for(MessageDevice device : list){
                    // For example, two devices both at status 1 with version 9 give
                    // 终端系统9升级2台终端，已完成2台.
                    if(1 == device.getStatus())
                        done++;
                }

                return "终端"+str+list.size()+"台终端，已完成"+done+"台";
            }
        }


    }
}
