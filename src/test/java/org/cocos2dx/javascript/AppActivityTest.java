/*
 * Tests the Cocos launcher activity as the SDK host: starting it initialises the core and the ad
 * module with this activity, passes permission results on to the ad module and clears the ad
 * manager on destroy. A second test drives the engine's native-ad bridge and checks that the ad's
 * container gets the asked margins and size and is emptied on close.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.core.ZeusSDK;
import com.zeus.core.api.EntryManager;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void theLauncherStartsTheSdkAndHandsOnItsLifecycle() throws Exception {
        ActivityController<AppActivity> controller = Sdk.startApp();
        AppActivity activity = controller.get();
        assertSame(activity, AppActivity.pThis);
        assertSame(activity.getApplication(), ZeusSDK.getInstance().getApplication());
        assertSame(activity, AresAdSdk.getInstance().getActivity());
        // startApp has waited for the entry list, so user_auth resolves to its URL on the local
        // server.
        assertEquals("http://localhost:8765/yunsdk/v2/client/user/auth", EntryManager.resolveUrl("user_auth"));

        // a denied storage permission reaches the ad module, whose guide shows
        activity.onRequestPermissionsResult(100001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().cancel();

        // Pausing, stopping and destroying the launcher must leave the ad module without an ad
        // manager.
        controller.pause().stop().destroy();
        assertNull(AresAdSdk.getInstance().getAdManager());
    }

    @Test
    public void theEnginesBridgeShowsTheNativeAdWhereAskedAndClosesIt() throws Exception {
        final AppActivity activity = Sdk.startApp().get();
        // The arguments are an ad code id, then x, y, width and height, which the asserts below
        // find as the left and top margins, width and height.
        NativeAd.ShowNativeAds("945100006", 10, 20, 300, 150);
        Sdk.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Sdk.adCallbacks(AdType.NATIVE).contains(AdCallbackType.SHOW_AD);
            }
        });
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The ad's container is taken to be the last child added to the content view.
        FrameLayout container = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(150, params.height);
        assertEquals(1, container.getChildCount());

        NativeAd.closeNativeAds();
        // Closing removes the ad view from the container and reports CLOSE_AD among the native ad
        // callbacks.
        assertEquals(0, container.getChildCount());
        assertTrue(Sdk.adCallbacks(AdType.NATIVE).contains(AdCallbackType.CLOSE_AD));
    }
}
