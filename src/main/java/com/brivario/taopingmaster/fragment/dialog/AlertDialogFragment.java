package com.brivario.taopingmaster.fragment.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;

import com.gardetro.mylibrary.base.BaseFragment;

/**
 * BaseFragment with a confirm dialog, the fragment counterpart of BaseActivity.showAlertDialog.
 */
public abstract class AlertDialogFragment extends BaseFragment {

    protected AlertDialog alertDialog;

    /** 首次 AlertDialog 实例，复用以避免重复创建；message/button 每次按传入值重设 */
    public void showConfirmDialog(String title, String message, String okText, String cancelText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity()).create();
        }
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, okText, okListener);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancelText, cancelListener);
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.LTGRAY);
    }
}
