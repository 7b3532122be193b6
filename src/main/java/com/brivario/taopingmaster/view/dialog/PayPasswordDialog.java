/*
 * Full-screen payment password dialog with its own on-screen number pad. Key presses from
 * VirtualKeyboardView are forwarded to PasswordCodeView, which reports the finished code to
 * passwordListener. That listener encodes the code and either returns it straight away or checks
 * it against the expected value set by setTitleAndPassword. The setters must run before the dialog
 * is created, since onCreateDialog reads title and registers the listeners.
 */
package com.brivario.taopingmaster.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.modules.crypto.hash.HashUtil;
import com.brivario.taopingmaster.util.ToastUtils;
import com.brivario.taopingmaster.view.payview.PasswordCodeView;
import com.brivario.taopingmaster.view.payview.VirtualKeyboardView;

public class PayPasswordDialog extends DialogFragment {

    private ImageView deleteView;
    private TextView titleView;
    private PasswordCodeView passwordView;
    private VirtualKeyboardView keyboardView;

    private String title;
    /**
     * Held in the encoded, upper-cased form that passwordListener compares against; null makes the
     * dialog return the encoded entry without checking it.
     */
    private String expectedPassword;
    private PayCallback callback;

    VirtualKeyboardView.KeyboardListener keyboardListener = new VirtualKeyboardView.KeyboardListener() {
        @Override
        public void onNumberInput(String number) {
            passwordView.append(number);
        }

        @Override
        public void onDelete() {
            passwordView.deleteLast();
        }
    };
    PasswordCodeView.PasswordCompleteListener passwordListener = new PasswordCodeView.PasswordCompleteListener() {
        @Override
        public void onComplete(String password) {
            // The entered password is compared and passed on only in hashed form
            String encodedPassword = HashUtil.encode(password.getBytes()).toUpperCase();
            // With no expected value the encoded entry goes to the callback but the dialog stays
            // open.
            if (expectedPassword == null) {
                if (callback != null) {
                    callback.onPasswordResult(encodedPassword);
                }
            } else {
                // On a mismatch the entry is cleared and a toast is shown so the user can try
                // again; on a match the dialog closes before the callback runs.
                if (!expectedPassword.equals(encodedPassword)) {
                    passwordView.clear();
                    ToastUtils.showShortToast("密码错误");
                } else {
                    dismiss();
                    if (callback != null) {
                        callback.onPasswordResult(encodedPassword);
                    }
                }
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomFragmentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_paypassword);

        deleteView = (ImageView) dialog.findViewById(R.id.iv_dialog_paypsw_del);
        titleView = (TextView) dialog.findViewById(R.id.tv_dialog_paypsw_title);
        passwordView = (PasswordCodeView) dialog.findViewById(R.id.psdcodeView_dialog_paypassword);
        keyboardView = (VirtualKeyboardView) dialog.findViewById(R.id.virtualkeyboardview_dialog_paypassword);

        keyboardView.setOnVirtualKeyboardClickListener(keyboardListener);
        passwordView.setCompleteListener(true, passwordListener);

        // A null title leaves the text from the layout in place.
        if (title != null) {
            titleView.setText(title);
        }

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // A dim amount of zero keeps the content behind the full-screen window from being
        // darkened.
        layoutParams.dimAmount = 0;
        window.setAttributes(layoutParams);
        dialog.getWindow().setWindowAnimations(R.style.anmi_bottom_in_out);

        return dialog;
    }

    public PayPasswordDialog setTitleAndPassword(String title, String password) {
        this.title = title;
        this.expectedPassword = password;
        return this;
    }

    public PayPasswordDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * passwordView is assigned in onCreateDialog, so this works only after the dialog has been
     * created.
     */
    public void clearInput() {
        passwordView.clear();
    }

    public PayPasswordDialog setCallback(PayCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface PayCallback {
        void onPasswordResult(String password);
    }
}
