/*
 * Robolectric tests of the devices tab's add button and the scan it opens. A user whose
 * authorities are emptied gets a refusal toast and no activity starts. A user with authorities
 * reaches ScanActivity, where synthetic NV21 frames holding QR codes are fed straight to the
 * camera's preview callback. Codes that are not a screen's code leave the scan open; a screen's
 * code finishes it, releases the camera and hands a DeviceBind back to the tab, which then starts
 * DeviceBindInfoActivity. The static helpers build and render the screen's code and open and
 * return the scan, and scanScreen chains them for other tests.
 */
package com.brivario.taopingmaster;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.util.Base64;

import com.brivario.taopingmaster.activity.ChooseWifiActivity;
import com.brivario.taopingmaster.activity.DeviceBindInfoActivity;
import com.brivario.taopingmaster.activity.ScanActivity;
import com.brivario.taopingmaster.bean.device.DeviceBind;
import com.brivario.taopingmaster.modules.preferences.AppPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The devices tab's add button and the scan of a screen's QR code. */
@RunWith(RobolectricTestRunner.class)
public class AddScreenTest {

    @Before
    public void setUp() {
        AppRun.fresh();
        AppRun.servers();
    }

    @Test
    public void addWithoutAuthorityIsRefused() {
        // Authorities are emptied in the server's data and restored in finally, because the
        // servers object persists across every test in the run.
        JsonObject user = AppRun.servers().cloud.find("users", "phone", "13800000002");
        JsonArray authorities = user.getAsJsonArray("authorities");
        user.add("authorities", new JsonArray());
        try {
            MainActivity main = AppRun.main("13800000002", "654321");
            AppRun.tap(main.findViewById(R.id.sdv_fm_devgroup_add));
            assertEquals("您没有绑定权限", ShadowToast.getTextOfLatestToast());
            // A refusal starts nothing, the scan included.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            user.add("authorities", authorities);
        }
    }

    @Test
    public void scanOnlineScreenGoesToBindInfo() throws Exception {
        MainActivity main = AppRun.main("13800000001", "123456");
        ScanActivity scan = openScan(main);
        // Read by reflection, because the field is not public.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A base64 JSON query on another path is not a screen's code, so the scan stays open.
        shadowOf(camera).invokePreviewCallback(qrFrame("https://example.com/other?" + base64("{\"a\":1}"), size));
        assertFalse(scan.isFinishing());
        // Nor is a plain query string.
        shadowOf(camera).invokePreviewCallback(qrFrame("https://example.com/page?id=7&lang=zh", size));
        assertFalse(scan.isFinishing());
        // Only the screen's code finishes the scan and frees the camera.
        shadowOf(camera).invokePreviewCallback(qrFrame(screenQr("SCR-1", 1, "AA:BB:CC:DD:EE:01"), size));
        assertTrue(scan.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
        DeviceBind bind = returnScan(main, scan);
        assertEquals("SCR-1", bind.getUniqueId());
        assertEquals("AA:BB:CC:DD:EE:01", bind.getBlueAddress());
        assertEquals(DeviceBindInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    static String base64(String text) {
        // NO_WRAP keeps the encoded text free of line breaks inside the query.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    /** The text of the QR code a screen shows. */
    static String screenQr(String uniqueId, int status, String blueAddress) {
        // The query is the base64 of a JSON object holding uniqueId, blueAddress, volume,
        // brightness, the given status and ChooseWifiTest's SPP as uuid.
        return "https://example.com/screen?" + base64("{\"uniqueId\":\"" + uniqueId + "\",\"blueAddress\":\"" + blueAddress
                + "\",\"volume\":5,\"brightness\":80,\"status\":" + status + ",\"uuid\":\"" + ChooseWifiTest.SPP + "\"}");
    }

    /** From the launcher, logged in: the add button, the scan of a screen's code, the screen the devices tab goes on to. */
    static Activity scanScreen(String uniqueId, int status, String blueAddress) throws Exception {
        MainActivity main = AppRun.main("13800000001", "123456");
        ScanActivity scan = openScan(main);
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        shadowOf(camera).invokePreviewCallback(qrFrame(screenQr(uniqueId, status, blueAddress), camera.getParameters().getPreviewSize()));
        returnScan(main, scan);
        return AppRun.next(main);
    }

    static ScanActivity openScan(MainActivity main) {
        // Polls until the AppPrefs boolean under this key is true, and only then taps add.
        AppRun.waitFor(() -> AppPrefs.getInstance().getBoolean("扫码绑定"));
        AppRun.tap(main.findViewById(R.id.sdv_fm_devgroup_add));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
        return (ScanActivity) AppRun.start(intent);
    }

    /** The scan's answer handed back to the tab that asked for it. */
    static DeviceBind returnScan(MainActivity main, Activity scan) {
        // The result intent reaches the tab as a parcelled copy; the DeviceBind is then read from
        // the scan's own result intent.
        shadowOf(main).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), AppRun.parcelled(shadowOf(scan).getResultIntent()));
        // Idling lets the tab act on the result, here by starting its next screen.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(scan).getResultIntent().getParcelableExtra("deviceBind");
    }

    static byte[] qrFrame(String text, Camera.Size size) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 4);
        // The code spans three quarters of the shorter side: a 640x480 preview gives a 360 px
        // square at offset 140, 60.
        int side = Math.min(size.width, size.height) * 3 / 4;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
        // NV21 holds width*height luminance bytes plus half that many chroma bytes: 460800 bytes
        // for 640x480.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 0xFF);
        // Chroma at 128 is neutral, so with white luminance the frame is a blank white image.
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        int ox = (size.width - m.getWidth()) / 2, oy = (size.height - m.getHeight()) / 2;
        // Each dark module becomes a 0 luminance byte, and rows are width bytes apart.
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                if (m.get(x, y)) nv21[(oy + y) * size.width + ox + x] = 0;
        return nv21;
    }
}
