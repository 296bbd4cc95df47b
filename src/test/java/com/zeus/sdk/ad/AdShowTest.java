/*
 * Drives the ad manager and the TT ad classes through banner, interstitial, interstitial video,
 * reward video, native, native icon, splash and exit ads, in the activity returned by
 * Sdk.startAds(). Results are read two ways: Sdk.adCallbacks(type) lists the AdCallbackType values
 * reported for an ad type in order, and a Heard instance logs what a caller-supplied listener is
 * told. Loading and showing finish asynchronously, so each step waits for a callback count or a
 * listener event, or idles the main looper, before it asserts. Tests that change TT params or
 * network state put them back at the end, so later tests start from the loaded params.
 */
package com.zeus.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bdtt.sdk.wmsdk.TTAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IExitAdListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.dispatch.config.TestParams;
import com.zeus.sdk.ad.manager.AdManager;
import com.zeus.sdk.ad.plugin.AdInnerCallbackListener;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class AdShowTest {

    /** Records what an ad listener hears, in order. */
    static final class Heard implements ISplashAdListener, INativeAdListener, INativeIconAdListener, IExitAdListener {
        /**
         * A synchronized list, since await reads it while the listener callbacks add to it.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        /**
         * The channel is logged with the event, so the splash test can look for "show TT_AD".
         */
        @Override
        public void onAdShow(AdChannel channel) {
            events.add("show " + channel);
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        /**
         * The native, icon and exit tests wait for this plain "show".
         */
        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onAdFailed(String msg) {
            events.add("failed");
        }

        /**
         * Polls through Sdk.await until the named event has been logged at least once; order and
         * repeats are not checked here.
         */
        void await(final String event) throws Exception {
            Sdk.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return events.contains(event);
                }
            });
        }
    }

    /**
     * Compares with >= so callbacks reported after the wanted one still end the wait.
     */
    private static void awaitCallback(final AdType adType, final AdCallbackType callbackType, final int count) throws Exception {
        Sdk.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Collections.frequency(Sdk.adCallbacks(adType), callbackType) >= count;
            }
        });
    }

    private static AdManager manager() {
        return AresAdSdk.getInstance().getAdManager();
    }

    /**
     * Clicks the first child of the newest dialog's content view; the reward test uses this as the
     * interstitial's click.
     */
    private static void clickDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    @Test
    public void bannerShowsInItsContainerAndCloses() throws Exception {
        Activity activity = Sdk.startAds();
        // A READY_AD must come before the show, and hasBannerAd stays true while the banner is up.
        manager().showBannerAd(activity, 1, "main");
        awaitCallback(AdType.BANNER, AdCallbackType.SHOW_AD, 1);
        assertTrue(Sdk.adCallbacks(AdType.BANNER).contains(AdCallbackType.READY_AD));
        assertTrue(manager().hasBannerAd());

        // The looper is idled after closeAd so any queued main-thread work has run before
        // hasBannerAd is checked.
        manager().closeAd(AdType.BANNER);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager().hasBannerAd());
    }

    @Test
    public void bannerWithoutAPositionIdReportsAnError() throws Exception {
        Activity activity = Sdk.startAds();
        // With an empty bannerPosId the show must end in ERROR_AD and leave no banner.
        TestParams.putTT("bannerPosId", "");
        try {
            manager().showBannerAd(activity, 0, "main");
            awaitCallback(AdType.BANNER, AdCallbackType.ERROR_AD, 1);
            assertFalse(manager().hasBannerAd());
        } finally {
            TestParams.reset();
        }
    }

    @Test
    public void interstitialShowsAndCachesTheNext() throws Exception {
        final Activity activity = Sdk.startAds();
        // After the interstitial shows, the manager is expected to load the next one, so
        // hasInterstitialAd turns true while the first is still up; dismissing the dialog then
        // reports CLOSE_AD.
        manager().showInterstitialAd(activity, "pass", false);
        awaitCallback(AdType.INTERSTITIAL, AdCallbackType.SHOW_AD, 1);
        Sdk.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager().hasInterstitialAd(activity, "pass");
            }
        });
        ShadowDialog.getLatestDialog().dismiss();
        awaitCallback(AdType.INTERSTITIAL, AdCallbackType.CLOSE_AD, 1);
    }

    @Test
    public void interstitialShowsEachAdAskedForWhileItLoads() throws Exception {
        Activity activity = Sdk.startAds();
        // Built directly with nothing loaded; each loadAd here must end in a show, the second only
        // after the first dialog is dismissed, bringing SHOW_AD to 2.
        TTInterstitialAd ad = new TTInterstitialAd(activity, TTAdSdk.getAdManager(), "interstitial");
        assertFalse(ad.hasInterstitialAd());
        ad.loadAd();
        awaitCallback(AdType.INTERSTITIAL, AdCallbackType.SHOW_AD, 1);
        ShadowDialog.getLatestDialog().dismiss();
        ad.loadAd();
        awaitCallback(AdType.INTERSTITIAL, AdCallbackType.SHOW_AD, 2);
    }

    @Test
    public void interstitialAsARewardRewardsTheClick() throws Exception {
        final Activity activity = Sdk.startAds();
        // no video to be had: the interstitial serves as the reward ad
        TestParams.putTT("videoPosId", "");
        try {
            // With videoPosId emptied, the test waits for an interstitial to be ready before
            // asking for the reward ad.
            Sdk.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return manager().hasInterstitialAd(activity, "reward");
                }
            });
            // The reward ad must play as the interstitial: SHOW_AD arrives for INTERSTITIAL and
            // never for VIDEO.
            manager().showRewardAd(activity, "reward");
            awaitCallback(AdType.INTERSTITIAL, AdCallbackType.SHOW_AD, 1);
            assertFalse(Sdk.adCallbacks(AdType.VIDEO).contains(AdCallbackType.SHOW_AD));

            // The click on the dialog must give ON_REWARD, with exactly one CLICK_AD reported.
            clickDialog();
            awaitCallback(AdType.INTERSTITIAL, AdCallbackType.ON_REWARD, 1);
            assertEquals(1, Collections.frequency(Sdk.adCallbacks(AdType.INTERSTITIAL), AdCallbackType.CLICK_AD));
            ShadowDialog.getLatestDialog().dismiss();
        } finally {
            TestParams.reset();
        }
    }

    @Test
    public void interstitialVideoShowsOnceReadyAndRefusesASecondShow() throws Exception {
        Activity activity = Sdk.startAds();
        manager().showInterstitialVideoAd(activity, "pass", false);
        awaitCallback(AdType.INTERSTITIAL_VIDEO, AdCallbackType.SHOW_AD, 1);

        // A second show while the first is up must not request another ad: after the looper is
        // idled, REQUEST_AD is still counted once.
        manager().showInterstitialVideoAd(activity, "pass", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(Sdk.adCallbacks(AdType.INTERSTITIAL_VIDEO), AdCallbackType.REQUEST_AD));

        awaitCallback(AdType.INTERSTITIAL_VIDEO, AdCallbackType.CLOSE_AD, 1);
        // By the time this ad closes it has reported no ON_REWARD.
        assertFalse(Sdk.adCallbacks(AdType.INTERSTITIAL_VIDEO).contains(AdCallbackType.ON_REWARD));
    }

    @Test
    public void videosAskedForWhileAPollLoadsShow() throws Exception {
        Activity activity = Sdk.startAds();
        // Each ad is shown before anything is loaded (has... is false right after show), so the
        // show must wait for its own load and then report SHOW_AD.
        TTRewardVideoAd reward = new TTRewardVideoAd(activity, TTAdSdk.getAdManager(), "video");
        reward.show();
        assertFalse(reward.hasVideoAd());
        awaitCallback(AdType.VIDEO, AdCallbackType.SHOW_AD, 1);

        TTFullScreenVideoAd video = new TTFullScreenVideoAd(activity, TTAdSdk.getAdManager(), "video");
        video.show();
        assertFalse(video.hasInterstitialVideoAd());
        awaitCallback(AdType.INTERSTITIAL_VIDEO, AdCallbackType.SHOW_AD, 1);
    }

    @Test
    public void rewardVideoPlaysRewardsClosesAndCachesTheNext() throws Exception {
        final Activity activity = Sdk.startAds();
        Sdk.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager().hasVideoAd(activity, "reward");
            }
        });
        // With a video ready, the reward ad type for "reward" is VIDEO.
        assertEquals(AdType.VIDEO, manager().getRewardAdType(activity, "reward"));

        manager().showRewardAd(activity, "reward");
        awaitCallback(AdType.VIDEO, AdCallbackType.CLOSE_AD, 1);
        awaitCallback(AdType.VIDEO, AdCallbackType.READY_AD, 2);
        // The three callbacks right after the first SHOW_AD must be PLAY_FINISH, ON_REWARD and
        // CLOSE_AD; the awaited second READY_AD shows the next video was loaded after the close.
        List<AdCallbackType> played = Sdk.adCallbacks(AdType.VIDEO);
        int shown = played.indexOf(AdCallbackType.SHOW_AD);
        assertEquals(AdCallbackType.PLAY_FINISH, played.get(shown + 1));
        assertEquals(AdCallbackType.ON_REWARD, played.get(shown + 2));
        assertEquals(AdCallbackType.CLOSE_AD, played.get(shown + 3));

        // shown as a plain video, it gives no reward
        manager().showVideoAd(activity, "reward", false);
        awaitCallback(AdType.VIDEO, AdCallbackType.CLOSE_AD, 2);
        // Across both plays ON_REWARD is counted once, from the reward show alone.
        assertEquals(1, Collections.frequency(Sdk.adCallbacks(AdType.VIDEO), AdCallbackType.ON_REWARD));
    }

    @Test
    public void nativeAdShowsInViewMovesAndClosesOnce() throws Exception {
        final Activity activity = Sdk.startAds();
        FrameLayout container = new FrameLayout(activity);
        Heard heard = new Heard();
        // The ad is placed as the container's first child, and its layout must hold the view whose
        // id is looked up by the name ares_tt_iv_native_ad_img.
        manager().showNativeAdInView(activity, container, "main", heard);
        heard.await("show");
        View layout = container.getChildAt(0);
        assertNotNull(layout.findViewById(activity.getResources().getIdentifier("ares_tt_iv_native_ad_img", "id", activity.getPackageName())));
        awaitCallback(AdType.NATIVE, AdCallbackType.SHOW_AD, 1);

        // Showing the native ad at a position closes the in-view one first (heard logs "close")
        // and reports a second SHOW_AD.
        manager().showNativeAd(activity, "main", true, 20, 10, 20, 0);
        heard.await("close");
        awaitCallback(AdType.NATIVE, AdCallbackType.SHOW_AD, 2);
        Sdk.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager().hasNativeAd(activity, "main");
            }
        });
        // Two hides, yet after idling only two CLOSE_AD are counted in all: one from the move
        // above and one from the first hide, so the repeated hide reports nothing more.
        manager().hideNativeAd();
        manager().hideNativeAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Collections.frequency(Sdk.adCallbacks(AdType.NATIVE), AdCallbackType.CLOSE_AD));
    }

    @Test
    public void nativeAdAskedForWhileAPollLoadsShows() throws Exception {
        Activity activity = Sdk.startAds();
        // No native ad is ready yet; the show must still reach "show" once a load finishes.
        assertFalse(manager().hasNativeAd(activity, "main"));
        Heard heard = new Heard();
        manager().showNativeAdInView(activity, new FrameLayout(activity), "main", heard);
        heard.await("show");
    }

    @Test
    public void nativeAdShownFromItsReadyCallbackShowsOnceAndMovesToAnotherContainer() throws Exception {
        Activity activity = Sdk.startAds();
        final TTNativeAd ad = new TTNativeAd(activity, TTAdSdk.getAdManager());
        final FrameLayout first = new FrameLayout(activity);
        // The listener asks for the ad again from inside its own READY_AD callback; the REQUEST_AD
        // count of 1 below shows that nested call starts no second request.
        ChannelCallbackHelper.getInstance().setAdInnerCallbackListener(new AdInnerCallbackListener() {
            @Override
            public void onAdCallback(AdChannel channel, AdType type, AdCallbackType callbackType, String placementId, boolean isRewardedAd) {
                if (type == AdType.NATIVE && callbackType == AdCallbackType.READY_AD) {
                    ad.loadAd(first, "native");
                }
            }
        });
        ad.loadAd(first, "native");
        awaitCallback(AdType.NATIVE, AdCallbackType.SHOW_AD, 1);
        assertEquals(1, Collections.frequency(Sdk.adCallbacks(AdType.NATIVE), AdCallbackType.REQUEST_AD));

        // The listener is removed first so this load is not asked for twice; the ad must then show
        // again (SHOW_AD 2) and sit as the one child of second.
        ChannelCallbackHelper.getInstance().setAdInnerCallbackListener(null);
        FrameLayout second = new FrameLayout(activity);
        ad.loadAd(second, "native");
        awaitCallback(AdType.NATIVE, AdCallbackType.SHOW_AD, 2);
        assertEquals(1, second.getChildCount());
    }

    @Test
    public void nativeIconShowsHidesAndTellsItsFailures() throws Exception {
        Activity activity = Sdk.startAds();
        Heard heard = new Heard();
        // After one show and hide, two more listeners check failures: an unknown event name, and
        // no network via Sdk.setNetwork(false); each must log "failed".
        manager().showNativeIconAd(activity, "main", true, 10, 10, 0, 0, heard);
        heard.await("show");
        manager().hideNativeIconAd();
        heard.await("close");

        Heard refused = new Heard();
        manager().showNativeIconAd(activity, "no_such_event", true, 10, 10, 0, 0, refused);
        refused.await("failed");
        Sdk.setNetwork(false);
        Heard offline = new Heard();
        manager().showNativeIconAd(activity, "main", true, 10, 10, 0, 0, offline);
        offline.await("failed");
        Sdk.setNetwork(true);
    }

    @Test
    public void splashLoadsShowsAndCloses() throws Exception {
        Activity activity = Sdk.startAds();
        FrameLayout container = new FrameLayout(activity);
        Heard heard = new Heard();
        // asked for again before the first has loaded: the second replaces it
        manager().showSplashAd(activity, null, new FrameLayout(activity), 3000, "launch", new Heard());
        manager().showSplashAd(activity, null, container, 3000, "launch", heard);
        heard.await("close");
        // "loaded" must be the first event, and the show reported with its channel must be TT_AD.
        assertEquals(Collections.singletonList("loaded"), heard.events.subList(0, 1));
        assertTrue(heard.events.contains("show TT_AD"));
        assertFalse(heard.events.contains("failed"));
    }

    @Test
    public void splashFailsOfflineRefusedOrWithoutAPositionId() throws Exception {
        Activity activity = Sdk.startAds();
        Heard refused = new Heard();
        // Three failure causes in turn: an unknown event, an empty splashPosId, and no network;
        // the offline case must fail without ever logging "loaded".
        manager().showSplashAd(activity, null, new FrameLayout(activity), 3000, "no_such_event", refused);
        refused.await("failed");

        TestParams.putTT("splashPosId", "");
        try {
            Heard noId = new Heard();
            manager().showSplashAd(activity, null, new FrameLayout(activity), 3000, "launch", noId);
            noId.await("failed");
        } finally {
            TestParams.reset();
        }

        Sdk.setNetwork(false);
        Heard offline = new Heard();
        manager().showSplashAd(activity, null, new FrameLayout(activity), 3000, "launch", offline);
        offline.await("failed");
        Sdk.setNetwork(true);
        assertFalse(offline.events.contains("loaded"));
    }

    @Test
    public void exitAdShowsRightAfterTheStartAndTellsItsClose() throws Exception {
        Activity activity = Sdk.startAds();
        // An exit ad is expected to be ready straight after startAds; the loop shows and closes it
        // twice, so one must be available again after the first close.
        assertTrue(manager().hasExitAd("exit"));
        int close = activity.getResources().getIdentifier("ares_tt_iv_native_ad_close", "id", activity.getPackageName());
        for (int i = 0; i < 2; i++) {
            Heard heard = new Heard();
            manager().showExitAd(activity, "exit", heard);
            heard.await("show");
            // Closing is a click on the view whose id is looked up in the activity by the name
            // ares_tt_iv_native_ad_close.
            activity.findViewById(close).performClick();
            heard.await("close");
            assertFalse(heard.events.contains("failed"));
        }
    }
}
