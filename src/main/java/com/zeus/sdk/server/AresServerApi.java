/*
 * Builds requests for the Ares server's order, login, redeem-code and pay-check calls and passes
 * them to RemoteApi, turning each asynchronous reply into a call on the caller's DataCallback.
 * Order creation needs a stored session token. It signs its parameters: the sorted string from
 * MapSignature is URL-encoded as UTF-8, then MD5-hashed and lower-cased into sign. Redeem codes
 * are checked by length before any request is sent, and special codes or results show a user-id
 * tip or call FeatureUnlocker instead of the callback. Redeem results are delivered on the main
 * thread; the other replies arrive on whatever thread RemoteApi uses.
 */
package com.zeus.sdk.server;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.api.RemoteApi;
import com.zeus.core.storage.Md5Util;
import com.zeus.core.service.unlock.FeatureUnlocker;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.storage.DeviceUuid;
import com.zeus.core.ZeusSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.server.order.UnifiedOrderResult;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.tools.MapSignature;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AresServerApi {
    private static final String TAG = AresServerApi.class.getName();

    /**
     * @param payParams 支付方法参数包装对象
     * @param callback  结果回调
     */
    public static void createUnifiedOrder(final PayParams payParams, final DataCallback<UnifiedOrderResult> callback) {
        // A missing callback fails fast with an exception, since there would be nowhere to report
        // the result.
        if (callback == null) {
            throw new NullPointerException("DataCallback cannot be null!");
        }
        final String mAresToken = SessionManager.getToken(ZeusSDK.getInstance().getApplicationContext());
        // Without a token, no request is sent and the caller gets failure code 7 with a null
        // message.
        if (TextUtils.isEmpty(mAresToken)) {
            LogUtils.e(TAG, "The user not logined. the token is null");
            callback.onFailed(7, null);
            return;
        }
        // Captured before the request so the asynchronous success handler can attach it to the
        // UnifiedOrderResult.
        final String orderId = payParams.getOrderID();// Ares支付订单ID
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("channelID", "" + SdkConfig.getChannel());
        requestMap.put("orderID", payParams.getOrderID());
        requestMap.put("devOrderID", payParams.getDevOrderId());
        requestMap.put("productID", payParams.getProductId());
        requestMap.put("productName", payParams.getProductName());
        requestMap.put("productDesc", payParams.getProductDesc());
        // The amount is in fen: price times 100 times quantity. For example, price 6 and quantity
        // 2 give 6 × 100 × 2 = 1200.
        requestMap.put("money", payParams.getPrice() * 100 * payParams.getBuyNum() + "");//单位为分
        requestMap.put("extension", payParams.getExtraMessage());
        // signType goes into the map before signing, so it is part of the signed string; sign
        // itself is added only after the hash is computed.
        requestMap.put("signType", "md5");
        String sign = null;
        String stringA = MapSignature.buildSortedStr(requestMap);
        try {
            sign = URLEncoder.encode(stringA, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(TAG, "UnsupportedEncodingException", e);
        }
        LogUtils.d(TAG, "The encoded getOrderID sign is " + sign);
        sign = Md5Util.md5(sign).toLowerCase();
        LogUtils.d(TAG, "sign is " + sign);
        requestMap.put("sign", sign);

        // The flat string map becomes a JSON object holding every request parameter plus sign.
        JSONObject requestJson = (JSONObject) JSON.toJSON(requestMap);
        LogUtils.d(TAG, "unifyOrder:" + requestJson.toString());

        RemoteApi.createPaymentOrder(requestJson, new DataCallback<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                UnifiedOrderResult result = new UnifiedOrderResult(orderId, jsonStr);

                LogUtils.d(TAG, "result:" + result.getResult());

                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * ares用户登录
     *
     * @param channelUserInfo 渠道用户信息
     * @param loginCallback   登录回调
     */
    public static void userLogin(final String channelUserInfo, final DataCallback<AresToken> loginCallback) {
        // Login sends appID, channelID, the channel's user info as extension, and this device's
        // UUID; no session token is needed.
        JSONObject requestJson = new JSONObject();
        String appID = "" + SdkConfig.getAppId();
        String channelID = "" + SdkConfig.getChannel();
        requestJson.put("appID", appID);
        requestJson.put("channelID", channelID);
        requestJson.put("extension", channelUserInfo);
        requestJson.put("deviceID", DeviceUuid.getUuid(ZeusSDK.getInstance().getApplicationContext()));
        RemoteApi.authenticateUser(requestJson, new DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseMap) {
                // Fields are read by name from the reply. fastjson's getLongValue yields 0 when
                // userID is absent.
                AresToken aresToken = new AresToken(responseMap.getLongValue("userID"),
                        responseMap.getString("sdkUserID"), responseMap.getString("sdkUserName"),
                        responseMap.getString("token"), responseMap.getString("extension"));
                if (loginCallback != null) {
                    loginCallback.onSuccess(aresToken);
                }
            }

            @Override
            public void onFailed(int errorCode, String extraMsg) {
                if (loginCallback != null) {
                    loginCallback.onFailed(errorCode, extraMsg);
                }
            }
        });
    }

    /**
     * @param code     兑换码
     * @param sdkToken sdk token
     * @param callback DataCallback callback fun
     */
    public static void checkRedeemCode(String code, String sdkToken, DataCallback<String> callback) {
        if (callback == null) {
            throw new NullPointerException("DataCallback cannot be null!");
        }

        // 输入查看用户id的兑换码时只弹出用户id提示
        if (!TextUtils.isEmpty(code) && code.equals("user_id")) {
            showUserIdTip();
            return;
        }

        LogUtils.d(TAG, "start check redeem code:" + code);
        CPDebugLogUtils.d("start check redeem code:" + code);
        // 兑换码长度须为5位或不少于12位
        if ((!TextUtils.isEmpty(code)) && (code.length() == 5 || code.length() >= 12)) {
            RemoteApi.useRedeemCode(code, sdkToken, new DataCallback<String>() {
                @Override
                public void onSuccess(final String aresProductId) {
                    // Results are handed to the main thread before any unlock, tip or callback
                    // runs.
                    ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Two server results are handled here instead of through the callback:
                            // open_all calls FeatureUnlocker.unlockAll, and user_id shows the tip.
                            // The caller's callback is not invoked for either.
                            if ("open_all".equals(aresProductId)) {
                                FeatureUnlocker.unlockAll();
                            } else if ("user_id".equals(aresProductId)) {
                                showUserIdTip();
                            } else {
                                if (callback != null) {
                                    callback.onSuccess(aresProductId);
                                }
                                // The success tip with the product id appears only when
                                // InnerTools.isNeedPackage returns true.
                                if (InnerTools.isNeedPackage()) {
                                    InnerTools.tip("兑换码使用成功，productId为" + aresProductId);
                                }
                                CPDebugLogUtils.d("check redeem code success:" + aresProductId);
                            }
                        }
                    });
                }

                @Override
                public void onFailed(final int code, final String extraMsg) {
                    ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed(code, extraMsg);
                            }
                            if (InnerTools.isNeedPackage()) {
                                InnerTools.tip("兑换码使用失败，code=" + code + ",msg=" + extraMsg);
                            }
                            CPDebugLogUtils.d("check redeem code failed:code=" + code + ",msg=" + extraMsg);
                        }
                    });
                }
            });
        } else {
            // A format error is reported synchronously on the calling thread, unlike server
            // results, which arrive on the main thread.
            callback.onFailed(1104, "兑换码格式错误");
        }
    }

    /**
     * Pass-through: RemoteApi's reply reaches the callback unchanged, on whichever thread
     * RemoteApi uses.
     */
    public static void checkPayCallback(String sdkToken, DataCallback<String> callback) {
        if (callback == null) {
            throw new NullPointerException("DataCallback cannot be null!");
        }
        LogUtils.d(TAG, "Start check PayCallback:" + sdkToken);
        RemoteApi.checkPayResult(sdkToken, new DataCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                callback.onSuccess(resultJson);
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    /**
     * 弹出当前用户ID提示
     */
    private static void showUserIdTip() {
        // The tip shows only in debug mode and when a user id is known.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Long userId = ZeusSDK.getInstance().getAresUserId();
                if (SdkConfig.isDebug() && userId != null) {
                    InnerTools.tip(String.valueOf(userId));
                }
            }
        });
    }
}
