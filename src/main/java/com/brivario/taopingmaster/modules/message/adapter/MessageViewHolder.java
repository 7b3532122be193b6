/*
 * Provides the shared base for typed message rows. bindData fills the common time and the "look
 * more" view, converts the generic HMessage into the subclass's type, and calls bindItem. It then
 * sets a click listener that forwards to onItemClick. Subclasses implement bindItem and may
 * override onItemClick.
 */
package com.brivario.taopingmaster.modules.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.bean.message.HMessage;
import com.brivario.taopingmaster.bean.message.receive.HMessageType;
import com.brivario.taopingmaster.util.FormatUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class MessageViewHolder<T extends HMessageType> extends BaseViewHolder {
    protected Context context;
    protected TextView timeView, lookMoreView;
    /**
     * This formatter is static, so every holder shares one instance.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public MessageViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    // Resolves the concrete message type from the subclass's generic argument
    private Class<T> getEntityClass() {
        // This reads the type argument from the direct superclass, so a subclass must extend
        // MessageViewHolder with a concrete type. Otherwise the cast throws inside bindData's try
        // block.
        Type t = getClass().getGenericSuperclass();
        ParameterizedType p = (ParameterizedType) t;
        return (Class<T>) p.getActualTypeArguments()[0];
    }

    @SuppressWarnings("unchecked")
    public void bindData(final BaseViewHolder helper, final HMessage message) {
        //时间
        timeView = helper.getView(R.id.tv_message_time);
        // Both views are assigned here on every bind, before bindItem uses lookMoreView.
        lookMoreView = helper.getView(R.id.tv_message_lookmore);
        String date = message.getCreateddtm() != null ? message.getCreateddtm() : "";
        try {
            // A timestamp is re-rendered to minute precision. A missing or unparseable value is
            // shown as is, so an empty creation time leaves the field blank.
            timeView.setText(timeFormat.format(FormatUtils.dateTimeFormat.parse(date)));
        } catch (Exception e) {
            timeView.setText(date);
        }

        // If conversion or bindItem throws, the row keeps only the time and has no click listener,
        // not even one from an earlier bind of this recycled row.
        try {
            final T typeMessage = (T) message.getTypeMessage(getEntityClass());
            //内容指定
            final int position = helper.getAdapterPosition();
            bindItem(helper, typeMessage, position);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(typeMessage, position);
                }
            });
        }catch (Exception e){
            helper.itemView.setOnClickListener(null);
        }
    }

    /**
     * The default does nothing, and subclasses call super before starting their activity.
     */
    protected void onItemClick(T type, int position) {
    }

    protected abstract void bindItem(BaseViewHolder helper, T type, int position);

}
