/*
 * Looks up the device's approximate place by IP address, first from the AMap IP service and, when
 * that fails or returns unusable fields, from the Tencent map IP service. It keeps the result in
 * memory and in ZeusCache. refresh starts the chain, and a parsed result flows into saveLocation.
 * That method uploads the result encrypted only when country, province or city differ from the
 * last upload, tracked by an MD5 kept in the cache. getLocation serves the static cachedInfo,
 * loading it from the cache on first use.
 */
package com.zeus.core.location;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.RemoteApi;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.codec.StringCipher;
import com.zeus.core.storage.Md5Util;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.core.utils.NumberUtils;

public class LocationManager {

    private static final String TAG = LocationManager.class.getName();

    /**
     * Set by saveLocation after a valid lookup or lazily by getLocation from the cache; stays null
     * until either succeeds.
     */
    private static LocationInfo cachedInfo;

    /**
     * Returns nothing; the outcome reaches the caches only through the request callbacks, and with
     * no network no request is made at all.
     */
    public static void refresh() {
        // 判断当前网络是否可用
        if (NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext())) {
            requestAmapLocation();
        }
    }

    /**
     * If the cache is empty or its JSON does not parse, null is returned and the cache is read
     * again on the next call, since cachedInfo stays null.
     */
    public static LocationInfo getLocation() {
        if (cachedInfo == null) {
            String json = ZeusCache.getInstance().getString("core_location_info");
            if (!TextUtils.isEmpty(json)) {
                cachedInfo = LocationInfo.fromJson(json);
            }
        }

        return cachedInfo;
    }

    /**
     * The entry is cached even when the place is unchanged, so its occurTime stays fresh. Seeing
     * the same province and city twice logs the second time as unchanged and skips the upload. The
     * new MD5 is stored before the upload call.
     */
    private static void saveLocation(LocationInfo locationInfo) {
        if (locationInfo.isValid()) {
            cachedInfo = locationInfo;
            cacheLocation(locationInfo);
            String md5 = Md5Util.md5(locationInfo.toBasicJson());

            String originMd5 = ZeusCache.getInstance().getString("core_location_info_md5");
            if (!TextUtils.isEmpty(originMd5) && originMd5.equals(md5)) {
                LogUtils.d(TAG, "Location info no changed.");
            } else {
                LogUtils.d(TAG, "New location info:" + md5);
                ZeusCache.getInstance().saveString("core_location_info_md5", md5);
                uploadLocation(locationInfo);
            }
        } else {
            LogUtils.d(TAG, "Location not valid.");
        }
    }

    /**
     * Expects two corners as "lng,lat;lng,lat" and averages them, so "116.0,39.0;117.0,40.0" gives
     * {116.5, 39.5} with longitude at index 0. An empty string, a missing corner or a bad number
     * gives null.
     */
    private static double[] parseRectangleCenter(String rect) {
        if (!TextUtils.isEmpty(rect)) {
            try {
                String[] corners = rect.split(";");
                String[] point1 = corners[0].split(",");
                String[] point2 = corners[1].split(",");
                return new double[]{
                        (Double.parseDouble(point1[0]) + Double.parseDouble(point2[0])) / 2,
                        (Double.parseDouble(point1[1]) + Double.parseDouble(point2[1])) / 2
                };
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * Sends the full JSON, including code and occurTime, through StringCipher; nothing is uploaded
     * when encoding yields an empty string.
     */
    private static void uploadLocation(LocationInfo locationInfo) {
        String encodeContent = StringCipher.encode(locationInfo.toJson().toJSONString());
        if (!TextUtils.isEmpty(encodeContent)) {
            LogUtils.d(TAG, "Location Info:" + encodeContent);
            RemoteApi.uploadLocationInfo(encodeContent);
        }
    }

    private static void cacheLocation(LocationInfo locationInfo) {
        ZeusCache.getInstance().saveString("core_location_info", locationInfo.toJson().toJSONString());
    }

    /**
     * Status 1 marks success here. Every other path falls through to the QQ lookup: another
     * status, rejected fields, an exception or a request failure. The country is fixed because no
     * country is read from this response.
     */
    private static void requestAmapLocation() {
        RemoteApi.requestUrl("http://restapi.amap.com/v3/ip?key=YOUR_AMAP_KEY", new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                parseResponse((String) o);
            }

            public void parseResponse(String responseJson) {
                try {
                    JSONObject jsonObj = JSON.parseObject(responseJson);
                    int status = jsonObj.getIntValue("status");
                    if (status == 1) {
                        LocationInfo locationInfo = new LocationInfo();

                        String province = jsonObj.getString("province");
                        String city = jsonObj.getString("city");
                        String adCode = jsonObj.getString("adcode");
                        // Province must be non-empty and not the text NULL, city must be
                        // non-empty, and the adcode must be numeric; otherwise the QQ service is
                        // tried.
                        if (!TextUtils.isEmpty(province) && !"NULL".equalsIgnoreCase(province)
                                && !TextUtils.isEmpty(city)
                                && !TextUtils.isEmpty(adCode) && NumberUtils.isNumber(adCode)) {
                            locationInfo.setCountry("中国");
                            locationInfo.setProvince(province);
                            locationInfo.setCity(city);
                            locationInfo.setCode(adCode);
                            locationInfo.setOccurTime(System.currentTimeMillis());
                            // 获取经纬度信息
                            double[] center = parseRectangleCenter(jsonObj.getString("rectangle"));
                            if (center != null) {
                                locationInfo.setLongitude(center[0]);
                                locationInfo.setLatitude(center[1]);
                            }

                            saveLocation(locationInfo);
                        } else {
                            // 尝试使用腾讯提供的接口
                            requestQqLocation();
                        }
                    } else {
                        // 尝试使用腾讯提供的接口
                        requestQqLocation();
                    }
                } catch (Exception e) {
                    LogUtils.w(TAG, "Get location info failed from amap:" + e.getMessage());
                    // 尝试使用腾讯提供的接口
                    requestQqLocation();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.w(TAG, "Get location info failed from amap:code=" + code + ",msg=" + msg);
                // 尝试使用腾讯提供的接口
                requestQqLocation();
            }
        });
    }

    /**
     * Last provider in the chain, where status 0 marks success. Failures are only logged, with no
     * further fallback. A missing result, location or ad_info object throws inside the try and is
     * logged the same way.
     */
    private static void requestQqLocation() {
        RemoteApi.fetchUrl("http://apis.map.qq.com/ws/location/v1/ip?key=YOUR_QQ_MAP_KEY", new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                parseResponse((String) o);
            }

            public void parseResponse(String responseJson) {
                try {
                    JSONObject jsonObj = JSON.parseObject(responseJson);
                    int status = jsonObj.getIntValue("status");
                    if (status == 0) {
                        JSONObject resultsObj = jsonObj.getJSONObject("result");
                        JSONObject locationObj = resultsObj.getJSONObject("location");
                        JSONObject adinfoObj = resultsObj.getJSONObject("ad_info");

                        String province = adinfoObj.getString("province");
                        String city = adinfoObj.getString("city");
                        String adCode = adinfoObj.getString("adcode");
                        // Rejected fields end the lookup silently, unlike the AMap path, which
                        // falls back here.
                        if (!TextUtils.isEmpty(province) && !"NULL".equalsIgnoreCase(province)
                                && !TextUtils.isEmpty(city)
                                && !TextUtils.isEmpty(adCode) && NumberUtils.isNumber(adCode)) {
                            LocationInfo locationInfo = new LocationInfo();
                            locationInfo.setCountry(adinfoObj.getString("nation"));
                            locationInfo.setProvince(province);
                            locationInfo.setCity(city);
                            locationInfo.setCode(adCode);
                            locationInfo.setOccurTime(System.currentTimeMillis());
                            // 获取经纬度信息
                            locationInfo.setLongitude(locationObj.getDouble("lng"));
                            locationInfo.setLatitude(locationObj.getDouble("lat"));

                            saveLocation(locationInfo);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.w(TAG, "Get location info failed from QQ:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.w(TAG, "Get location info failed from QQ:code=" + code + ",msg=" + msg);
            }
        });
    }
}
