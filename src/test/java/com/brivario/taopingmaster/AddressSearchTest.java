/*
 * Robolectric tests of picking a screen's address after a scan. The phone's location fix centres
 * the map and shows its coordinates, moving the map updates them, and saving carries them back to
 * DeviceBindInfoActivity. A place search returns the tapped place and lists it as history until
 * the history is cleared. placePhone primes the shadow LocationManager and Geocoder before each
 * test. The static helpers walk through the scan, bind-info, picker and search screens by tapping
 * and starting whatever was started, and hand results back as the system does.
 */
package com.brivario.taopingmaster;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.brivario.taopingmaster.activity.BDMapSearchActivity;
import com.brivario.taopingmaster.activity.DeviceBindInfoActivity;
import com.brivario.taopingmaster.activity.SelectAddressActivity;
import com.brivario.taopingmaster.bean.area.BDAddressInfo;
import com.brivario.taopingmaster.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The screen's address: the location fix on the map, the map moved, and the place search with its history. */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchTest {

    @Before
    public void setUp() {
        AppRun.fresh();
        AppRun.servers();
        // The fix and the geocoder answer are set before any screen asks for a location.
        placePhone();
    }

    /** The phone's location fix and the address the system's geocoder gives for it. */
    static void placePhone() {
        Context app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        // Only the GPS provider's last known location is set.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "广东省深圳市南山区科苑路1号");
        address.setLocality("深圳市");
        address.setThoroughfare("科苑路");
        address.setSubThoroughfare("1号");
        // This address is the geocoder shadow's answer to location lookups.
        shadowOf(new Geocoder(app)).setFromLocation(Collections.singletonList(address));
    }

    @Test
    public void fixCentresTheMapAndMovingLooksUpTheAddress() throws Exception {
        DeviceBindInfoActivity bindInfo = bindInfo("SCR-1");
        SelectAddressActivity select = selectAddress(bindInfo);
        TextView shown = select.findViewById(R.id.tv_select_address_adr);
        // Coordinates are shown to six decimals: 22.54, 114.06 reads as 22.540000,114.060000.
        AppRun.waitFor(() -> "22.540000,114.060000".equals(shown.getText().toString()));
        // The fix is also kept in AppConfig.lastLocation.
        assertEquals(114.06, AppConfig.lastLocation.longitude, 1e-9);

        ((MapView) select.findViewById(R.id.mapview_select_address)).getMap()
                .setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(22.55, 114.07)));
        // Moving the map centre to 22.55, 114.07 changes the shown text in the same way.
        AppRun.waitFor(() -> "22.550000,114.070000".equals(shown.getText().toString()));
        // Saving finishes the picker with the moved position, which giveBack passes to the
        // bind-info screen.
        AppRun.tap(select.findViewById(R.id.tv_select_address_save));
        giveBack(bindInfo, select);
        // The bind-info screen shows the moved position, not the fix.
        assertEquals("22.550000,114.070000", ((TextView) bindInfo.findViewById(R.id.tv_device_bindinfo_address)).getText().toString());
    }

    @Test
    public void searchPicksAPlaceAndKeepsItInHistory() throws Exception {
        DeviceBindInfoActivity bindInfo = bindInfo("SCR-1");
        SelectAddressActivity select = selectAddress(bindInfo);
        BDMapSearchActivity search = search(select);
        ((EditText) search.findViewById(R.id.et_bdmap_search)).setText("海岸城");
        RecyclerView list = search.findViewById(R.id.rv_bdmap_search);
        // Polls until the typed place name is among the list's visible texts.
        AppRun.waitFor(() -> AppRun.visibleTexts(list).contains("海岸城"));
        tapRow(list, 0);
        AppRun.waitFor(search::isFinishing);
        // The tapped row's place comes back as the bdAddressInfo extra.
        BDAddressInfo picked = shadowOf(search).getResultIntent().getParcelableExtra("bdAddressInfo");
        assertEquals("海岸城", picked.getName());
        giveBack(select, search);

        search = search(select);
        RecyclerView history = search.findViewById(R.id.rv_bdmap_search);
        // A fresh search screen shows the earlier pick as history.
        AppRun.waitFor(() -> AppRun.visibleTexts(history).contains("海岸城"));
        AppRun.tap(search.findViewById(R.id.tv_bdmap_search_clear_hisrecord));
        // Clearing the history hides its clear button.
        assertEquals(View.GONE, search.findViewById(R.id.tv_bdmap_search_clear_hisrecord).getVisibility());
        search.finish();
        // When reopened after finishing, the search shows no history, so the clear lasted beyond
        // that screen.
        search = search(select);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_bdmap_search)).getAdapter().getItemCount());
    }

    static DeviceBindInfoActivity bindInfo(String uniqueId) throws Exception {
        // Status 1 with a fixed blueAddress leads through the scan to DeviceBindInfoActivity.
        return (DeviceBindInfoActivity) AddScreenTest.scanScreen(uniqueId, 1, "AA:BB:CC:DD:EE:01");
    }

    static SelectAddressActivity selectAddress(DeviceBindInfoActivity bindInfo) {
        AppRun.tap(bindInfo.findViewById(R.id.tv_device_bindinfo_address));
        return (SelectAddressActivity) AppRun.next(bindInfo);
    }

    static BDMapSearchActivity search(SelectAddressActivity select) {
        AppRun.tap(select.findViewById(R.id.tv_select_address_search));
        return (BDMapSearchActivity) AppRun.next(select);
    }

    /** What the finished screen set as its result, handed back to the screen that started it. */
    static void giveBack(Activity to, Activity from) {
        // The result crosses as a parcelled copy, as in AddScreenTest.returnScan, and then the
        // main looper runs so the receiver acts on it.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), AppRun.parcelled(shadowOf(from).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on a list row. */
    static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // The touch point is the row's centre in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later at one point reads as a tap, not as a long press or a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click that the UP event posts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
