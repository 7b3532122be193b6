/*
 * Bottom-sheet dialog for entering a withdrawal amount that cannot exceed a preset maximum. The
 * caller sets the maximum and an AmountListener through setMaxAmountAndListener before the dialog
 * is shown. onCreateDialog then prefills the field with that maximum. The DecimalInputWatcher
 * callback keeps currentAmount in step with the text and clamps it. The confirm button passes the
 * last parsed currentAmount to the listener after dismissing the dialog.
 */
package com.brivario.taopingmaster.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gardetro.mylibrary.ui.DecimalInputWatcher;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;
import com.brivario.taopingmaster.util.FormatUtils;

public class AmountDialog extends DialogFragment {

    /**
     * Upper bound for the amount; it stays 0 unless setMaxAmountAndListener runs before
     * onCreateDialog.
     */
    private float maxAmount;
    private int amountScale;
    /**
     * Last parsed value of the input, read by the confirm button; 0 means there is nothing to
     * submit.
     */
    private float currentAmount;
    private EditText amountInput;
    private AmountListener listener;

    /**
     * The text is parsed again on every update: empty text gives 0, and "12." is parsed as "12" to
     * give 12.0.
     */
    DecimalInputWatcher.OnTextUpdateListener amountWatcher = new DecimalInputWatcher.OnTextUpdateListener() {
        @Override
        public void onTextUpdated(String text) {
            if (TextUtils.isEmpty(text)) {
                currentAmount = 0f;
            } else {
                // A trailing decimal point is ignored when parsing
                if (text.endsWith(".")) {
                    currentAmount = Float.parseFloat(text.substring(0, text.length() - 1));
                } else {
                    currentAmount = Float.parseFloat(text);
                }
            }

            // Clamp the entered amount to the available maximum
            if (!TextUtils.isEmpty(text)) {
                // Example with maxAmount 50: typing 80 sets currentAmount to 50, rewrites the
                // field as "50.0" (String.valueOf of a float) and moves the cursor to the end so
                // typing continues after it.
                if (currentAmount > maxAmount) {
                    currentAmount = maxAmount;
                    amountInput.setText(String.valueOf(currentAmount));
                    amountInput.setSelection(amountInput.length());
                }
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomFragmentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tbmoney_oper);
        dialog.setCanceledOnTouchOutside(true);

        TextView titleView = (TextView) dialog.findViewById(R.id.tv_dialog_tpshop_money_oper_title);
        TextView wxNameView = (TextView) dialog.findViewById(R.id.tv_dialog_tpshop_money_oper_wxname);
        amountInput = (EditText) dialog.findViewById(R.id.et_dialog_tpshop_money_oper_money);
        TextView amountHintView = (TextView) dialog.findViewById(R.id.tv_dialog_tpshop_money_oper_hint);
        TextView fullAmountView = (TextView) dialog.findViewById(R.id.tv_dialog_tpshop_money_oper_allmoney);
        TextView confirmView = (TextView) dialog.findViewById(R.id.tv_dialog_tpshop_money_oper_confirm);

        titleView.setText("提现到微信零钱");
        wxNameView.setText("绑定的微信昵称：" + UserPrefs.getInstance().getWechatNickName());
        // The hint shows the maximum through FormatUtils.twoDecimalFormat, while the field below
        // gets the raw float string.
        amountHintView.setText("可提现" + FormatUtils.twoDecimalFormat.format(maxAmount) + "，");
        fullAmountView.setText("全部提现");
        confirmView.setText("确定提现");

        // The watcher is attached before the prefill so that the initial setText also passes
        // through it and sets currentAmount to the maximum.
        amountInput.addTextChangedListener(new DecimalInputWatcher(amountInput, amountWatcher));
        amountInput.setText(String.valueOf(maxAmount));
        amountInput.setSelection(amountInput.getText().length());

        fullAmountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountInput.setText(String.valueOf(maxAmount));
                amountInput.setSelection(amountInput.length());
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or zero amount is ignored without feedback and the dialog stays open.
                if (currentAmount == 0f) {
                    return;
                }

                // The dialog is closed first, so the listener receives the amount after the dialog
                // has been dismissed.
                dismiss();

                if (listener != null) {
                    listener.onAmount(currentAmount);
                }
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width and bottom gravity make the dialog sit along the bottom edge of the screen.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        return dialog;
    }

    public AmountDialog setMaxAmountAndListener(float maxAmount, AmountListener listener) {
        this.maxAmount = maxAmount;
        this.listener = listener;
        return this;
    }

    public interface AmountListener {
        void onAmount(float amount);
    }
}
