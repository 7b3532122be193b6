/*
 * Update prompt that the user cannot cancel, built from an UpgradeBean and a TransferProgress
 * supplied through setUpgradeInfo. onCreateDialog fills in the version title and the indented
 * description, and labels the confirm button by whether the download has completed. The confirm
 * click then calls install or upgrade on the UpgradeListener with the stored activity and
 * progress. onCreate runs first and drops the dialog when that data is missing.
 */
package com.brivario.taopingmaster.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.bean.upgrade.UpgradeBean;
import com.brivario.taopingmaster.modules.network.ftp.TransferProgress;

/**
 * Prompts to install or download an update. setUpgradeInfo must be called before the dialog is
 * shown, because onCreateDialog reads upgradeBean and apkInfo without null checks; a dialog the
 * system recreates without it (rotation, restore) closes instead.
 */
public class UpgradeDialog extends DialogFragment {

    private TextView titleView;
    private TextView contentView;
    private SimpleDraweeView closeView;
    private TextView confirmView;

    private FragmentActivity activity;
    private TransferProgress apkInfo;
    private UpgradeBean upgradeBean;
    /**
     * Indent in pixels for the continuation lines of the description, computed once on first use.
     */
    private int marginPx;

    private UpgradeListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With showsDialog off, DialogFragment does not call onCreateDialog, so the null
        // upgradeBean is never read; dismissAllowingStateLoss removes the fragment even if its
        // state has already been saved.
        if (upgradeBean == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomFragmentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_appupdate);

        titleView = (TextView) dialog.findViewById(R.id.tv_dialog_appupdate_title);
        contentView = (TextView) dialog.findViewById(R.id.tv_dialog_appupdate_content);
        confirmView = (TextView) dialog.findViewById(R.id.tv_dialog_appupdate_confirm);
        closeView = (SimpleDraweeView) dialog.findViewById(R.id.sdv_dialog_appupdate_close);

        if (marginPx == 0) {
            // 14 dp converted to pixels by ApkInstaller.dpToPx; a later onCreateDialog on the same
            // instance reuses the cached value.
            marginPx = ApkInstaller.dpToPx(getContext(), 14);
        }

        titleView.setText("v" + upgradeBean.getSoftwareversionname());
        // Indent every line after the first of the version description
        SpannableString spannableString = new SpannableString(upgradeBean.getVersiondescription());
        // LeadingMarginSpan.Standard takes the first-line margin (0) and then the margin for all
        // remaining lines (marginPx); the span covers the whole text.
        spannableString.setSpan(new LeadingMarginSpan.Standard(0, marginPx), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        contentView.setText(spannableString);
        confirmView.setText(apkInfo.isCompleted() ? "立即安装" : "立即升级");

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCompleted is checked again at click time, so the action follows the download
                // state at that moment, not the label chosen when the dialog was created.
                if (listener != null) {
                    if (apkInfo.isCompleted()) {
                        listener.install(activity, apkInfo);
                    } else {
                        listener.upgrade(activity, apkInfo);
                    }
                }
                // The dialog closes after the listener call, and it also closes when no listener
                // is set.
                dismiss();
            }
        });

        // Together with the key listener below, this leaves the close icon and the confirm button
        // as the ways for the user to close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        // Swallow the back key so the dialog cannot be dismissed with it
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes both the down and the up event of the back key; every
                // other key returns false and keeps its default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    public UpgradeDialog setUpgradeInfo(FragmentActivity activity, TransferProgress apkInfo, UpgradeBean upgradeBean, UpgradeListener listener) {
        this.activity = activity;
        this.apkInfo = apkInfo;
        this.upgradeBean = upgradeBean;
        this.listener = listener;
        return this;
    }

    public interface UpgradeListener {

        void upgrade(FragmentActivity activity, TransferProgress progress);

        void install(FragmentActivity activity, TransferProgress progress);

    }
}
