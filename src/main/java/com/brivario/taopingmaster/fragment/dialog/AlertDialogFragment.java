/*
 * Gives fragments a one-call confirm dialog by passing every argument unchanged to the host
 * activity.
 */
package com.brivario.taopingmaster.fragment.dialog;

import android.content.DialogInterface;

import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.gardetro.mylibrary.base.BaseFragment;

/**
 * BaseFragment with a confirm dialog: its host's BaseActivity.showAlertDialog.
 */
public abstract class AlertDialogFragment extends BaseFragment {

    /**
     * The cast needs the fragment attached to a BaseActivity; a detached fragment or any other
     * host type makes this throw.
     */
    public void showConfirmDialog(String title, String message, String okText, String cancelText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        ((BaseActivity) getActivity()).showAlertDialog(title, message, okText, cancelText, okListener, cancelListener);
    }
}
