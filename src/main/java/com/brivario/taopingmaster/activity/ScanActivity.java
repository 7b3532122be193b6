/*
 * Opens a QR scanner in one of three modes (bind, add or swap), chosen by the scanType extra that
 * the factory methods set; the mode picks the title and the hint. A code is accepted only if the
 * text from its first '?' decodes from Base64 into JSON holding the required device fields. That
 * data goes back to the caller as a DeviceBind under deviceBind with RESULT_OK, and the screen
 * finishes. Any code that fails to parse goes to handleScanFailure instead.
 */
package com.brivario.taopingmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.views.statusbar.StatusBarUtils;
import com.gardetro.mylibrary.zxing.ScanBaseActivity;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.bean.device.DeviceBind;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanActivity extends ScanBaseActivity {

    /**
     * Holds one of the TYPE_ constants and is used directly as an index into titles and hints, so
     * both arrays must follow the order 0 bind, 1 add, 2 swap.
     */
    private int scanType;   // 扫码状态
    private static final int TYPE_BIND = 0x00;  // 绑定
    private static final int TYPE_ADD = 0x01;   // 新增
    private static final int TYPE_SWAP = 0x02;  // 交换

    private String[] titles = {"绑定与登录", "添加设备", "交换设备"};
    private String[] hints = {"请对准二维码,扫码绑定或登录", "扫描屏幕二维码,添加终端", "扫码即可转移数据至新设备"};
    private Bitmap scanLineBitmap;
    private String userName;
    private View statusBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        scanType = getIntent().getIntExtra("scanType", -1);
        // Without the extra, scanType is -1. Returning here avoids indexing the arrays with it,
        // leaving the layout shown with no toolbar setup and no scanner.
        if (scanType < 0) return;
        // Only createBindIntent supplies userName; in the other modes it is null.
        userName = getIntent().getStringExtra("userName");
        statusBarView = findViewById(R.id.view_statusbar);
        initStatusBar();
        initToolbar();
        startScanner();
    }

    private void initToolbar() {
        StatusBarUtils.applyStatusBar(this, false, 0, false, false);
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        titleBar.setTitleLeft(R.mipmap.back_white);
        titleBar.setTitle(titles[scanType]);
    }

    public static Intent createBindIntent(Context context, String userName) {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra("scanType", TYPE_BIND);
        intent.putExtra("userName", userName);
        return intent;
    }

    public static Intent createAddIntent(Context context) {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra("scanType", TYPE_ADD);
        return intent;
    }

    public static Intent createSwapIntent(Context context) {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra("scanType", TYPE_SWAP);
        return intent;
    }

    /**
     * 初始化状态栏样式
     */
    private void initStatusBar() {
        // From API 21 the content is laid out full-screen behind the status bar and view_statusbar
        // is shown; older versions hide that view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // LOLLIPOP = API 21
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            statusBarView.setVisibility(View.VISIBLE);
        } else {
            statusBarView.setVisibility(View.GONE);
        }
    }

    /**
     * 启动默认方式的扫二维码界面
     */
    private void startScanner() {
        scanLineBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.line_scan_n);
        // The scan box size is 260 dp converted to pixels for this display, and the hint comes
        // from the current mode.
        initScan(0, hints[scanType], scanLineBitmap, null, ContextCompat.getColor(this, R.color.colorPrimary), ApkInstaller.dpToPx(this, 260));
    }

    @Override
    protected void onScanResult(String code) {
        // A null result means the code is not a device code.
        DeviceBind bind = parseQrCode(code);
        if (bind != null) {
            handleScanSuccess();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("deviceBind", bind);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else
            handleScanFailure();
    }

    /**
     * 解析二维码
     *
     * @param code      二维码内容
     * @return 终端信息
     */
    private DeviceBind parseQrCode(String code) {
        Log.d("code", "二维码信息：" + code);
        // Codes without a '?' are rejected before any decoding.
        if (TextUtils.isEmpty(code) || code.indexOf("?") == -1) {
            Log.d("code", "非终端二维码");
            return null;
        }
        // The substring starts at the first '?', so the '?' itself is part of the string passed to
        // the decoder.
        String paramsBase64 = code.substring(code.indexOf("?"));
        String paramsJson;
        if (TextUtils.isEmpty(paramsBase64)) {
            Log.d("code", "非终端二维码");
            return null;
        } else {
            try {
                // Malformed Base64 throws IllegalArgumentException, which becomes a null result.
                paramsJson = new String(Base64.decode(paramsBase64.getBytes(), Base64.DEFAULT));
            } catch (IllegalArgumentException e) {
                Log.d("code", "非终端二维码");
                return null;
            }
            Log.d("code", "Base64解密后：" + paramsJson);
        }
        return parseDeviceBind(paramsJson);
    }

    /**
     * 解析deviceBind
     */
    private DeviceBind parseDeviceBind(String json) {
        DeviceBind deviceBind = new DeviceBind();
        try {
            // Invalid JSON throws JSONException and returns null. Missing keys do not throw:
            // optString gives "" and optInt gives 0.
            JSONObject jsonObject = new JSONObject(json);
            deviceBind.setUniqueId(jsonObject.optString("uniqueId"));
            deviceBind.setBlueAddress(jsonObject.optString("blueAddress"));
            deviceBind.setVolume(jsonObject.optInt("volume"));
            deviceBind.setBrightness(jsonObject.optInt("brightness"));
            deviceBind.setStatus(jsonObject.optInt("status"));
            deviceBind.setUuid(jsonObject.optString("uuid"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // uniqueId and uuid are always required, and blueAddress is also required unless status is
        // 1. The literal text null counts as missing, since optString returns it for a JSON null.
        // Example: uniqueId a, uuid b, status 0 and no blueAddress is rejected, while the same
        // data with status 1 is accepted.
        if (TextUtils.isEmpty(deviceBind.getUniqueId()) || TextUtils.isEmpty(deviceBind.getUuid())
                || (1 != deviceBind.getStatus() && (TextUtils.isEmpty(deviceBind.getBlueAddress()) || deviceBind.getBlueAddress().equals("null"))))
            return null;

        return deviceBind;
    }
}
