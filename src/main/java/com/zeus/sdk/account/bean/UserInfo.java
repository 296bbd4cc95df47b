/*
 * Holds a user's id, name and token; fromJson fills only id and name, from the keys userID and
 * sdkUserName.
 */
package com.zeus.sdk.account.bean;

import com.alibaba.fastjson.JSONObject;

public class UserInfo {
    public long userId;
    public String userName;
    public String token;

    public static UserInfo fromJson(JSONObject json) {
        UserInfo userInfo = new UserInfo();
        userInfo.userId = json.getLongValue("userID");
        userInfo.userName = json.getString("sdkUserName");
        return userInfo;
    }
}
