/*
 * Renders an order-settlement message row. bindItem fills a fixed title and a thumbnail decoded at
 * a fixed square size. It shows the point names, with a count badge when there are several, the
 * total as a two-decimal price, and fixed content text. A click opens the order detail screen with
 * the nested order's id. It relies on the base holder assigning lookMoreView before it calls
 * bindItem.
 */
package com.brivario.taopingmaster.modules.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.modules.fresco.FrescoHelper;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.OrderDetailActivity;
import com.brivario.taopingmaster.bean.message.receive.MsgOrder2;
import com.brivario.taopingmaster.bean.message.receive.MsgOrder2Dto;

public class MessageOrder2ViewHolder extends MessageViewHolder<MsgOrder2Dto> {
    private int iconSize;

    public MessageOrder2ViewHolder(Context context, View itemView) {
        super(context, itemView);
        // 75dp is converted to pixels once per holder and used as both the width and the height of
        // the decoded thumbnail.
        iconSize = ApkInstaller.dpToPx(context, 75);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, final MsgOrder2Dto message, int position) {
        TextView titleView = helper.getView(R.id.tv_message_order2_title);
        SimpleDraweeView goodsimgView = helper.getView(R.id.sdv_message_order2_goodsinfo_img);
        TextView goodsnameView = helper.getView(R.id.tv_message_order2_goodsinfo_name);
        TextView goodsdnumView = helper.getView(R.id.tv_message_order2_goodsinfo_dnum);

        TextView contentView = helper.getView(R.id.tv_message_order2_content);
        TextView priceView = helper.getView(R.id.tv_message_order2_goodsinfo_price);

        MsgOrder2 bean = message.getOrder();
        titleView.setText("投播订单结算");

        DraweeController dc = goodsimgView.getController();
        // A missing URL becomes an empty string so Uri.parse always receives a string.
        String usermaterialUrl = bean.getUsermaterialUrl() != null ? bean.getUsermaterialUrl() : "";
        dc = FrescoHelper.buildResizedController(Uri.parse(usermaterialUrl), dc, iconSize, iconSize);
        goodsimgView.setController(dc);
        String goodsnames = bean.getGoodsNames() != null ? bean.getGoodsNames() : "";
        goodsnameView.setText(goodsnames);
        if (bean.getGoodsNames() != null) {
            // Names are slash-separated: "A/B/C" gives 3 and shows "等3个点位", while "A" or "A/"
            // gives 1 (split drops trailing empty parts) and hides the badge.
            String[] names = bean.getGoodsNames().split("/");
            if (names.length > 1) {
                goodsdnumView.setText("等" + names.length + "个点位");
                goodsdnumView.setVisibility(View.VISIBLE);
            } else
                goodsdnumView.setVisibility(View.GONE);
        } else
            goodsdnumView.setVisibility(View.GONE);

        // The format uses the default locale, so a total of 12.5 shows as "￥12.50" in most
        // locales.
        priceView.setText("￥" + String.format("%.2f", bean.getTotal()));

        contentView.setText("播放结束，结算完成");
        // lookMoreView is assigned by the base bindData before this method runs, so it is not null
        // here.
        lookMoreView.setTextColor(0xFFB2B2B2);
        lookMoreView.setText("查看订单");
    }

    @Override
    protected void onItemClick(MsgOrder2Dto type, int position) {
        super.onItemClick(type, position);
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // The id is read from the nested order object, not from the message wrapper.
        intent.putExtra("orderId", type.getOrder().getId());
        context.startActivity(intent);
    }
}
