/*
 * Shows a row of passwordLength input cells as a one-row RecyclerView grid, and fires a listener
 * when every cell is filled. Typed digits are kept in the input builder and mirrored in the
 * adapter's item list. append, deleteLast and clear keep the two the same length. The adapter
 * always reports passwordLength cells and renders each cell as filled or empty by comparing its
 * position with input.length(). With autoSubmit, each digit first shows as typed, then after 300
 * ms its cell switches to the psd view, and completion is reported from that timer. Without
 * autoSubmit, completion is reported as soon as the last digit arrives.
 */
package com.brivario.taopingmaster.view.payview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.modules.adapter.recycler.CommonAdapter;
import com.gardetro.mylibrary.modules.adapter.recycler.CommonViewHolder;
import com.gardetro.mylibrary.views.decoration.GridSpacingItemDecoration;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * @Description 数字密码输入框
 */

public class PasswordCodeView extends RelativeLayout {
    private RecyclerView recyclerView;
    private PasswordAdapter adapter;
    /**
     * Must stay the same length as adapter.getData(), because deleteLast removes at the same index
     * from both.
     */
    private StringBuilder input;
    private int passwordLength = 4;
    /**
     * Chooses between delayed completion through revealDigit and immediate completion in append.
     */
    private boolean autoSubmit;

    public PasswordCodeView(Context context) {
        super(context);
        init();
    }

    public PasswordCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordCodeView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        recyclerView = new RecyclerView(getContext());
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(lp);
        input = new StringBuilder();
        // Gap between cells: 28 dp converted to pixels.
        int spacing = ApkInstaller.dpToPx(getContext(), 28);
        // The adapter starts with no list. addItem creates one on first use.
        adapter = new PasswordAdapter(getContext(), R.layout.adapter_view_passwordcode, null);
        // One column per cell, so every cell sits in a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), passwordLength));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(passwordLength, spacing, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    /**
     * 设置输入完成的监听回调
     */
    public void setCompleteListener(boolean autoSubmit, PasswordCompleteListener listener) {
        this.autoSubmit = autoSubmit;
        this.listener = listener;
    }

    /**
     * 向上添加数字
     */
    public void append(String text) {
        // Once all cells are filled, further digits are ignored.
        if (input.length() == passwordLength) {
            return;
        }
        input.append(text);
        int pos = input.length() - 1;
        adapter.addItem(text);
        // Only the new cell is rebound. Other cells keep whatever they last showed.
        adapter.notifyItemChanged(pos);

        // With autoSubmit, the completion check below is skipped here and happens when the timer
        // fires.
        if (autoSubmit) {
            revealDigit(pos);
            return;
        }
        // Without autoSubmit, the listener runs synchronously on the fourth digit; for example,
        // "1", "2", "3", "4" deliver "1234".
        if (input.length() == passwordLength && listener != null) {
            listener.onComplete(input.toString());
        }
    }

    /**
     * 删除上一个数字
     */
    public void deleteLast() {
        // Does nothing when nothing has been typed.
        if (input.length() == 0) return;
        int pos = input.length() - 1;
        input.setLength(pos);
        // Because getItemCount is fixed, the cell stays in place. After rebinding, its position is
        // no longer below input.length(), so it shows as empty.
        adapter.getData().remove(pos);
        adapter.notifyItemChanged(pos);
    }

    public void clear() {
        // The adapter list is still null if nothing was appended since construction, hence the
        // check below.
        input = new StringBuilder();
        if (adapter.getData() != null) {
            adapter.getData().clear();
        }
        // Every cell may change at once, so all of them are rebound.
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示对应位置的文本
     */
    private void revealDigit(final int pos) {
        // The timer fires once after 300 ms. Only the last digit's timer completes, and length is
        // checked again at that moment, so a digit deleted within the delay stops completion.
        // Errors are dropped.
        Observable.timer(300, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioToMain()).subscribe(new NetworkSubscriber() {
            @Override
            public void onNext(Object o) {
                // Observable.timer emits a Long, which arrives here as an Object and is cast back.
                onTick((Long) o);
            }

            public void onTick(Long tick) {
                // The flag is adapter-wide but only this position is rebound. Earlier cells keep
                // their last bound look until something rebinds them.
                adapter.setRevealed(pos, true);
                // Only the timer for the last cell reports completion. The length check fails if a
                // digit was deleted during the delay.
                if (pos == passwordLength - 1 && input.length() == passwordLength && listener != null) {
                    listener.onComplete(input.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /********************************************************
     ******************** 内部类 *****************************
     ********************************************************/
    /**
     * PasswordAdapter
     */
    private class PasswordAdapter extends CommonAdapter<String> {
        /**
         * A single flag for all cells. addItem clears it and setRevealed sets it. convert reads it
         * for whichever cell is being bound.
         */
        private boolean revealed;

        public void setRevealed(int pos, boolean isRe) {
            this.revealed = isRe;
            notifyItemChanged(pos);
        }

        public PasswordAdapter(Context context, int layoutId, List<String> listData) {
            super(context, layoutId, listData);
        }

        @Override
        protected void convert(CommonViewHolder viewHolder, String item, int position) {
            TextView textView = (TextView) viewHolder.getView(R.id.tv_password_code_text);
            TextView textCode = (TextView) viewHolder.getView(R.id.tv_password_code_psd);
            View underline = viewHolder.getView(R.id.view_password_code_underline);
            // A cell counts as filled when its position is below the number of typed digits. For
            // example, with "12" typed, cells 0 and 1 are filled.
            boolean isInputed = position < input.length();
            if (revealed) {
                textView.setText("");
                textCode.setVisibility(isInputed ? View.VISIBLE : View.GONE);
            } else {
                textCode.setVisibility(View.GONE);
                textView.setText(isInputed ? item : "");
            }
            // The underline's selected state marks the filled cells.
            underline.setSelected(isInputed);
        }

        @Override
        public void addItem(String text) {
            // Clears the flag without a rebind. append then rebinds only the new position.
            this.revealed = false;
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(text);
        }

        @Override
        public int getItemCount() {
            // Always reports passwordLength cells, so empty cells are drawn even before anything
            // is typed.
            return passwordLength;
        }
    }


    /**
     * PasswordCompleteListener
     */
    public interface PasswordCompleteListener {
        void onComplete(String psd);
    }
    /**
     * While this is null, no completion is reported in either mode.
     */
    private PasswordCompleteListener listener;
    /******************************** End Of Class *********************************/
}
