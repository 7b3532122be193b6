/*
 * Shows a modal loading dialog built from a fixed layout with one message TextView. The window is
 * drawn at 90% opacity, outside touches are ignored while the back key still cancels it, and
 * setMessage changes the text after construction.
 */
package com.gardetro.mylibrary.views.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.gardetro.mylibrary.R;

/**
 * 自定义LoadingDialog
 * 
 */
public class LoadingDialog extends Dialog{

    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_loading);
        messageView = findViewById(R.id.tvcontent);
        setCanceledOnTouchOutside(false);
        // 设置透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.9f;
        getWindow().setAttributes(lp);
        setCancelable(true);
    }

    /**
     * 设置文字
     *
     * @param msg 要显示的文字
     */
    public void setMessage(String msg) {
        // The view is null when the layout lacks that id, and the text is then dropped without
        // error.
        if (messageView != null) {
            messageView.setText(msg);
        }
    }
}
