/*
 * Covers ChooseWifiActivity, reached by scanning a screen code, which sends a Wi-Fi name and
 * password to the screen over Bluetooth. setUp gives the Wi-Fi manager three scan results, two of
 * them named Shop-5G, reports Shop as connected and switches Bluetooth off. Pressing the title's
 * right button therefore asks the system to enable Bluetooth, and switchOnBluetooth answers that
 * request. screenSocket returns the shadow socket for MAC and SPP, which the test reads and writes
 * as the screen. The tests cover a good join, a refusal, a failed join, an unreachable screen, a
 * phone without Bluetooth, an invalid uuid in the code and an empty scan list.
 */
package com.brivario.taopingmaster;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.brivario.taopingmaster.activity.ChooseWifiActivity;
import com.brivario.taopingmaster.activity.ScanActivity;
import com.brivario.taopingmaster.modules.bluetooth.BluetoothConnector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Passing the Wi-Fi name and password to a new screen over Bluetooth; the run plays the screen. */
@RunWith(RobolectricTestRunner.class)
public class ChooseWifiTest {
    /**
     * The blueAddress of the scanned screen in chooseWifi and in the QR code of
     * screenCodeWithAnInvalidUuidEndsTheConnect.
     */
    static final String MAC = "AA:BB:CC:DD:EE:02";
    /**
     * The service UUID used both by screenSocket and by the out-of-range case.
     */
    static final String SPP = "00001101-0000-1000-8000-00805F9B34FB";

