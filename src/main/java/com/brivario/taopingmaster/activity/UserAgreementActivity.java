/*
 * Shows the user agreement screen: the activity sets its layout, then puts fixed text (a title and
 * four numbered rules) into the bound agreement TextView.
 */
package com.brivario.taopingmaster.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;

/**
 * 用户协议
 */
public class UserAgreementActivity extends BaseActivity {
	@BindView(R.id.tv_agreement)
	TextView tv_agreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);
		// The text is set only after setContentView, since tv_agreement is a view of that layout.
		tv_agreement.setText("《示例应用用户协议》\n\n"
				+ "1. 用户须使用本人手机号注册并妥善保管账号、密码及提现密码。\n"
				+ "2. 用户绑定的终端及发布的内容须遵守法律法规，并对其负责。\n"
				+ "3. 订单及提现以服务器记录为准，提现须经审核。\n"
				+ "4. 我们仅为提供服务收集必要的信息，不会向第三方出售。");
	}
}
