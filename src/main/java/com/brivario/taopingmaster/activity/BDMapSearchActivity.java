/*
 * Lets the user find a place by typed search and return it to the caller. Typing sends a keyword
 * search to the Baidu POI service, and its results replace the list; an empty box shows the
 * signed-in user's saved places instead. Picking a row with coordinates keeps its name and address
 * and asks the geocoder for the administrative address at those coordinates. The geocoder callback
 * then saves the place and finishes with it as the result. The search and geocoder services are
 * created in onCreate and released in onDestroy.
 */
package com.brivario.taopingmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gardetro.mylibrary.modules.adapter.recycler.CommonViewHolder;
import com.gardetro.mylibrary.modules.adapter.recycler.CommonAdapter;
import com.gardetro.mylibrary.ui.RecyclerItemClickListener;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.config.AppConfig;
import com.brivario.taopingmaster.util.FormatUtils;
import com.brivario.taopingmaster.bean.area.BDAddressInfo;
import com.brivario.taopingmaster.db.BDAddressInfoDao;
import com.brivario.taopingmaster.db.GreenDaoManager;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class BDMapSearchActivity extends BaseActivity implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {

    @BindView(R.id.iv_bdmap_search_del)
    ImageView iv_del;
    @BindView(R.id.tv_bdmap_search_clear_hisrecord)
    TextView tv_clear_hisrecord;
    @BindView(R.id.tv_bdmap_search_throw_hisrecord)
    TextView tv_throw_hisrecord;
    @BindView(R.id.et_bdmap_search)
    EditText et_search;
    @BindView(R.id.rv_bdmap_search)
    RecyclerView rv_search;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    private PoiSearchAdapter adapter;
    private PoiSearch poiSearch = null;
    private GeoCoder geoCoder;
    private BDAddressInfoDao addressDao;
    /**
     * Holds the stored rows for the current user, highest Id first. They are kept so that clearing
     * deletes exactly these rows.
     */
    private List<BDAddressInfo> historyList;
    /**
     * Holds the same places as PoiInfo rows for the adapter. It stays null when the user is signed
     * out or has nothing stored.
     */
    private List<PoiInfo> poiList;

    /**
     * Holds the picked row's name and address until the reverse geocode answer arrives. The
     * callback combines them with the answer's location and address parts.
     */
    private String pendingName;
    private String pendingAddress;
    /**
     * This is the search city from the intent. The first search replaces null with 深圳市 and keeps
     * that value.
     */
    private String city;

    private boolean searchDone;
    /**
     * This is true only when the caller passed from = throwList. It makes the option to return
     * without a place visible.
     */
    private boolean fromThrowList;

    private String fromSource;

    private class PoiSearchAdapter extends CommonAdapter<PoiInfo> {

        public PoiSearchAdapter(Context context, int layoutId, List<PoiInfo> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Hides the address and distance lines when there is nothing to show. Distance needs both
         * the last known location and the row's location.
         */
        @Override
        protected void convert(CommonViewHolder viewHolder, PoiInfo poiInfo, int position) {
            TextView nameView = (TextView) viewHolder.getView(R.id.tv_bdmap_poisearch_name);
            TextView addressView = (TextView) viewHolder.getView(R.id.tv_bdmap_poisearch_address);
            TextView distanceView = (TextView) viewHolder.getView(R.id.tv_bdmap_poisearch_distance);

            nameView.setText(poiInfo.name);
            if (!TextUtils.isEmpty(poiInfo.address)) {
                addressView.setText(poiInfo.address);
                addressView.setVisibility(View.VISIBLE);
            } else {
                addressView.setVisibility(View.GONE);
            }
            if (AppConfig.lastLocation != null && poiInfo.location != null) {
                distanceView.setText(FormatUtils.formatDistance(DistanceUtil.getDistance(AppConfig.lastLocation, poiInfo.location)));
                distanceView.setVisibility(View.VISIBLE);
            } else {
                distanceView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdmap_search);
        city = getIntent().getStringExtra("city");
        fromSource = getIntent().getStringExtra("from");
        fromThrowList = fromSource != null && fromSource.equals("throwList");
        addressDao = GreenDaoManager.getInstance().getDaoSession().getBDAddressInfoDao();
        // The DAO must exist before loadHistory, and the adapter before showHistory copies
        // history into it.
        loadHistory();
        setupAdapter();
        showHistory();
        bindListeners();
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    /**
     * Returns the screen to its idle state. It hides the clear-text icon and shows the stored
     * places, or nothing. It shows the return-without-place option for throwList callers, and
     * shows the clear option only when places exist.
     */
    private void showHistory() {
        iv_del.setVisibility(View.GONE);
        if (adapter != null) {
            if (poiList == null || poiList.size() == 0) {
                adapter.replaceData(null);
            } else {
                // The adapter gets its own list, so poiList is not changed through the adapter's
                // data.
                adapter.replaceData(new ArrayList<>(poiList));
            }
        }
        if (fromThrowList) {
            tv_throw_hisrecord.setVisibility(View.VISIBLE);
        }
        tv_clear_hisrecord.setVisibility(poiList == null || poiList.size() <= 0
                ? View.GONE : View.VISIBLE);
        loadingLayout.showErrorView();
    }

    private void loadHistory() {
        // A signed-out user or a blank user id leaves both lists null, so the history shows empty.
        if (!UserPrefs.getInstance().isLogin()) {
            return;
        }
        String useridStr = UserPrefs.getInstance().getUserId();
        if (TextUtils.isEmpty(useridStr)) {
            return;
        }
        // A user id that is not a number makes parseLong throw here.
        Long userId = Long.parseLong(useridStr);
        historyList = addressDao.queryBuilder()
                .where(BDAddressInfoDao.Properties.UserId.eq(userId))
                .orderDesc(BDAddressInfoDao.Properties.Id)
                .list();
        if (historyList == null || historyList.size() == 0) {
            return;
        }
        poiList = new ArrayList<>();
        // Only coordinates, name and address are carried over. Because each history row has a
        // location, picking one goes through reverse geocoding just like a fresh result.
        for (BDAddressInfo addressInfo : historyList) {
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.location = new LatLng(addressInfo.getLatitude(), addressInfo.getLongitude());
            poiInfo.name = addressInfo.getName();
            poiInfo.address = addressInfo.getAddress();
            poiList.add(poiInfo);
        }
    }

    private void saveAddress(BDAddressInfo addressInfo) {
        // An empty box stops the save. This means a place picked from the history shown for an
        // empty box is not stored a second time.
        if (et_search.length() == 0) {
            return;
        }
        if (!UserPrefs.getInstance().isLogin()) {
            return;
        }
        String useridStr = UserPrefs.getInstance().getUserId();
        if (TextUtils.isEmpty(useridStr)) {
            return;
        }
        addressInfo.setUserId(Long.parseLong(useridStr));
        // insertOrReplace overwrites a row with the same key instead of failing on it.
        addressDao.insertOrReplace(addressInfo);
    }

    @OnClick(R.id.iv_bdmap_search_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.iv_bdmap_search_del)
    public void delSearch() {
        et_search.setText("");
    }

    @OnClick(R.id.tv_bdmap_search_clear_hisrecord)
    public void clearHistoryRecord() {
        // Deletes the rows loaded at start in one transaction, then empties both lists so that
        // showHistory hides the clear option.
        if (historyList != null) {
            addressDao.deleteInTx(historyList);
        }
        historyList = null;
        poiList = null;
        showHistory();
    }

    @OnClick(R.id.tv_bdmap_search_throw_hisrecord)
    public void throwHistoryRecord() {
        // Finishes with RESULT_OK and isThrowHistory, but with no bdAddressInfo. The caller tells
        // this apart from a picked place by that flag.
        Intent intent = new Intent();
        intent.putExtra("isThrowHistory", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setupAdapter() {
        adapter = new PoiSearchAdapter(this, R.layout.adapter_bdmap_search, null);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        rv_search.setHasFixedSize(true);
        rv_search.setAdapter(adapter);
        new RecyclerItemClickListener(this, rv_search)
                .setOnItemClickListener(itemClickListener);
    }

    private void bindListeners() {
        et_search.addTextChangedListener(searchWatcher);
        et_search.setOnEditorActionListener(editorListener);
    }

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box goes straight back to history without searching.
            if (s.length() == 0) {
                showHistory();
                return;
            }
            iv_del.setVisibility(View.VISIBLE);
            searchDone = false;
            // The fallback is written into city, so later searches use it too.
            if (city == null) {
                city = "深圳市";
            }
            // cityLimit(false) lets results from outside the city come back. Each edit sends a new
            // search, and whichever answer arrives last fills the list.
            poiSearch.searchInCity(new PoiCitySearchOption()
                    .city(city)
                    .cityLimit(false)
                    .keyword(s.toString()));
        }
    };

    TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The search key picks the first listed row, whether it is a search result or a
            // history entry. A row without coordinates does nothing.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (adapter.getData() == null || adapter.getData().size() <= 0) {
                    return false;
                }
                LatLng location = adapter.getData().get(0).location;
                if (location == null) {
                    return false;
                }
                pendingName = adapter.getData().get(0).name;
                pendingAddress = adapter.getData().get(0).address;
                geoCoder.reverseGeoCode(
                        new ReverseGeoCodeOption().location(location));
            }
            // Always returns false, so the keyboard still runs its own handling of the action.
            return false;
        }
    };

    RecyclerItemClickListener.OnItemClickListener itemClickListener = new RecyclerItemClickListener.OnItemClickListener() {

        @Override
        public void onItemClick(int position, View view) {
            // A row with coordinates goes to reverse geocoding, the same way as the search key.
            // Only rows without coordinates fall through to the check below.
            PoiInfo poiInfo = adapter.getItem(position);
            LatLng location = poiInfo.location;
            if (location != null) {
                pendingName = poiInfo.name;
                pendingAddress = poiInfo.address;
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
                return;
            }
            // An entry without location or city but with a name is a city suggestion: search again inside it
            if (poiInfo.detail == 0 && TextUtils.isEmpty(poiInfo.city) && !TextUtils.isEmpty(poiInfo.name)) {
                String keyWord = et_search.getText().toString();
                // cityLimit(true) keeps this second search inside the suggested city.
                poiSearch.searchInCity(new PoiCitySearchOption()
                        .city(poiInfo.name)
                        .cityLimit(true)
                        .keyword(keyWord));
            }
        }
    };

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        searchDone = true;
        // An answer that arrives after the box was cleared is dropped, so the history stays on
        // screen.
        if (et_search.length() == 0) {
            return;
        }
        // A null answer, a not-found error or an empty list each clear the rows and show the
        // no-results message.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND
                || poiResult.getAllPoi() == null || poiResult.getAllPoi().size() == 0) {
            adapter.replaceData(null);
            loadingLayout.showContent(null, "未搜索到结果", null);
        } else {
            Log.d("dev", "poi.size = " + poiResult.getAllPoi().size());
            adapter.replaceData(poiResult.getAllPoi());
            loadingLayout.showErrorView();
            // Search results hide both history options, and showHistory brings them back when the
            // box empties.
            tv_clear_hisrecord.setVisibility(View.GONE);
            tv_throw_hisrecord.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // An answer with no location is ignored and the screen stays open, so the user can pick
        // again.
        if (reverseGeoCodeResult.getLocation() == null) {
            return;
        }
        BDAddressInfo addressInfo = new BDAddressInfo();
        addressInfo.setLatitude(reverseGeoCodeResult.getLocation().latitude);
        addressInfo.setLongitude(reverseGeoCodeResult.getLocation().longitude);
        addressInfo.setName(pendingName);
        addressInfo.setAddress(pendingAddress);
        addressInfo.setProvince(reverseGeoCodeResult.getAddressDetail().province);
        addressInfo.setCity(reverseGeoCodeResult.getAddressDetail().city);
        addressInfo.setDistrict(reverseGeoCodeResult.getAddressDetail().district);
        addressInfo.setStreet(reverseGeoCodeResult.getAddressDetail().street);
        addressInfo.setStreetNumber(reverseGeoCodeResult.getAddressDetail().streetNumber);
        // The save can be skipped (empty box, signed out, blank id), but the place is returned
        // either way.
        saveAddress(addressInfo);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the picked place from the bdAddressInfo extra.
        bundle.putParcelable("bdAddressInfo", addressInfo);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the search and geocoder services created in onCreate.
        poiSearch.destroy();
        geoCoder.destroy();
        super.onDestroy();
    }
}
