package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.config.SdkConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.javascript.AppActivity;

import stubs.server.SdkServer;

/**
 * Test support: the server stand-in, the core's start and waiting on the main looper.
 */
public final class Sdk {
    /**
     * One server for the whole JVM, shared by every test.
     */
    private static SdkServer server;

    /** The server stand-in, started once at the address of the zeus_entry setting. */
    public static synchronized SdkServer server() throws IOException {
        if (server == null) {
            // Config is read first, since the server's address is the load_zeus_entry setting.
            SdkConfig.init(RuntimeEnvironment.getApplication());
            // Its files are read from stubs/server under the working directory.
            server = SdkServer.start(SdkConfig.getEntry("load_zeus_entry"), new File("stubs/server"));
        }
        return server;
    }

    /** The core's start from an activity, as the app makes it; waits for the entry list and switches. */
    public static Activity startCore() throws Exception {
        server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init returns before the loads end; the wait is on the two cache keys they fill.
        ZeusSDK.getInstance().init(activity);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ZeusCache.getInstance().getString("core_entry_data") != null
                        && ZeusCache.getInstance().getString("core_zeus_config") != null;
            }
        });
        return activity;
    }

    /**
     * Turns the main looper, its clock 50 ms on at each turn, until the condition holds, for at
     * most ten seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline counts wall time, not looper time, so background work that never finishes
        // fails after ten seconds of real time.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A short real sleep gives network and worker threads time to post their results.
            Thread.sleep(5);
        }
    }

    /** The ad module's start after the core's; waits for the ad config and the TT ad params. */
    public static Activity startAds() throws Exception {
        Activity activity = startCore();
        AresAdSdk.getInstance().init(activity);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PluginTools.getFromPref("ad_config") != null && PluginTools.getFromPref("ad_param_tt") != null;
            }
        });
        return activity;
    }

    /** The app's start: its launcher built from the manifest; waits as startAds does. */
    public static ActivityController<AppActivity> startApp() throws Exception {
        server();
        // setup runs the launcher through create, start and resume; the launcher starts the core
        // and ads itself, so only the wait is needed here.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ZeusCache.getInstance().getString("core_entry_data") != null
                        && PluginTools.getFromPref("ad_config") != null && PluginTools.getFromPref("ad_param_tt") != null;
            }
        });
        return controller;
    }

    /** The callbacks that the ad wrappers reported for the ad type, oldest first. */
    public static List<AdCallbackType> adCallbacks(AdType adType) {
        List<AdCallbackType> types = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ChannelCallbackHelper.class.getName())) {
            // Each line reads "ad callback:" then comma-separated fields: the second is the ad
            // type name, the third the callback name.
            String[] parts = item.msg.substring("ad callback:".length()).split(",");
            if (parts[1].equals(adType.name())) {
                types.add(AdCallbackType.valueOf(parts[2]));
            }
        }
        return types;
    }

    /** Turns the device's network on (a connected Wi-Fi) or off. */
    public static void setNetwork(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A callback that records what it hears. */
    public static final class Result<T> implements DataCallback<T> {
        /**
         * Volatile, since callbacks may come on another thread while await polls on the test
         * thread.
         */
        public volatile boolean done;
        public volatile T data;
        public volatile int code;
        public volatile String msg;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailed(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        /**
         * Returns this, so a call reads as result.await().data.
         */
        public Result<T> await() throws Exception {
            Sdk.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done;
                }
            });
            return this;
        }
    }
}
