/*
 * Shows the installed app version and opens the user agreement screen on tap. When the server
 * environment is 0 the label gets the 测试版 prefix before "v" and the version name; any other value
 * shows only "v" and the version name.
 */
package com.brivario.taopingmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.config.AppConfig;

public class AppVersionActivity extends BaseActivity {
	@BindView(R.id.tv_appversion_version)
	TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_version);
		if (AppConfig.ServerConfig.environment == 0) {
			tv_version.setText("测试版v" + ApkInstaller.getVersionName(this));
		} else {
			tv_version.setText("v" + ApkInstaller.getVersionName(this));
		}
	}

	@OnClick(R.id.tv_appversion_useragreemeet)
	public void userAgreement() {
		startActivity(new Intent(this, UserAgreementActivity.class));
	}
}
