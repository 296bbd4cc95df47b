/*
 * Holds the SDK's configuration as static state that init fills in from packaged assets,
 * application metadata and the APK's own zip entries. init loads the developer properties first,
 * and whether that file has any entries decides needPackage, which several getters check before
 * they read params. The developer, ad and entry assets are decrypted with CodecHelper and then
 * Base64-decoded before parsing, while other property files are read as plain UTF-8. Most getters
 * read params lazily and cache the result in a static field, so init must run before them, or they
 * fall back to defaults.
 */
package com.zeus.sdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.codec.CodecHelper;
import com.zeus.core.support.report.LaunchReporter;
import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.IoUtils;
import com.zeus.core.ZeusSDK;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.plugin.PluginManager;
import com.zeus.core.utils.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SdkConfig {
    private static final String TAG = SdkConfig.class.getName();

    /**
     * Set only by initDebugFlags: forced true for a test host, otherwise taken from ZEUS_DEBUG.
     */
    private static boolean debug = false;
    private static boolean testMode = false;
    private static String appKey = "";
    private static String host = "";
    /**
     * True until init finds a non-empty developer config, and then getChannel, getChannelName,
     * getAppKey and getHost return built-in test values.
     */
    private static boolean needPackage = true;
    /**
     * Cached once built, so later changes to host or channel do not reach it.
     */
    private static String callbackUrl = "";
    private static int channel = 0;
    /**
     * Cache for getChannelId; 0 means unresolved, so a missing channel entry is looked up again on
     * every call.
     */
    private static int channelId;
    private static String channelName = "";
    /**
     * Entries from the encrypted zeus_entry asset, null until init has run.
     */
    private static Map<String, String> entryMap;

    private static SDKParams params;
    private static Bundle metaData;
    private static Map<String, Map<String, String>> adConfig;

    /**
     * Lines are joined with no separator, so an asset holding "a\nb" comes back as "ab". Returns
     * null, not an empty string, when the asset cannot be opened or read.
     */
    public static String readAsset(Context context, String fileName) {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufReader = null;
        String res = null;

        try {
            inputStreamReader = new InputStreamReader(context.getAssets().open(fileName));
            bufReader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder result = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }
            res = result.toString();
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception:" + fileName + " Config File Not Found.");
        } finally {
            IoUtils.close(bufReader);
            IoUtils.close(inputStreamReader);
        }
        return res;
    }

    public static String getEntry(String key) {
        // Returns null for an empty key, before init, or when the key is absent.
        if (!TextUtils.isEmpty(key) && entryMap != null) {
            return entryMap.get(key);
        }
        return null;
    }

    public static void init(Context context) {
        LogUtils.i(TAG, "Init platform params....v2.8.3");
        // Reset first so that a second init without a developer config goes back to test values.
        needPackage = true;
        Map<String, String> map = SdkConfig.loadProperties(context, "ares_developer_config.properties");
        if (null != map && !map.isEmpty()) {
            needPackage = false;
        }
        // Only the exact lower-case string "true" loads the ad config; otherwise adConfig keeps
        // whatever value it already had.
        if (map != null && !map.isEmpty() && "true".equals(map.get("ZEUS_SDK_ADD_AD"))) {
            adConfig = SdkConfig.loadAdConfig(context, "ares_ad_config.properties");
        }
        // params must exist before initDebugFlags, because that method reaches params through
        // getHost.
        params = new SDKParams(map);
        initDebugFlags();
        metaData = readMetaData(context);
        PluginManager.getInstance().init(context);
        entryMap = SdkConfig.loadProperties(context, "zeus_entry");
    }

    public static boolean isTestMode() {
        return testMode;
    }

    /**
     * Reads the suffix of the first META-INF/Zeus_Channel_ entry, for example 1024 from
     * META-INF/Zeus_Channel_1024. A suffix that is not a number makes Integer.valueOf throw
     * NumberFormatException out of this method.
     */
    public static int getChannelId(Context context) {
        if (channelId > 0) {
            return channelId;
        }
        String cid = SdkConfig.readApkChannel(context, "Zeus_Channel_");
        if (!TextUtils.isEmpty(cid)) {
            channelId = Integer.valueOf(cid);
        } else {
            channelId = 0;
        }
        return channelId;
    }

    /**
     * URLConnection.getDate gives the response Date header in milliseconds, or 0 when the header
     * is absent. I/O errors are logged and also give 0.
     */
    private static long fetchServerTime(String testUrl) {
        long serverDate = 0L;
        try {
            URL url = new URL(testUrl);
            URLConnection uc = url.openConnection();
            uc.connect();
            serverDate = uc.getDate();
        } catch (IOException e) {
            LogUtils.e(TAG, "IOException", e);
        }
        return serverDate;
    }

    /**
     * Never returns null: any failure is logged and yields the empty map, or the entries collected
     * before the failure.
     */
    public static Map<String, String> loadProperties(Context context, String fileName) {
        InputStream input = null;
        Map<String, String> properMap = new HashMap<>();
        Properties properties = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            properties = new Properties();
            // Only these three asset names take the decrypt-then-Base64 path; any other name is
            // parsed directly as a UTF-8 properties file.
            if (!fileName.equals("ares_developer_config.properties") && !fileName.equals("ares_ad_config.properties") && !fileName.equals("zeus_entry")) {
                input = context.getAssets().open(fileName);
                properties.load(new InputStreamReader(input, "UTF-8"));
            } else {
                // These assets are stored encrypted and Base64-encoded
                input = context.getAssets().open(fileName);
                byteArrayOutputStream = new ByteArrayOutputStream();
                int size = -1;
                byte[] buffer = new byte[1024];
                while ((size = input.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, size);
                }
                byteArrayOutputStream.flush();
                String assetText = new String(byteArrayOutputStream.toByteArray(), "UTF-8");
                // An empty asset loads no properties and gives an empty map, which for the
                // developer config leaves needPackage true.
                if (!TextUtils.isEmpty(assetText)) {
                    String appProperties = CodecHelper.decrypt(assetText);
                    byte[] bytes = Base64Utils.decode(appProperties);
                    InputStreamReader inputStreamReader = new InputStreamReader(new ByteArrayInputStream(bytes), "UTF-8");
                    properties.load(inputStreamReader);
                } else {
                    LogUtils.e(TAG, "read " + fileName + " file error.");
                }
            }

            Set<Map.Entry<Object, Object>> entries = properties.entrySet();
            Iterator<Map.Entry<Object, Object>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Object, Object> entry = iterator.next();
                // Keys and values are trimmed. If two keys become equal after trimming, whichever
                // the Properties hash table yields first is kept.
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!properMap.containsKey(key)) {
                    properMap.put(key, value);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Developer Properties File Not Found." + fileName + ":" + e);
        } finally {
            IoUtils.close(byteArrayOutputStream);
            IoUtils.close(input);
        }
        return properMap;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static SDKParams getParams() {
        return params;
    }

    /**
     * Only accepts the file name ares_ad_config.properties and returns null for any other name or
     * a null context. The decoded text must be a JSON array of objects whose values are all
     * strings. A non-string value throws ClassCastException, and the catch turns that into a null
     * result for the whole file.
     */
    public static Map<String, Map<String, String>> loadAdConfig(Context context, String fileName) {
        if (context != null && !TextUtils.isEmpty(fileName) && fileName.equals("ares_ad_config.properties")) {
            InputStream input = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            String assetText = null;
            String adValue = null;
            try {
                input = context.getAssets().open(fileName);
                byteArrayOutputStream = new ByteArrayOutputStream();
                int size;
                byte[] buffer = new byte[1024];
                while ((size = input.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, size);
                }
                byteArrayOutputStream.flush();
                assetText = new String(byteArrayOutputStream.toByteArray(), "UTF-8");
                if (!TextUtils.isEmpty(assetText)) {
                    adValue = CodecHelper.decrypt(assetText);
                    byte[] bytes = Base64Utils.decode(adValue);
                    adValue = new String(bytes, "UTF-8");
                    if (!TextUtils.isEmpty(adValue)) {
                        // JSON.parseArray can return null for blank input, which leads to the null
                        // return at the end.
                        JSONArray array = JSON.parseArray(adValue);
                        if (array != null) {
                            // Ad settings keyed by their "adChannel" value
                            Map<String, Map<String, String>> result = new HashMap<>();
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Set<Map.Entry<String, Object>> adSet = object.entrySet();
                                Map<String, String> adMap = new HashMap<>();
                                String channel = null;
                                for (Map.Entry<String, Object> entry : adSet) {
                                    if ("adChannel".equals(entry.getKey())) {
                                        channel = (String) entry.getValue();
                                    }
                                    adMap.put(entry.getKey(), (String) entry.getValue());
                                }
                                // Objects without an adChannel are dropped, and a repeated
                                // adChannel overwrites the earlier object with the same key.
                                if (!TextUtils.isEmpty(channel)) {
                                    result.put(channel, adMap);
                                }
                            }
                            return result;
                        }
                    }
                } else {
                    LogUtils.e(TAG, "read " + fileName + " file error.");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "Developer Properties File Not Found." + fileName + ":" + e);
            } finally {
                IoUtils.close(byteArrayOutputStream);
                IoUtils.close(input);
            }
        }
        return null;
    }

    /**
     * A missing flag or any value other than "false" (ignoring case) counts as offline, so only an
     * explicit false means online.
     */
    public static boolean isOfflineGame(Context context) {
        String isOffline = getMetaString(context, "is_offline_game");
        return TextUtils.isEmpty(isOffline) || !"false".equalsIgnoreCase(isOffline);
    }

    /**
     * Falls back to an empty Bundle, so callers never get null, even for a null context or an
     * unknown package.
     */
    private static Bundle readMetaData(Context context) {
        Bundle data = null;
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null && applicationInfo.metaData != null) {
                        data = applicationInfo.metaData;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.e(TAG, "NameNotFoundException", e);
            }
        }
        return data == null ? new Bundle() : data;
    }

    /**
     * Reads the manifest metadata again on each call rather than using the cached copy. Non-string
     * values are turned into text by concatenation, for example an integer 5 becomes "5".
     */
    public static String getMetaString(Context context, String key) {
        Bundle metaData = readMetaData(context);
        if (metaData != null && metaData.containsKey(key)) {
            return "" + metaData.get(key);
        }
        return null;
    }

    public static Map<String, Map<String, String>> getAdConfig() {
        return adConfig;
    }

    public static Bundle getCachedMetaData() {
        return metaData;
    }

    /**
     * Looks for an APK entry under META-INF/ whose name starts with the given prefix
     * and returns the part of the entry name after the prefix.
     */
    public static String readApkChannel(Context context, String prefix) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String srcDir = applicationInfo.sourceDir;
        String entryPrefix = "META-INF/" + prefix;
        ZipFile zipFile = null;
        String channel = null;
        ZipEntry zipEntry = null;
        try {
            zipFile = new ZipFile(srcDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                zipEntry = entries.nextElement();
                String fullName = zipEntry.getName();
                if (fullName.startsWith(entryPrefix)) {
                    channel = fullName;
                    break;
                }
            }
            // TextUtils.isEmpty treats null and "" alike, so channel is null here when no entry
            // matched.
            channel = !TextUtils.isEmpty(channel) ? channel : null;

            if (channel != null) {
                String[] split = channel.split("_");
                // A name with no underscore yields null. Otherwise everything after the prefix is
                // returned, including any later underscores.
                if (split != null && split.length >= 2) {
                    // Strips "META-INF/" plus the prefix, leaving only the suffix; with the prefix
                    // passed by getChannelId, META-INF/Zeus_Channel_1024 gives "1024".
                    channel = channel.substring(entryPrefix.length());
                } else {
                    channel = null;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception", e);
            channel = null;
        } finally {
            // Closing is separate from the main try so a close failure is only logged and does not
            // replace the result already found.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    LogUtils.e(TAG, "Exception", e);
                }
            }
        }
        return channel;
    }

    public static int getChannel() {
        // Test configurations always report channel 0, whatever params hold.
        if (needPackage) {
            return 0;
        }
        // A configured value of 0 cannot be told apart from not yet loaded, so it is read again on
        // each call.
        if (channel == 0 && params != null && params.contains("ZEUS_CHANNEL")) {
            channel = params.getInt("ZEUS_CHANNEL");
        }
        return channel;
    }

    public static String getChannelName() {
        // The test name is set on every call, so the params branch below is skipped while
        // needPackage is true.
        if (isNeedPackage()) {
            channelName = "test";
        }
        if (TextUtils.isEmpty(channelName) && params != null && params.contains("ZEUS_CHANNEL_NAME")) {
            String value = params.getString("ZEUS_CHANNEL_NAME");
            // A key that is present but empty becomes "unknown", and the value is then trimmed and
            // cached.
            if (TextUtils.isEmpty(value)) {
                value = "unknown";
            }
            channelName = value.trim();
        }
        return channelName;
    }

    public static int getAppId() {
        // Without params or the key, 0 is returned.
        if (params != null && params.contains("ZEUS_APPID")) {
            return params.getInt("ZEUS_APPID");
        }
        return 0;
    }

    /**
     * Depends on ZeusSDK already holding the Application; it is the key that getAppKey returns in
     * test mode.
     */
    public static String getPackageName2() {
        return ZeusSDK.getInstance().getApplication().getPackageName();
    }

    public static String getAppKey() {
        if (isNeedPackage()) {
            appKey = getPackageName2();
        }
        // The first non-empty value is cached, so later changes to params are not seen.
        if (TextUtils.isEmpty(appKey) && params != null && params.contains("ZEUS_APPKEY")) {
            appKey = params.getString("ZEUS_APPKEY");
        }
        return appKey;
    }

    public static String getHost() {
        // In test mode this host also makes initDebugFlags switch on debug and testMode, because
        // it starts with "test".
        if (isNeedPackage()) {
            host = "test.sdk.example";
        }

        if (TextUtils.isEmpty(host) && params != null && params.contains("ZEUS_HOST")) {
            host = params.getString("ZEUS_HOST");
        }
        return host;
    }

    public static boolean isExtraAuth() {
        // The comparison ignores case, unlike isAddAd, isAddSelfAd and isAddPush, which need the
        // exact string "true".
        if (params != null && params.contains("ZEUS_SDK_EXTRA_AUTH")) {
            return "true".equalsIgnoreCase(params.getString("ZEUS_SDK_EXTRA_AUTH"));
        }
        return false;
    }

    public static boolean isServerOrder() {
        if (params != null && params.contains("ZEUS_SDK_SERVER_ORDER")) {
            return "true".equalsIgnoreCase(params.getString("ZEUS_SDK_SERVER_ORDER"));
        }
        return false;
    }

    public static String getCustomParam() {
        if (params != null && params.contains("ZEUS_DEV_CUSTOM_PARAM")) {
            return params.getString("ZEUS_DEV_CUSTOM_PARAM");
        }
        return null;
    }

    public static String getCallbackUrl() {
        if (TextUtils.isEmpty(callbackUrl)) {
            // Built from getHost, getChannelName and getChannel, so in test mode it uses the test
            // host, name "test" and channel 0.
            callbackUrl = "http://" + getHost() + "/" + "yunsdk/paycallback/" + getChannelName() + "/" + getChannel();
        }
        LogUtils.d(TAG, "callbackurl:" + callbackUrl);
        return callbackUrl;
    }

    public static boolean isNeedPackage() {
        return needPackage;
    }

    /**
     * Tries a fixed external URL first and uses the configured host only if that gives no date.
     * The result is epoch milliseconds, or 0 when both fail; the network calls run on the calling
     * thread.
     */
    public static long getServerTime() {
        String testUrl = "http://www.baidu.com";
        long serverTime = fetchServerTime(testUrl);
        if (serverTime <= 0) {
            testUrl = "http://" + getHost();
            serverTime = fetchServerTime(testUrl);
        }
        return serverTime;
    }

    public static void reportLaunch() {
        // Reports the package name and the channel name, which is "test" while needPackage is
        // true.
        LaunchReporter.report(SdkConfig.getPackageName2(), getChannelName());
    }

    public static boolean isAddAd() {
        if (params != null && params.contains("ZEUS_SDK_ADD_AD")) {
            return "true".equals(params.getString("ZEUS_SDK_ADD_AD"));
        }
        return false;
    }

    public static boolean isAddSelfAd() {
        if (params != null && params.contains("ZEUS_SDK_ADD_SELF_AD")) {
            return "true".equals(params.getString("ZEUS_SDK_ADD_SELF_AD"));
        }
        return false;
    }

    public static boolean isAddPush() {
        if (params != null && params.contains("ZEUS_SDK_ADD_PUSH")) {
            return "true".equals(params.getString("ZEUS_SDK_ADD_PUSH"));
        }
        return false;
    }

    public static String getOrientation() {
        if (params != null && params.contains("GAME_ORIENTATION")) {
            return params.getString("GAME_ORIENTATION");
        }
        return null;
    }

    public static boolean isAppMode() {
        if (params != null && params.contains("GameOrApp")) {
            // App mode is on only when GameOrApp is exactly "false"; a missing key or any other
            // value means game mode.
            return "false".equals(params.getString("GameOrApp"));
        }
        return false;
    }

    public static Map<Integer, String> getPluginMap() {
        return PluginManager.getInstance().getPluginMap();
    }

    /**
     * The host check comes first, so a host starting with "test" turns on debug even when
     * ZEUS_DEBUG is false. This call to getHost also fills the cached host field.
     */
    private static void initDebugFlags() {
        String host = getHost();
        if (host != null && host.startsWith("test")) {
            debug = true;
            testMode = true;
        } else {
            testMode = false;
            if (params != null && params.contains("ZEUS_DEBUG")) {
                debug = "true".equalsIgnoreCase(params.getString("ZEUS_DEBUG"));
            } else {
                debug = false;
            }
        }
        LogUtils.d(TAG, "check debug, needPackage:" + needPackage + " host:" + host);
    }
}
