/*
 * Holds a resolved place (country, province, city, numeric region code, capture time and
 * coordinates) and converts it to and from fastjson objects. Coordinates live in memory only:
 * fromJson never reads them and neither JSON form writes them, so a round trip through a cached
 * string drops them and they come back as 0.0.
 */
package com.zeus.core.location;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class LocationInfo {

    private long occurTime;

    private String country;

    private String province;

    private String city;

    private String code;

    private double longitude;

    private double latitude;

    /**
     * Returns null for an empty string or any parse failure, including a missing occurTime, whose
     * null Long cannot unbox into the primitive setter; other missing keys just leave their fields
     * null.
     */
    public static LocationInfo fromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                LocationInfo locationInfo = new LocationInfo();
                JSONObject jsonObj = JSON.parseObject(json);

                locationInfo.setCountry(jsonObj.getString("country"));
                locationInfo.setProvince(jsonObj.getString("province"));
                locationInfo.setCity(jsonObj.getString("city"));
                locationInfo.setCode(jsonObj.getString("code"));
                locationInfo.setOccurTime(jsonObj.getLong("occurTime"));

                return locationInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public String getCode() {
        return code;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * A location counts only when its country is non-empty and not the literal text NULL in any
     * letter case; province and city are not checked here.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(country) && !"NULL".equalsIgnoreCase(country);
    }

    /**
     * Leaves out code and occurTime so that an MD5 of this text changes only when the place itself
     * changes, not on every refresh timestamp.
     */
    public String toBasicJson() {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("country", country);
        jsonObj.put("province", province);
        jsonObj.put("city", city);

        return jsonObj.toJSONString();
    }

    public void setCity(String city) {
        this.city = city;
    }

    public JSONObject toJson() {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("country", country);
        jsonObj.put("province", province);
        jsonObj.put("city", city);
        jsonObj.put("code", code);
        jsonObj.put("occurTime", occurTime);

        return jsonObj;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
