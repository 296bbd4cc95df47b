/*
 * Wraps the SDK's server endpoints as static calls. Most calls look up a URL by key through
 * EntryManager, send a GET or POST, and turn the JSON reply into callbacks. Each request gets an
 * anonymous RequestCallback: its onSuccess casts the payload to String and hands it to a local
 * handleResponse, and its onFailed passes transport errors to the caller's callback when there is
 * one. Replies are read as an envelope with a success flag plus data or message fields. Parse
 * exceptions map to code 105 and most server-side failures to 112. The only shared state touched
 * is the ETag cache read in loadEntryPoint.
 */
package com.zeus.core.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.storage.AppSignature;
import com.zeus.core.storage.DeviceUuid;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.DeviceUtils;
import com.zeus.core.ZeusSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.account.bean.UserInfo;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.core.utils.LogUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class RemoteApi {
    private static final String TAG = RemoteApi.class.getName();

    /**
     * Posts params as a JSON body to the URL configured under user_auth and reports the reply's
     * data object on success. params must be non-null, since it is serialized before sending. When
     * no URL is configured, the method returns without making a request or invoking any callback.
     */
    public static void authenticateUser(JSONObject params, DataCallback<JSONObject> callback) {
        String url = EntryManager.resolveUrl("user_auth");
        if (!TextUtils.isEmpty(url)) {
            EntryManager.post(url, params.toJSONString(), new RequestCallback() {
                public void handleResponse(String result) {
                    // A null result from EntryManager is reported as code 112, not as a parse
                    // error.
                    if (result != null) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(result);
                            Boolean success = jsonObject.getBoolean("success");
                            // Checking for null first keeps a missing or null success field from
                            // unboxing, so such a reply takes the failure branch.
                            if (success != null && success) {
                                // fastjson's getJSONObject returns null when data is absent, and
                                // that null is passed to onSuccess as is.
                                JSONObject response = jsonObject.getJSONObject("data");
                                if (callback != null) {
                                    callback.onSuccess(response);
                                }
                            } else {
                                if (callback != null) {
                                    // A server-side refusal is code 112 and carries the reply's
                                    // message, which may be null.
                                    callback.onFailed(112, jsonObject.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                // Any exception during parsing, including malformed JSON, becomes
                                // code 105 with the exception's message.
                                callback.onFailed(105, e.getMessage());
                            }
                            LogUtils.e(TAG, "JSONException", e);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(112, "response is null.");
                        }
                    }
                }

                // Transport-level failures reach the caller unchanged, with EntryManager's own
                // code and message.
                @Override
                public void onFailed(int code, String msg) {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    // EntryManager delivers the body as Object. The cast assumes a String and
                    // would throw ClassCastException for anything else.
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * Fetches the user portrait with a GET and, unlike authenticateUser, insists that the data
     * object is present before calling onSuccess.
     */
    public static void loadUserPortrait(DataCallback<JSONObject> callback) {
        String url = EntryManager.resolveUrl("load_user_portrait");
        if (!TextUtils.isEmpty(url)) {
            EntryManager.get(url, new RequestCallback() {
                public void handleResponse(String result) {
                    try {
                        if (result != null) {

                            JSONObject jsonObject = JSON.parseObject(result);
                            Boolean success = jsonObject.getBoolean("success");
                            if (success != null && success) {
                                JSONObject response = jsonObject.getJSONObject("data");
                                // An absent data object is rejected with code 105 instead of
                                // reaching the caller as null.
                                if (response != null) {
                                    if (callback != null) {
                                        callback.onSuccess(response);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(105, "data is null.");
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    // A false or missing success flag yields this fixed message,
                                    // not the server's text.
                                    callback.onFailed(112, "request failed.");
                                }
                            }
                        } else {
                            if (callback != null) {
                                // A null response is code 105 here, whereas authenticateUser
                                // reports the same case as 112.
                                callback.onFailed(105, "response is null.");
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "JSONException", e);
                        if (callback != null) {
                            callback.onFailed(105, e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * Fetches the entry-point document and passes the unparsed response text to the caller. This
     * method only reads the ETag cache and never writes it.
     */
    public static void loadEntryPoint(final RequestCallback callback) {
        String url = EntryManager.resolveUrl("load_zeus_entry");
        if (TextUtils.isEmpty(url)) {
            // When no URL is configured under load_zeus_entry, EntryManager builds one from this
            // fixed path, so a request still goes out if that result is non-empty.
            url = EntryManager.buildFullUrl("/yunsdk/remoteconfig/entrypoint/v2");
        }
        if (!TextUtils.isEmpty(url)) {

            Map<String, String> headerMap = new HashMap<>();
            // cached ETag of this url, stored under the url's hash
            String tag = ZeusCache.getInstance().getString(String.valueOf(url.hashCode()));
            // With no cached tag the fixed value abc is sent, so the If-None-Match header is
            // present on every request made here.
            if (TextUtils.isEmpty(tag)) {
                tag = "abc";
            }
            headerMap.put("If-None-Match", tag);

            EntryManager.getWithHeaders(url, headerMap, new RequestCallback() {
                public void handleResponse(String result) {
                    // A non-null body goes to the caller as raw text. A null result becomes code
                    // 105.
                    if (result != null) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(105, "request failed.");
                        }
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * Gathers device identifiers and the app signature into one JSON body with the caller's extra
     * string, posts it, and logs the outcome, with no caller callback. Nothing is sent when
     * InnerTools reports no network or when upload_crack_info resolves to an empty URL.
     */
    public static void uploadCrackInfo(String extra) {
        if (InnerTools.isNetworkAvailable()) {
            // This requires ZeusSDK to hold an Application; the call sits outside the try, so any
            // exception from it is not caught here.
            Context context = ZeusSDK.getInstance().getApplication().getApplicationContext();
            // The try covers reading identifiers, building the body and issuing the post;
            // exceptions from those steps are logged and nothing further happens.
            try {
                JSONObject jsonObject = new JSONObject();
                // The identifiers come from DeviceUuid, DeviceUtils and AppSignature; if any of
                // these reads throws, the catch below logs it and no request is made.
                jsonObject.put("deviceId", DeviceUuid.getUuid(context));
                jsonObject.put("androidId", DeviceUtils.getAndroidId(context));
                jsonObject.put("imei", DeviceUtils.getImei(context));
                jsonObject.put("appSign", AppSignature.getSignature(context));
                jsonObject.put("extra", extra);
                // The whole body, identifiers included, is written to the debug log before
                // sending.
                LogUtils.d(TAG, "info:" + jsonObject.toString());
                String url = EntryManager.resolveUrl("upload_crack_info");
                if (!TextUtils.isEmpty(url)) {
                    EntryManager.post(url, jsonObject.toJSONString(), new RequestCallback() {
                        public void handleResponse(String result) {
                            LogUtils.d(TAG, "upload info response." + result);
                            if (result != null) {
                                JSONObject jsonObject = JSON.parseObject(result);
                                Boolean success = jsonObject.getBoolean("success");
                                if (success) {
                                    LogUtils.d(TAG, "upload info success.");
                                } else {
                                    LogUtils.w(TAG, "upload info failed.");
                                }
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            // Transport failures are only logged, since there is no caller
                            // callback to notify.
                            LogUtils.w(TAG, "upload info failed.code=" + code + ",msg=" + msg);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            handleResponse((String) o);
                        }
                    });
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "JSONException", e);
            }
        }
    }

    /**
     * Issues a plain GET to a caller-supplied URL and passes the caller's own callback to
     * EntryManager. The raw payload and any failure arrive without the envelope parsing the other
     * methods do. A null or empty URL sends nothing.
     */
    public static void requestUrl(String url, RequestCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            EntryManager.get(url, callback);
        }
    }

    /**
     * Sends the user token as a checksum query parameter on a POST with a null body and, on
     * success, builds a UserInfo from data. userToken must be non-null, because URLEncoder.encode
     * throws on null.
     */
    public static void login(String userToken, DataCallback<UserInfo> callback) {
        String url = EntryManager.resolveUrl("user_login");
        if (!TextUtils.isEmpty(url)) {
            // Encoding the token keeps characters such as '+', '&' or '=' from breaking the query;
            // for example a+b=c goes out as a%2Bb%3Dc.
            EntryManager.post(url + "?checksum=" + URLEncoder.encode(userToken), null, new RequestCallback() {
                public void handleResponse(String result) {
                    if (result != null) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(result);
                            Boolean success = jsonObject.getBoolean("success");
                            LogUtils.d(TAG, "Login result:" + result);
                            if (success != null && success) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                UserInfo loginResult = UserInfo.fromJson(data);
                                // The token is read from data separately after fromJson builds the
                                // rest of the object. A success reply without a data object throws
                                // around here, and the catch reports it as 105.
                                loginResult.token = data.getString("token");
                                if (callback != null) {
                                    callback.onSuccess(loginResult);
                                }
                            } else {
                                String message = jsonObject.getString("message");
                                LogUtils.e(TAG, "Fail:" + message);
                                if (callback != null) {
                                    // Login rejections use code 104 with the server's message,
                                    // which keeps them apart from the 112 used for a null
                                    // response.
                                    callback.onFailed(104, message);
                                }
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onFailed(105, e.getMessage());
                            }
                            LogUtils.e(TAG, "JSONException", e);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(112, "response is null.");
                        }
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * Redeems a code with a GET that carries the code and extra text as encoded query parameters,
     * and returns the server's message on success. The network check runs first, so an offline
     * device fails at once with code 110 and a user-facing message, before any URL is resolved.
     */
    public static void useRedeemCode(String rdkey, String extra, final DataCallback<String> callback) {
        if (!InnerTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "use CDKEY,but network unavailable");
            if (callback != null) {
                callback.onFailed(110, "兑换码使用失败，网络错误，请检查网络网络连接");
            }
            return;
        }
        // A null or empty extra becomes an empty string so that encoding never receives null.
        // rdkey has no such guard and must be non-null.
        if (TextUtils.isEmpty(extra)) {
            extra = "";
        }

        String url = EntryManager.resolveUrl("use_redeem_code");
        if (!TextUtils.isEmpty(url)) {
            // For example, code AB 12 with an empty extra is sent as ?code=AB+12&extra=, since
            // URLEncoder turns spaces into '+'.
            EntryManager.get(url + "?code=" + URLEncoder.encode(rdkey) + "&extra=" + URLEncoder.encode(extra), new RequestCallback() {
                public void handleResponse(String result) {
                    if (result != null) {
                        try {
                            JSONObject obj = JSON.parseObject(result);
                            Boolean success = obj.getBoolean("success");
                            String msg = obj.getString("message");
                            LogUtils.i(TAG, "Use redemptionCode," + success + "  " + msg);
                            if (callback != null) {
                                // Both outcomes carry the server's message: onSuccess receives it
                                // as the result, and a refusal reports it with code 1102.
                                if (success) {
                                    callback.onSuccess(msg);
                                } else {
                                    callback.onFailed(1102, msg);
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.e(TAG, "JSONException", e);
                            if (callback != null) {
                                // Parse failures prefix the exception message with a fixed label
                                // before being reported as code 105.
                                callback.onFailed(105, "数据异常:" + e.getMessage());
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(112, "response is null.");
                        }
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * Posts the pay log and reports only the success flag, as the string true on success. A null
     * response invokes neither callback.
     */
    public static void uploadPayLog(JSONObject payInfo, final DataCallback callback) {
        String url = EntryManager.resolveUrl("upload_pay_log");
        if (!TextUtils.isEmpty(url)) {
            EntryManager.post(url, payInfo.toJSONString(), new RequestCallback() {
                public void handleResponse(String result) {
                    if (result != null) {
                        // JSON.toJSONString on a String logs it as a quoted, escaped JSON string
                        // literal rather than as the raw text.
                        LogUtils.d(TAG, "upload pay log response:" + JSON.toJSONString(result));

                        try {
                            JSONObject jsonObject = JSON.parseObject(result);
                            Boolean success = jsonObject.getBoolean("success");
                            if (success != null && success) {
                                if (callback != null) {
                                    // Concatenating with an empty string turns the Boolean into
                                    // text, so the caller receives "true".
                                    callback.onSuccess(success + "");
                                }
                            } else {
                                if (callback != null) {
                                    // A false flag is sent as result=false and a missing one as
                                    // result=null, both with code 112.
                                    callback.onFailed(112, "result=" + success);
                                }
                            }

                            LogUtils.d(TAG, "upload pay log result:" + success);
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onFailed(105, e.getMessage());
                            }
                            LogUtils.e(TAG, "JSONException", e);
                        }
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * Posts a caller-built body string unchanged and only logs the success flag. There is no
     * callback parameter, so no outcome reaches the caller.
     */
    public static void uploadDeviceInfo(String info) {
        String url = EntryManager.resolveUrl("upload_device_info");
        if (!TextUtils.isEmpty(url)) {
            EntryManager.post(url, info, new RequestCallback() {
                public void handleResponse(String result) {
                    try {
                        if (result != null) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            Boolean success = jsonObject.getBoolean("success");
                            // The flag is only logged; a false or missing value changes nothing
                            // else.
                            LogUtils.d(TAG, "Upload device info result:" + success);
                        } else {
                            LogUtils.e(TAG, "Upload device info failed,response is null.");
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "JSONException", e);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    LogUtils.w(TAG, "Upload device info failed.code=" + code + ",msg=" + msg);
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * Has the same body as requestUrl: a GET with the caller's callback passed through, and
     * nothing sent for a null or empty URL.
     */
    public static void fetchUrl(String url, RequestCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            EntryManager.get(url, callback);
        }
    }

    /**
     * Queries one order's payment outcome by its URL-encoded id; orderId must be non-null. The
     * server's message goes to onSuccess, or to onFailed with code 112. A null response is code
     * 105.
     */
    public static void checkPayResult(String orderId, final DataCallback<String> callback) {
        String url = EntryManager.resolveUrl("check_pay_result");
        if (!TextUtils.isEmpty(url)) {
            EntryManager.get(url + "?orderId=" + URLEncoder.encode(orderId), new RequestCallback() {
                public void handleResponse(String result) {
                    try {
                        if (result != null) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            Boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");
                            if (success != null && success) {
                                if (callback != null) {
                                    callback.onSuccess(message);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(112, message);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(105, "response is null.");
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "JSONException", e);
                        if (callback != null) {
                            // Parse exceptions here report the fixed text data error rather than
                            // the exception's message.
                            callback.onFailed(105, "data error.");
                        }
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * Uses the same reply contract as uploadPayLog: the string true on success, code 112 with
     * result=<flag> otherwise, and no callback for a null response. Here the try also encloses the
     * null check.
     */
    public static void uploadPayResult(JSONObject params, final DataCallback callback) {
        String url = EntryManager.resolveUrl("upload_pay_result");
        if (!TextUtils.isEmpty(url)) {
            EntryManager.post(url, params.toJSONString(), new RequestCallback() {
                public void handleResponse(String result) {
                    try {
                        if (result != null) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            Boolean success = jsonObject.getBoolean("success");
                            if (success != null && success) {
                                if (callback != null) {
                                    callback.onSuccess(success + "");
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(112, "result=" + success);
                                }
                            }

                            LogUtils.d(TAG, "upload pay result:" + success);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onFailed(105, e.getMessage());
                        }
                        LogUtils.e(TAG, "JSONException", e);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * Posts only when both the URL and info are non-empty, so an empty payload never produces a
     * request. The outcome is logged and never reported to the caller.
     */
    public static void uploadLocationInfo(String info) {
        String url = EntryManager.resolveUrl("upload_location_info2");
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(info)) {
            EntryManager.post(url, info, new RequestCallback() {
                public void handleResponse(String result) {
                    try {
                        if (result != null) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            Boolean success = jsonObject.getBoolean("success");
                            LogUtils.d(TAG, "Upload location info result:" + success);
                        } else {
                            LogUtils.e(TAG, "Upload location info failed,response is null.");
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "JSONException", e);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    LogUtils.w(TAG, "Upload location info failed.code=" + code + ",msg=" + msg);
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * Handles replies like uploadPayResult, under the upload_pay_event key: the string true on
     * success, 112 with the flag text on failure, and 105 on parse errors.
     */
    public static void uploadPayEvent(JSONObject payEvent, final DataCallback callback) {
        String url = EntryManager.resolveUrl("upload_pay_event");
        if (!TextUtils.isEmpty(url)) {
            EntryManager.post(url, payEvent.toJSONString(), new RequestCallback() {
                public void handleResponse(String result) {
                    try {
                        if (result != null) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            Boolean success = jsonObject.getBoolean("success");
                            if (success != null && success) {
                                if (callback != null) {
                                    callback.onSuccess(success + "");
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(112, "result=" + success);
                                }
                            }

                            LogUtils.d(TAG, "upload pay event result:" + success);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onFailed(105, e.getMessage());
                        }
                        LogUtils.e(TAG, "JSONException", e);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * Creates an order from params and returns the order id, which the server places directly in
     * data as text. A refusal here uses code 105 with the server's message, so for this call 105
     * covers both refusals and parse errors.
     */
    public static void createPaymentOrder(final JSONObject params, final DataCallback<String> callback) {
        String url = EntryManager.resolveUrl("payment_order");
        if (!TextUtils.isEmpty(url)) {
            EntryManager.post(url, params.toJSONString(), new RequestCallback() {
                public void handleResponse(String result) {
                    if (result != null) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(result);
                            Boolean success = jsonObject.getBoolean("success");
                            if (success != null && success) {
                                // A missing data field yields a null order id, which is still
                                // passed to onSuccess.
                                String orderId = jsonObject.getString("data");
                                if (callback != null) {
                                    callback.onSuccess(orderId);
                                }
                            } else {
                                if (callback != null) {
                                    // Unlike most endpoints in this class, a false or missing
                                    // success flag maps to code 105 rather than 112.
                                    callback.onFailed(105, jsonObject.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onFailed(105, e.getMessage());
                            }
                            LogUtils.e(TAG, "JSONException", e);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(112, "response is null.");
                        }
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }
}
