/*
 * Renders a new-order message row. bindItem shows a fixed title, a programme thumbnail at a fixed
 * square size, and the point names with a count badge when there are several. It also shows the
 * money as a two-decimal price and a sentence naming the buyer, the points and the number of days.
 * A click opens the order detail screen with the message's order id.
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
import com.brivario.taopingmaster.bean.message.receive.MsgOrder;
import com.brivario.taopingmaster.bean.order.ThrowDays;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MessageOrderViewHolder extends MessageViewHolder<MsgOrder> {
    private int iconSize;
    /**
     * Each holder owns its own day-precision format, which ThrowDays uses to read the start and
     * end dates.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public MessageOrderViewHolder(Context context, View itemView) {
        super(context, itemView);
        iconSize = ApkInstaller.dpToPx(context, 75);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, MsgOrder bean, int position) {
        TextView titleView = helper.getView(R.id.tv_message_order_title);
        SimpleDraweeView goodsimgView = helper.getView(R.id.sdv_message_order_goodsinfo_img);
        TextView goodsnameView = helper.getView(R.id.tv_message_order_goodsinfo_name);
        TextView goodsdnumView = helper.getView(R.id.tv_message_order_goodsinfo_dnum);

        TextView contentView = helper.getView(R.id.tv_message_order_content);
        TextView priceView = helper.getView(R.id.tv_message_order_goodsinfo_price);

        titleView.setText("新的投播订单");

        DraweeController dc = goodsimgView.getController();
        // A null URL is swapped for an empty string so Uri.parse is never handed null.
        String programmeUrl = bean.getProgrammeUrl() != null ? bean.getProgrammeUrl() : "";
        dc = FrescoHelper.buildResizedController(Uri.parse(programmeUrl), dc, iconSize, iconSize);
        goodsimgView.setController(dc);
        String goodsnames = bean.getGoodsNames() != null ? bean.getGoodsNames() : "";
        goodsnameView.setText(goodsnames);
        if (bean.getGoodsNames() != null) {
            // For example "A/B" gives 2 and shows "等2个点位", while a single name hides the badge.
            String[] names = bean.getGoodsNames().split("/");
            if (names.length > 1) {
                goodsdnumView.setText("等" + names.length + "个点位");
                goodsdnumView.setVisibility(View.VISIBLE);
            } else
                goodsdnumView.setVisibility(View.GONE);
        } else
            goodsdnumView.setVisibility(View.GONE);

        // A missing amount shows as "￥0.00", and an amount of 199 shows as "￥199.00".
        Float price = bean.getMoney() != null ? bean.getMoney().floatValue() : 0f;
        priceView.setText("￥" + String.format("%.2f", price));

        //投放日期 天数
        ThrowDays throwDays = new ThrowDays();
        // The day count comes from the start and end dates interpreted with the yyyy-MM-dd format
        // above.
        throwDays.setDate(bean.getStartDate(), bean.getEndDate(), dateFormat);
        // This sentence uses the whole slash-separated name string, not the split count.
        contentView.setText(bean.getBuyerName() + " 投放到了 " + bean.getGoodsNames() + "；" + "共" + throwDays.getDays() + "天");
        lookMoreView.setTextColor(0xFFB2B2B2);
        lookMoreView.setText("查看订单");
    }

    @Override
    protected void onItemClick(MsgOrder type, int position) {
        super.onItemClick(type, position);
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // The id comes straight from the message here, unlike the settlement row, which reads it
        // from a nested order.
        intent.putExtra("orderId", type.getOrderId());
        context.startActivity(intent);
    }
}