    @Before
    public void setUp() {
        AppRun.fresh();
        AppRun.servers();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Three results with only two distinct names. wifiGoesToTheScreenOverBluetooth expects the
        // spinner to list two.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Shop-5G", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 5180),
                ShadowScanResult.newInstance("Shop", "00:11:22:33:44:56", "[WPA2-PSK-CCMP][ESS]", -40, 2412),
                ShadowScanResult.newInstance("Shop-5G", "00:11:22:33:44:57", "[WPA2-PSK-CCMP][ESS]", -70, 5180)));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The connected network is the one the spinner must preselect.
        shadowOf(info).setSSID("Shop");
        shadowOf(wifi).setConnectionInfo(info);
        // Bluetooth starts off, so sending first starts an ACTION_REQUEST_ENABLE request.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
    }

    @Test
    public void wifiGoesToTheScreenOverBluetooth() throws Exception {
        ChooseWifiActivity choose = chooseWifi();
        Spinner spinner = choose.findViewById(R.id.spinner_choose_wifi);
        assertEquals(2, spinner.getCount());
        assertEquals("Shop", spinner.getSelectedItem());
        AppRun.tap(choose.findViewById(R.id.vf_title_right));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        ((EditText) choose.findViewById(R.id.et_choose_wifi_password)).setText("secret12");
        AppRun.tap(choose.findViewById(R.id.vf_title_right));
        switchOnBluetooth(choose, true);
        ShadowBluetoothSocket screen = screenSocket();
        // What the app wrote to the socket. readUTF expects writeUTF framing, a two-byte length
        // followed by the text.
        DataInputStream fromApp = new DataInputStream(screen.getOutputStreamSink());
        AppRun.waitFor(() -> fromApp.available() > 0);
        // The counts are the lengths that follow: "Shop" has 4 characters and "secret12" has 8.
        assertEquals("wifi_connect;4;Shop;1;8;secret12", fromApp.readUTF());
        // The same action broadcast outside the app sends nothing to the screen.
        choose.sendBroadcast(new Intent(BluetoothConnector.ACTION_SEND_MESSAGE).putExtra("wifiName", "Other").putExtra("password", "other123"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, fromApp.available());
        // The screen's reply is written to the app's input side of the socket.
        new DataOutputStream(screen.getInputStreamFeeder()).writeUTF("wifi_connect:1");
        AppRun.waitFor(choose::isFinishing);
        assertEquals("联网成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedBluetoothAndFailedJoin() throws Exception {
        ChooseWifiActivity choose = chooseWifi();
        ((EditText) choose.findViewById(R.id.et_choose_wifi_password)).setText("secret12");
        AppRun.tap(choose.findViewById(R.id.vf_title_right));
        // Refusing leaves Bluetooth off and gives the "蓝牙开启被拒绝" toast. The next tap asks again.
        switchOnBluetooth(choose, false);
        assertEquals("蓝牙开启被拒绝", ShadowToast.getTextOfLatestToast());

        AppRun.tap(choose.findViewById(R.id.vf_title_right));
        switchOnBluetooth(choose, true);
        ShadowBluetoothSocket screen = screenSocket();
        DataInputStream fromApp = new DataInputStream(screen.getOutputStreamSink());
        AppRun.waitFor(() -> fromApp.available() > 0);
        fromApp.readUTF();
        new DataOutputStream(screen.getInputStreamFeeder()).writeUTF("wifi_connect:0");
        AppRun.waitFor(() -> "联网失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed join keeps the activity open so the user can retry.
        assertFalse(choose.isFinishing());
    }

    @Test
    public void unreachableScreenAndPhoneWithoutBluetooth() throws Exception {
        // With Bluetooth already on, no enable request is started.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The screen is out of range: every connect fails.
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC).createRfcommSocketToServiceRecord(UUID.fromString(SPP)).close();
        ChooseWifiActivity choose = chooseWifi();
        ((EditText) choose.findViewById(R.id.et_choose_wifi_password)).setText("secret12");
        AppRun.tap(choose.findViewById(R.id.vf_title_right));
        AppRun.waitFor(() -> {
            // Advances the main looper one second per check so delayed connect work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "蓝牙连接失败".equals(ShadowToast.getTextOfLatestToast());
        });
        choose.finish();

        // With Bluetooth unsupported, tapping send only shows the toast that the phone's Bluetooth
        // cannot be opened.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        choose = chooseWifi();
        ((EditText) choose.findViewById(R.id.et_choose_wifi_password)).setText("secret12");
        AppRun.tap(choose.findViewById(R.id.vf_title_right));
        assertEquals("无法打开手机蓝牙，请确认手机是否有蓝牙功能！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenCodeWithAnInvalidUuidEndsTheConnect() throws Exception {
        MainActivity main = AppRun.main("13800000001", "123456");
        ScanActivity scan = AddScreenTest.openScan(main);
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        // The uuid field is not a valid UUID string. The toast below carries the message of
        // UUID.fromString's exception.
        String qr = "https://example.com/screen?" + AddScreenTest.base64("{\"uniqueId\":\"SCR-2\",\"uuid\":\"screen-2\",\"blueAddress\":\"" + MAC + "\",\"status\":0}");
        shadowOf(camera).invokePreviewCallback(AddScreenTest.qrFrame(qr, camera.getParameters().getPreviewSize()));
        AddScreenTest.returnScan(main, scan);
        ChooseWifiActivity choose = (ChooseWifiActivity) AppRun.next(main);
        ((EditText) choose.findViewById(R.id.et_choose_wifi_password)).setText("secret12");
        AppRun.tap(choose.findViewById(R.id.vf_title_right));
        switchOnBluetooth(choose, true);
        // The wait ends when the progress dialog closes, after which the toast is read.
        AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Invalid UUID string: screen-2", ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());
    }

    @Test
    public void noScannedWifiIsToldInsteadOfSent() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // With no scan results the spinner is empty, so sending gives "请选择Wi-Fi" and sends
        // nothing.
        shadowOf(wifi).setScanResults(new java.util.ArrayList<>());
        ChooseWifiActivity choose = chooseWifi();
        ((EditText) choose.findViewById(R.id.et_choose_wifi_password)).setText("secret12");
        AppRun.tap(choose.findViewById(R.id.vf_title_right));
        assertEquals("请选择Wi-Fi", ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());
    }

    static ChooseWifiActivity chooseWifi() throws Exception {
        // Scans a code for SCR-2 with status 0 and MAC. The test relies on that status leading to
        // ChooseWifiActivity.
        return (ChooseWifiActivity) AddScreenTest.scanScreen("SCR-2", 0, MAC);
    }

    /** The system's "turn Bluetooth on?" question, answered. */
    static void switchOnBluetooth(Activity activity, boolean yes) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // Sets the adapter to match the answer before delivering the result, so the activity sees
        // the state it was told. Idling the main looper afterwards runs the follow-up work.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(yes);
        shadowOf(activity).receiveResult(request.intent, yes ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ShadowBluetoothSocket screenSocket() throws Exception {
        // The test reads what the app wrote from this shadow, so it relies on getting back the
        // socket the app used for this address and UUID.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(UUID.fromString(SPP));
        return shadowOf(socket);
    }
}
