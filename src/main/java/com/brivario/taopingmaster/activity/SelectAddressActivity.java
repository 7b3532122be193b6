/*
 * Lets the user pick an address on a map and returns it as a BDAddressInfo. onCreate sets up the
 * geocoder and the map, then starts a location request guarded by a 10-second timer. A fix fills
 * addressInfo, centers the map and shows the info panel. Whenever the map stops moving, its center
 * is reverse-geocoded and the result overwrites addressInfo, so the panel tracks the map's center
 * point. A result from the search screen can also replace addressInfo, and save hands back
 * whatever addressInfo holds with RESULT_OK.
 */
package com.brivario.taopingmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.config.AppConfig;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.bean.area.BDAddressInfo;
import com.brivario.taopingmaster.modules.map.LocationHelper;
import com.brivario.taopingmaster.modules.map.MapStyleLoader;
import com.brivario.taopingmaster.util.ToastUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SelectAddressActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    @BindView(R.id.mapview_select_address)
    MapView mMapView;
    @BindView(R.id.iv_point_select_address)
    ImageView iv_point;
    @BindView(R.id.ll_select_address_info)
    LinearLayout ll_addressInfo;
    @BindView(R.id.tv_select_address_name)
    TextView tv_name;
    @BindView(R.id.tv_select_address_adr)
    TextView tv_address;
    @BindView(R.id.tv_select_address_save)
    TextView tv_save;
    /**
     * 定位相关
     */
    private BaiduMap baiduMap;
    /**
     * Map center taken from the latest location fix; moveMapToLatLng also copies it into
     * AppConfig.lastLocation.
     */
    private LatLng latLng;
    private BitmapDescriptor bitmapDescriptor;
    private OverlayOptions overlayOptions;
    private Overlay overlay;
    private GeoCoder geoCoder;
    private LocationManager locationManager;
    private LocationHelper locator;
    /**
     * True while a location request is in flight, so a second startLocating call is ignored until
     * a callback or the timer clears it.
     */
    private boolean locating;
    /**
     * Set once any fix arrives; the timeout shows its GPS hint only while this is still false.
     */
    private boolean located;

    private BDLocation location;
    /**
     * Address shown in the panel and returned by save; null until the first fix, geocode or search
     * result, and overwritten field by field by each later one.
     */
    private BDAddressInfo addressInfo;

    /**
     * Request code for the search screen; onActivityResult ignores results that carry any other
     * code.
     */
    private final int requestCode = 101;
    //定位监听
    LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
        @Override
        public void onLocation(BDLocation bdLocation) {
            // Cancels the 10-second timeout so it cannot later reset the flag or show the GPS hint
            // after a fix has arrived.
            if (subscription != null && !subscription.isUnsubscribed())
                subscription.unsubscribe();
            locating = false;
            // applyLocation moves the map and view updates onto the UI thread itself.
            applyLocation(bdLocation);
        }

        @Override
        public void onError(final String errorInfo) {
            if (subscription != null && !subscription.isUnsubscribed())
                subscription.unsubscribe();
            locating = false;
            // Posted to the UI thread because the callback is not assumed to run on the main
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(errorInfo);
                }
            });
        }
    };
    /**
     * Assigned in the instance initializer below, so it already exists when initMap registers it
     * during onCreate.
     */
    BaiduMap.OnMapStatusChangeListener mapStatusListener;


    @Override
    protected boolean isStatusBarTintEnabled() {
        return false;
    }

    {
        //调整中心点后，地图状态改变的监听
        mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Only the end of a pan or zoom starts a lookup; the answer arrives in
            // onGetReverseGeoCodeResult.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                //geoCoder获取更新之后的位置信息
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MapStyleLoader.getInstance().loadMapStyle(this, "custom_map_config.json");
        setContentView(R.layout.activity_select_address);
        // The geocoder is created before the map listener that uses it is registered in
        // initMap().
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        initMap();
        // Used only by the timeout, to check whether the GPS provider is turned on.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //启动定位
        startLocating();
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    /**
     * 由地理信息获取地址信息
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A failed or empty lookup leaves the previous address and the panel unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        if (addressInfo == null) {
            addressInfo = new BDAddressInfo();
        }
        addressInfo.setLatitude(result.getLocation().latitude);
        addressInfo.setLongitude(result.getLocation().longitude);
        addressInfo.setAddress(result.getAddress());
        addressInfo.setProvince(result.getAddressDetail().province);
        addressInfo.setCity(result.getAddressDetail().city);
        addressInfo.setDistrict(result.getAddressDetail().district);
        addressInfo.setStreet(result.getAddressDetail().street);
        addressInfo.setStreetNumber(result.getAddressDetail().streetNumber);

        // Name choice: the first nearby POI, else the first comma-separated entry of the business
        // circle, else street plus street number joined with no space (street "Main Rd" and number
        // "12" give "Main Rd12"), else the street alone.
        if (result.getPoiList() != null && result.getPoiList().size() > 0) {
            addressInfo.setName(result.getPoiList().get(0).name);
        } else if (!TextUtils.isEmpty(result.getBusinessCircle())) {
            addressInfo.setName(result.getBusinessCircle().split(",")[0]);
        } else {
            // Reads the street fields just copied from this result, not values left over from an
            // earlier one.
            if (!TextUtils.isEmpty(addressInfo.getStreetNumber())) {
                addressInfo.setName(addressInfo.getStreet() + addressInfo.getStreetNumber());
            } else {
                addressInfo.setName(addressInfo.getStreet());
            }
        }

        refreshAddressViews();
    }

    /**
     * Sets up the map view. It needs mMapView, so it must run after
     * setContentView.
     */
    private void initMap() {

        //启用地图自定义样式
        MapView.setMapCustomEnable(true);
        baiduMap = mMapView.getMap();
        // 移除地图自带的第二个子视图
        mMapView.removeViewAt(1);
        mMapView.showZoomControls(false);
        // 不显示指南针
        baiduMap.getUiSettings().setCompassEnabled(false);
        // 禁用俯视手势
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // 不显示路况图
        baiduMap.setTrafficEnabled(false);
        //关闭百度地图自带的定位功能
        baiduMap.setMyLocationEnabled(false);
        //初始缩放级别
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
        //调整中心点后，地图状态改变的监听
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
    }

    /**
     * Needs addressInfo to hold the coordinates to show; recenters the map without changing the
     * zoom.
     */
    private void moveMapToLatLng() {
        latLng = new LatLng(addressInfo.getLatitude(), addressInfo.getLongitude());
        AppConfig.lastLocation = latLng;
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    /**
     * Needs a non-null addressInfo. Any of the pin, the panel or the save button that is GONE is
     * made visible, and then the name and full address are filled in.
     */
    private void refreshAddressViews() {
        if (iv_point.getVisibility() == View.GONE) iv_point.setVisibility(View.VISIBLE);
        if (ll_addressInfo.getVisibility() == View.GONE)
            ll_addressInfo.setVisibility(View.VISIBLE);
        if (tv_save.getVisibility() == View.GONE) tv_save.setVisibility(View.VISIBLE);
        tv_name.setText(addressInfo.getName());
        tv_address.setText(addressInfo.getAddress());
    }

    private void startLocating() {
        if (locating) {
            return;
        }
        locating = true;
        // The timer fires on the main thread after 10 seconds. It ends the locating state and, if
        // no fix came and GPS is off, hints that GPS should be turned on. The fix and error
        // callbacks unsubscribe it first.
        subscription = Observable.timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long l) {
                        onTimeout(l);
                    }

                    public void onTimeout(Long timeout) {
                        locating = false;
                        if (!located) {
                            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                ToastUtils.showShortToast("若长时间定位不成功，请手动打开GPS服务");
                            }
                        }
                    }
                });
        // A new helper is made on each call, after the timer is set up, so that even a quick
        // callback finds a timer to cancel.
        locator = new LocationHelper(this);
        locator.startLocation(locationListener);
    }

    /**
     * Copies a fix into addressInfo. The name is the building name, else the first POI, else
     * street plus street number, else the street alone.
     */
    private void applyLocation(BDLocation bdLocation) {
        located = true;
        location = bdLocation;
        if (addressInfo == null) addressInfo = new BDAddressInfo();
        addressInfo.setLatitude(bdLocation.getLatitude());
        addressInfo.setLongitude(bdLocation.getLongitude());
        if (!TextUtils.isEmpty(bdLocation.getBuildingName())) {
            addressInfo.setName(bdLocation.getBuildingName());
        } else {
            if (bdLocation.getPoiList() != null && bdLocation.getPoiList().size() > 0) {
                addressInfo.setName(bdLocation.getPoiList().get(0).getName());
            } else if (bdLocation.getStreetNumber() != null) {
                addressInfo.setName(bdLocation.getStreet() + bdLocation.getStreetNumber());
            } else {
                addressInfo.setName(bdLocation.getStreet());
            }
        }
        addressInfo.setAddress(bdLocation.getAddrStr());
        addressInfo.setProvince(bdLocation.getProvince());
        addressInfo.setCity(bdLocation.getCity());
        addressInfo.setDistrict(bdLocation.getDistrict());
        addressInfo.setStreet(bdLocation.getStreet());
        addressInfo.setStreetNumber(bdLocation.getStreetNumber());

        // The map and view changes go to the UI thread because this runs from the location
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                moveMapToLatLng();
                refreshAddressViews();

            }
        });
    }

    @OnClick(R.id.rl_select_address_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_select_address_search)
    public void search() {
        Intent intent = new Intent(this, BDMapSearchActivity.class);
        // The search is scoped to the current address's city, or to Beijing when no address is
        // known yet.
        intent.putExtra("city", addressInfo != null ? addressInfo.getCity() : "北京");
        startActivityForResult(intent, requestCode);
    }

    @OnClick(R.id.tv_select_address_save)
    public void save() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the result back under the key bdAddressInfo.
        bundle.putParcelable("bdAddressInfo", addressInfo);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 接收search
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen search result replaces addressInfo entirely and recenters the map; latLng and
        // AppConfig.lastLocation are left as they were on this path.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            addressInfo = data.getParcelableExtra("bdAddressInfo");
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(addressInfo.getLatitude(), addressInfo.getLongitude())));
            refreshAddressViews();
        }
    }

    @Override

    protected void onDestroy() {
        //关闭地图样式
        MapView.setMapCustomEnable(false);
        // The geocoder and the map view are released before super.onDestroy, and mMapView is
        // cleared after its own onDestroy.
        if (bitmapDescriptor != null) bitmapDescriptor.recycle();
        geoCoder.destroy();
        baiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
}
