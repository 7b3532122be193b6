/*
 * Shows whether the withdrawal password is on and lets the user toggle it or change it, always
 * through PayPasswordActivity. The switch never changes on its own: its listener puts it back at
 * once and starts the password screen. Only a RESULT_OK coming back makes onActivityResult re-read
 * the flag from UserPrefs and update the switch and the modify row.
 */
package com.brivario.taopingmaster.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;

/**
 * 后台支付安全界面
 */
public class PaySafeActivity extends BaseActivity {

    @BindView(R.id.sb_pay_safe) SwitchButton switchButton;
    @BindView(R.id.rl_paysafe_modify_password) RelativeLayout rl_modify_psd;
    private boolean passwordEnabled;    // 标示提现密码是否开启
    private static final int REQUEST_PAY_PASSWORD = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysafe);

        // Flag 1 means on, and only then is the modify row shown. The switch is set before its
        // listener is attached, so the start-up value does not open the password screen.
        passwordEnabled = UserPrefs.getInstance().getPayPasswordFlag() == 1;    // 标识提现密码是否开启
        // 设置Switch按钮初始值
        switchButton.setCheckedImmediately(passwordEnabled);
        rl_modify_psd.setVisibility(passwordEnabled ? View.VISIBLE : View.GONE);
        // 设置Switch按钮事件监听器
        switchButton.setOnCheckedChangeListener(switchListener);
    }

    // 事件监视器
    CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            // Undoes the user's toggle without firing this listener again. The switch moves only
            // when onActivityResult sees RESULT_OK, so a cancelled dialog or a backed-out screen
            // leaves it where it was.
            switchButton.setCheckedImmediatelyNoEvent(!isChecked);

            if (!isChecked) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PaySafeActivity.this);
                builder.setTitle("关闭提现验证");
                builder.setMessage("关闭后，所有提现操作不需要进行密码验证，确认关闭吗");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(PaySafeActivity.this, PayPasswordActivity.class);
                        // False makes PayPasswordActivity clear the password with the code entered
                        // at its first step.
                        intent.putExtra("payPsdEnable", false);
                        startActivityForResult(intent, REQUEST_PAY_PASSWORD);
                    }
                });
                builder.create().show();
            } else {
                // 跳转密码设置界面
                Intent intent = new Intent(PaySafeActivity.this, PayPasswordActivity.class);
                // isChecked is true in this branch, so the screen verifies or sets a password as
                // usual.
                intent.putExtra("payPsdEnable", isChecked);
                startActivityForResult(intent, REQUEST_PAY_PASSWORD);
            }
        }
    };

    @OnClick(R.id.rl_paysafe_modify_password)
    public void modifyPassword(){
        // 跳转密码设置界面
        Intent intent = new Intent(PaySafeActivity.this, PayPasswordActivity.class);
        // There is no payPsdEnable extra, so PayPasswordActivity defaults to true and runs verify
        // then change.
        startActivityForResult(intent, REQUEST_PAY_PASSWORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY_PASSWORD && resultCode == RESULT_OK) {
            // PayPasswordActivity writes the flag before returning RESULT_OK. For example, closing
            // writes 0, which turns the switch off and hides the modify row.
            passwordEnabled = UserPrefs.getInstance().getPayPasswordFlag() == 1;
            switchButton.setCheckedImmediatelyNoEvent(passwordEnabled);
            rl_modify_psd.setVisibility(passwordEnabled ? View.VISIBLE : View.GONE);
        }
    }
}
