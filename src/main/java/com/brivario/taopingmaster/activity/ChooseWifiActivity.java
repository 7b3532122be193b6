/*
 * Lets the user pick a nearby Wi-Fi network and type its password, then passes both to a
 * BluetoothConnector built from the DeviceBind in the launching intent. onCreate records the
 * current SSID and asks for location permissions. The scan list is loaded only once they are
 * granted; if they are denied, the screen closes. The title bar's right action checks the input
 * and connects. A receiver registered in onStart closes the screen when the
 * "action.blue.network.success" broadcast arrives.
 */
package com.brivario.taopingmaster.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;

import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.views.shadow.ShadowConfig;
import com.gardetro.mylibrary.views.shadow.ShadowDrawable;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.bean.device.DeviceBind;
import com.brivario.taopingmaster.modules.bluetooth.BluetoothConnector;
import com.brivario.taopingmaster.util.NetworkUtils;
import com.brivario.taopingmaster.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseWifiActivity extends BaseActivity {

  @BindView(R.id.spinner_choose_wifi) Spinner spinner;
  @BindView(R.id.et_choose_wifi_password) EditText editText;

  /**
   * Matched in onActivityResult; a non-cancelled result with this code resends the stored SSID and
   * password.
   */
  public static final int REQUEST_ENABLE_BLUETOOTH = 11;

  private ArrayAdapter<String> wifiAdapter;
  /**
   * Stays null when the saved SSID is not among the scan results, in which case loadWifiList
   * leaves the spinner's default selection.
   */
  private Integer selectedPosition;

  private BluetoothConnector wifiConnector;
  private DeviceBind deviceBind;
  /**
   * Read once in onCreate; toSsidList uses it to preselect the network the phone is currently on.
   */
  private String savedSsid;
  /**
   * The password and SSID are kept in fields so that onActivityResult can retry the connection
   * without rereading the form.
   */
  private String password;
  private String selectedSsid;

  private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Only the success action closes the screen; any other action on this receiver is ignored.
      if (intent.getAction().equals("action.blue.network.success")) {
        finish();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_wifi);
    deviceBind = getIntent().getParcelableExtra("deviceBind");
    savedSsid = NetworkUtils.getWifiSsid();
    // Android returns Wi-Fi scan results only to apps holding location permission, so the list is
    // not loaded until these are granted.
    checkPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
  }

  @Override
  protected void onTitleBarReady() {
    titleBar.setTitle("配置Wi-Fi");
    titleBar.setTitleRight("确定");

    // A white background with a light grey shadow on the bottom edge only, blurred over 3dp.
    ShadowConfig shadowConfig = new ShadowConfig()
        .setShadowColor(0xfff0f0f0)
        .setBlur(ApkInstaller.dpToPx(this, 3))
        .setSides(ShadowConfig.SIDE_BOTTOM);
    ViewCompat.setBackground(titleBar, new ShadowDrawable(shadowConfig, Color.WHITE, 0, 0));
    titleBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  @Override
  protected void onPermissionsGranted() {
    super.onPermissionsGranted();
    loadWifiList();
  }

  @Override
  protected void onPermissionsDenied() {
    super.onPermissionsDenied();
    finish();
  }

  private void loadWifiList() {
    WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
    // startScan is asynchronous, so getScanResults returns the last cached results, which may come
    // from an earlier scan.
    wifiManager.startScan();
    List<ScanResult> wifis = wifiManager.getScanResults();
    wifiAdapter = new ArrayAdapter<>(this,
        R.layout.simple_spinner_item,
        toSsidList(wifis));
    wifiAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(wifiAdapter);
    // Restores the selection to the current network once the adapter is set.
    if (selectedPosition != null) {
      spinner.setSelection(selectedPosition);
    }
  }

  /**
   * Builds a duplicate-free SSID list in first-seen order and records where the saved SSID lands.
   * For example, results A, B, A, C with saved SSID C give the list A, B, C and selectedPosition
   * 2. Null input gives an empty list.
   */
  private List<String> toSsidList(List<ScanResult> wifis) {
    List<String> wifiList = new ArrayList<>();
    if (wifis == null) {
      return wifiList;
    }
    for (ScanResult wifi : wifis) {
      if (wifiList.contains(wifi.SSID)) {
        continue;
      }
      wifiList.add(wifi.SSID);
      if (savedSsid != null && savedSsid.equals(wifi.SSID)) {
        selectedPosition = wifiList.size() - 1;
      }
    }
    return wifiList;
  }

  @Override protected void onTitleRightClick() {
    connectWifi();
  }

  private void connectWifi() {
    password = editText.getText().toString();
    // The password is checked before the selection, so an empty password is reported even when no
    // network is chosen.
    if (TextUtils.isEmpty(password)) {
      ToastUtils.showShortToast("请输入密码");
      return;
    }
    // The position is INVALID_POSITION when the adapter is empty, for example when no scan results
    // were available.
    if (spinner.getSelectedItemPosition() == Spinner.INVALID_POSITION) {
      ToastUtils.showShortToast("请选择Wi-Fi");
      return;
    }
    selectedSsid = wifiAdapter.getItem(spinner.getSelectedItemPosition());
    startConnect(selectedSsid, password);
  }

  private void startConnect(String ssid, String password) {
    // The connector is created on first use and reused for later attempts.
    if (wifiConnector == null) {
      wifiConnector = new BluetoothConnector(this, deviceBind);
    }
    wifiConnector.connect(ssid, password);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
      if (resultCode == RESULT_CANCELED) {
        // 提示
        Toast.makeText(this, "蓝牙开启被拒绝", Toast.LENGTH_SHORT).show();
      } else {
        // Retries with the SSID and password saved by the last connectWifi call.
        wifiConnector.connect(selectedSsid, password);
      }
    }
  }

  @Override protected void onStart() {
    super.onStart();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("action.blue.network.success");
    // The receiver stays registered until onDestroy.
    registerReceiver(wifiReceiver, intentFilter);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wifiReceiver);
    // The connector exists only if a connection was attempted, so null means there is nothing to
    // release.
    if (wifiConnector != null) {
      wifiConnector.unregister();
    }
  }
}
