/*
 * STAND-IN for the app's host: the Android device and the Cocos engine that the game runs in,
 * neither of which is part of this project. Run by the README's start command under Robolectric:
 * it starts the SDK server's stand-in, launches AppActivity from the app's manifest with the
 * shipped settings, turns the main looper long enough for the start's requests and the first
 * ads, makes the engine's call of the native ad bridge, and prints the SDK log.
 */
package stubs.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zeus.sdk.config.SdkConfig;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.NativeAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

import stubs.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** Turns the main looper for the given time, its clock kept with the wall clock. */
    private static void run(long millis) throws InterruptedException {
        for (long time = 0; time < millis; time += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        SdkConfig.init(RuntimeEnvironment.getApplication());
        SdkServer server = SdkServer.start(SdkConfig.getEntry("load_zeus_entry"), new File("stubs/server"));
        try {
            ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
            run(6000);
            // the game's call of the bridge: its native ad at the top left, then closed
            NativeAd.ShowNativeAds("945100006", 0, 0, 640, 320);
            run(3000);
            NativeAd.closeNativeAds();
            run(500);
            app.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
