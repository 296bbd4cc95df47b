/*
 * A Volley HTTP stack that stamps every request with two identity headers and, except for the
 * login call, a session token. The constructor reads app, channel and device data once, builds
 * both agent strings from it and hands them to SessionManager, so those values stay fixed for the
 * life of the instance. For HTTPS connections, createConnection narrows hostname checking to one
 * domain suffix on top of the platform's default check.
 */
package com.zeus.core.api;

import android.content.Context;
import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.zeus.core.storage.AppSignature;
import com.zeus.core.storage.DeviceUuid;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.sdk.server.SessionManager;
import com.zeus.core.utils.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;

public class AresHurlStack extends HurlStack {
    private static final String TAG = AresHurlStack.class.getName();

    private Context context;
    private String appId;
    private String channelId;
    private int platformId;
    private String deviceId;
    private String packageName;
    private String deviceHash;

    private String selfAgent;
    private String customAgent;

    public AresHurlStack(Context context, SSLSocketFactory sslSocketFactory) {
        // No URL rewriter is passed, so request URLs reach createConnection unchanged; the socket
        // factory applies to HTTPS connections.
        super(null, sslSocketFactory);
        this.context = context;
        appId = SdkConfig.getAppKey();
        channelId = SdkConfig.getChannelName();
        platformId = SdkConfig.getChannel();
        deviceId = DeviceUuid.getUuid(context);
        packageName = context.getPackageName();
        deviceHash = AppSignature.hash(AppSignature.getSignature(context));

        selfAgent = buildSelfAgent();
        customAgent = buildCustomAgent();
        // SessionManager gets the same strings that performRequest sends, so both sides report
        // identical agent values.
        SessionManager.setUserAgents(selfAgent, customAgent);
    }

    /**
     * Joins OS release, SDK name, manufacturer and model, e.g. "Android" + "13" gives
     * "Android13/AresSDK/<maker>/<model>" with no separator after "Android".
     */
    private String buildSelfAgent() {
        StringBuilder builder = new StringBuilder();
        builder.append("Android");
        builder.append(Build.VERSION.RELEASE);
        builder.append("/");
        builder.append("AresSDK");
        builder.append("/");
        builder.append(Build.MANUFACTURER);
        builder.append("/");
        builder.append(Build.MODEL);
        LogUtils.d(TAG, "Self-Agent:" + builder.toString());
        return builder.toString();
    }

    /**
     * 格式: AresSDK/[appId]/[包名]/[deviceId]/[SDK 版本]/[channelId]/[platformId]/[deviceHash]
     */
    private String buildCustomAgent() {
        StringBuilder builder = new StringBuilder();
        builder.append("AresSDK");
        builder.append("/");
        builder.append(appId);
        builder.append("/");
        builder.append(packageName);
        builder.append("/");
        builder.append(deviceId);
        builder.append("/");
        // The leading "v" is stripped so this field holds only the dotted version number.
        builder.append("v2.8.3".replace("v", ""));
        builder.append("/");
        builder.append(channelId);
        builder.append("/");
        builder.append(platformId);
        builder.append("/");
        builder.append(deviceHash);
        LogUtils.d(TAG, "Custom-UA:" + builder.toString());
        return builder.toString();
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Redirect handling follows the JVM-wide default rather than a per-request choice.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        if ("https".equals(url.getProtocol())) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            httpsConnection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String host, SSLSession session) {
                    // Both conditions must hold: the host must end with the expected suffix and
                    // also pass the platform's standard certificate-to-host check.
                    return host.endsWith("sdkhost.example")
                            && HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                }
            });
        }
        return connection;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws AuthFailureError, IOException {
        if (additionalHeaders == null) {
            additionalHeaders = new HashMap<>();
        }
        // put replaces any caller-supplied header of the same name, and the caller's map itself is
        // modified.
        additionalHeaders.put("Self-Agent", selfAgent);
        additionalHeaders.put("Custom-UA", customAgent);

        String url = request.getUrl();
        // Every URL except the login endpoint carries the stored token; a null URL gets neither
        // the token nor the lookup.
        if (url != null && !url.contains("/yunsdk/client/user/login")) {
            String token = SessionManager.getToken(context);
            additionalHeaders.put("token", token);
        }
        return super.performRequest(request, additionalHeaders);
    }
}
