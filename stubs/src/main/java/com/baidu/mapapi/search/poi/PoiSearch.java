// Stand-in for the Baidu search SDK: answers a city search with the keyword as a place in that city, on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        if (TextUtils.isEmpty(option.keyword)) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            PoiInfo poi = new PoiInfo();
            poi.name = option.keyword;
            poi.city = option.city;
            poi.address = option.city;
            poi.detail = 1;
            // A stable point inside China's bounding box, from the hash of city and keyword.
            int h = (option.city + "|" + option.keyword).hashCode();
            poi.location = new LatLng(18 + (h >>> 16) / 65536.0 * 35, 73 + (h & 0xffff) / 65536.0 * 62);
            result.allPoi = new ArrayList<>();
            result.allPoi.add(poi);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
