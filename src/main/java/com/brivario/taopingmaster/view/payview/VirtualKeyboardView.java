/*
 * A 12-key numeric keypad: a RecyclerView with three columns, inflated from a layout resource. The
 * adapter draws each key from its position alone: positions 0 to 8 are digits 1 to 9, position 9
 * is blank, position 10 is 0 and position 11 is delete. Click and long click on a key both go
 * through onKeyPressed, which uses the same mapping and passes a digit string or a delete to
 * KeyboardListener.
 */
package com.brivario.taopingmaster.view.payview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetro.mylibrary.modules.adapter.recycler.CommonAdapter;
import com.gardetro.mylibrary.modules.adapter.recycler.CommonViewHolder;
import com.gardetro.mylibrary.ui.RecyclerItemClickListener;
import com.gardetro.mylibrary.views.decoration.GridDividerItemDecoration;
import com.brivario.taopingmaster.R;

import java.util.List;

/**
 * @Description 虚拟键盘
 */

public class VirtualKeyboardView extends RelativeLayout {
    private RecyclerView recyclerView;
    private KeyAdapter adapter;

    public VirtualKeyboardView(Context context) {
        super(context);
        init();
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.view_virtual_keyboard, this);
        // The inflated layout must contain the rv_keybord RecyclerView, since the adapter is
        // attached to it.
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_keybord);
        setupAdapter();
    }

    /**
     * setupAdapter
     */
    private void setupAdapter() {
        adapter = new KeyAdapter(getContext(), R.layout.adapter_virtual_keyboard, null);
        // Three columns over the fixed 12 items give four rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new GridDividerItemDecoration(3, 1, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * onKeyPressed
     */
    private void onKeyPressed(int position) {
        // The blank key at position 9 does nothing.
        if (position == 9) return;
        if (position == 11) {
            if (listener != null) {
                listener.onDelete();
            }
        } else {
            // Position 10 maps to 0, and any other digit position maps to position plus one; for
            // example, position 4 gives "5".
            int number = position == 10 ? 0 : position + 1;
            // With no listener set, key presses are dropped.
            if (listener != null) {
                listener.onNumberInput(String.valueOf(number));
            }
        }
    }

    /**
     * setOnVirtualKeyboardClickListener
     */
    public void setOnVirtualKeyboardClickListener(KeyboardListener listener) {
        this.listener = listener;
    }


    /********************************************************
     ******************** 内部类 *****************************
     ********************************************************/
    /**
     * @Description: KeyAdapter 数字键盘适配器
     */
    private class KeyAdapter extends CommonAdapter<String> {
        public KeyAdapter(Context context, int layoutId, List<String> listData) {
            super(context, layoutId, listData);
        }

        @Override
        protected void convert(CommonViewHolder viewHolder, String item, final int position) {
            TextView keys = (TextView) viewHolder.getView(R.id.btn_keys);
            RelativeLayout imgDelete = (RelativeLayout) viewHolder.getView(R.id.imgDelete);
            //初始化
            keys.setVisibility(View.VISIBLE);
            // Both views are reset before the branches because holders are reused. A holder that
            // showed delete may later be bound to a digit.
            imgDelete.setVisibility(View.GONE);
            if (position == 9) {
                keys.setText("");
                // The blank key gets a fixed color rather than the selector drawable that the
                // other keys use.
                viewHolder.itemView.setBackgroundColor(0xffe5e5e5);
            } else if (position == 11) {
                imgDelete.setVisibility(View.VISIBLE);
                keys.setVisibility(View.GONE);
                viewHolder.itemView.setBackgroundResource(R.drawable.selector_gird_item_del);
            } else {
                keys.setText(String.valueOf(position == 10 ? 0 : position + 1));
                viewHolder.itemView.setBackgroundResource(R.drawable.selector_gird_item);
            }

            // A new listener is set on each bind and captures this bind's position, so a reused
            // holder reports its current key.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeyPressed(position);
                }
            });

            // A long press does the same as a tap and consumes the event by returning true.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onKeyPressed(position);
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // The key count is fixed, so positions alone define the keys and the null data list is
            // never read for labels.
            return 12;
        }
    }


    /**
     * KeyboardListener
     */
    public interface KeyboardListener {
        void onNumberInput(String num);

        void onDelete();
    }
    /**
     * While this is null, onKeyPressed sends nothing.
     */
    private KeyboardListener listener;
    /******************************** End Of Class *********************************/




    /// Extra click listener

    /**
     * 数字输入监听
     */
    RecyclerItemClickListener.OnItemClickListener clickListener = new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // Uses the same position mapping as the adapter's own click listeners.
            onKeyPressed(position);
        }
    };

    /**
     * 数字长按监听
     */
    RecyclerItemClickListener.OnItemLongClickListener longClickListener = new RecyclerItemClickListener.OnItemLongClickListener() {
        @Override
        public void onItemLongClick(int position, View view) {
            // A long press is handled exactly like a click.
            onKeyPressed(position);
        }
    };
}
