/*
 * Renders a system-upgrade message row with the same logic as the software-upgrade holder but a
 * different prefix. The content is the prefix, an optional bracketed version, and then either the
 * device totals from the message's list or its JSON text, or just "升级".
 */
package com.brivario.taopingmaster.modules.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.gardetro.mylibrary.gallery.JsonUtil;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.bean.device.DeviceNumBatchMsg;
import com.brivario.taopingmaster.bean.message.HMessage;
import com.brivario.taopingmaster.bean.message.MessageDevice;
import com.brivario.taopingmaster.bean.message.cmd.CmdUpgradeSystem;

import java.util.List;

public class MessageUpgradeSystemViewHolder extends MessageViewHolder<CmdUpgradeSystem> {

    public MessageUpgradeSystemViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, CmdUpgradeSystem cmd, int position) {
        //获取各个view的ID
        TextView titleView = helper.getView(R.id.tv_message_upgrade_system_title);
        TextView contentView = helper.getView(R.id.tv_message_upgrade_system_content);
        titleView.setText("系统升级");

        // The totals are computed from the HMessage inside the command each time the row is bound.
        DeviceNumBatchMsg msg = parseDeviceBatchMsg(cmd.gethMessage());
        StringBuilder stringBuilder = new StringBuilder("【NOS】");
        if (cmd.getVersion() != null)
            stringBuilder.append("[" + cmd.getVersion() + "]");
        // For example 4 devices with 4 at status 2 reads "升级至4台终端，已完成4台"; failures are counted but
        // not shown.
        if (msg != null)
            stringBuilder.append("升级至" + msg.getTotalNum() + "台终端，已完成" + msg.getSuccessNum() + "台");
        else
            stringBuilder.append("升级");
        contentView.setText(stringBuilder.toString());
    }

    /**
     * This counts status 1 as a failure and status 2 as a success, and every entry adds to the
     * total. For example, [1,1,2] gives total 3, failure 2 and success 1. It returns null when
     * neither a list nor JSON text exists.
     */
    protected DeviceNumBatchMsg parseDeviceBatchMsg(HMessage hMessage) {
        List<MessageDevice> list = hMessage.getMessageDeviceList();
        // It falls back to parsing the JSON string only if no device list object is present.
        if (list == null && hMessage.getDeviceListStr() != null) {
            list = JsonUtil.fromJsonList(hMessage.getDeviceListStr(), MessageDevice.class);
        }
        if (list != null) {
            int failure = 0, success = 0;
            for (MessageDevice messageDevice : list) {
                if (1 == messageDevice.getStatus())
                    failure++;
                else if (2 == messageDevice.getStatus())
                    success++;
            }
            return new DeviceNumBatchMsg(list.size(), failure, success);
        }
        return null;
    }
}
