/*
 * Shows a native ad from the SDK inside a container supplied by the caller, reusing one layout
 * inflated in the constructor with an image, a close button and a logo. loadAd(container, codeId)
 * stores the target and asks for a show, while loadAd(true) only caches. mIsLoading lets one
 * request run at a time. onNativeAdLoad stores the ad, marks it ready and shows it unless the
 * pending request was cache-only. show binds the logo, dislike dialog, click tracking and image,
 * then schedules a cache load two seconds later so the next ad is waiting.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bdtt.sdk.wmsdk.AdSlot;
import com.bdtt.sdk.wmsdk.TTAdDislike;
import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTImage;
import com.bumptech.glide.Glide;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;

import java.util.ArrayList;
import java.util.List;

public class TTNativeAd {

    private static final String TAG = TTNativeAd.class.getName();

    private Activity mActivity;
    private TTAdNative mTTAdNative;
    private com.bdtt.sdk.wmsdk.TTNativeAd mNativeAd;
    private String mNativePosId;
    private boolean mIsLoading;
    private ViewGroup mContainer;
    private boolean mReady = false;
    private boolean mShowing;
    private boolean mCache = false;
    private View mNativeAdInteractionContainer;
    private ImageView mNativeAdInteractionImg;
    private ImageView mNativeAdInteractionClose;
    private ImageView mNativeAdInteractionLogo;
    private String mEventType;
    private boolean mIsReward;

    public TTNativeAd(Activity activity, TTAdManager sdkManager) {
        mActivity = activity;
        sdkManager.requestPermissionIfNecessary(activity);
        mTTAdNative = sdkManager.createAdNative(activity);
        // Layout and view ids are looked up by name at run time in the host package, so those
        // resources must exist in the app; a layout name that is not found gives id 0 and
        // inflation fails.
        mNativeAdInteractionContainer = LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("ares_tt_layout_native_interaction", "layout", activity.getPackageName()), null, false);
        mNativeAdInteractionImg = (ImageView) mNativeAdInteractionContainer.findViewById(activity.getResources().getIdentifier("ares_tt_iv_native_ad_img", "id", activity.getPackageName()));
        mNativeAdInteractionClose = (ImageView) mNativeAdInteractionContainer.findViewById(activity.getResources().getIdentifier("ares_tt_iv_native_ad_close", "id", activity.getPackageName()));
        mNativeAdInteractionLogo = (ImageView) mNativeAdInteractionContainer.findViewById(activity.getResources().getIdentifier("ares_tt_iv_native_ad_logo", "id", activity.getPackageName()));
    }

    /**
     * Reports whether a loaded ad waits unshown. When none does, it posts a cache load and still
     * returns false for this call.
     */
    public boolean hasNativeAd() {
        if (mNativeAd != null && mReady) {
            LogUtils.d(TAG, "hasNativeAd:true");
            return true;
        } else {
            LogUtils.d(TAG, "hasNativeAd:false");
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(true);
                }
            });
            return false;
        }
    }

    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    //销毁广告
    public void destroyAd() {
        // The loader is nulled, so later loadAd calls do nothing and show refuses to run.
        // hideNativeAd still clears the container and reports a close if an ad was on screen.
        mNativeAd = null;
        mTTAdNative = null;
        mActivity = null;
        hideNativeAd();
    }

    /**
     * Clears and hides the container whenever one is set. CLOSE_AD is reported only when onAdShow
     * has marked an ad on screen, and the flag is reset here, so repeated hides report a single
     * close.
     */
    public void hideNativeAd() {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mShowing) {
            mShowing = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLOSE_AD, 0, "native ad close.", AdType.NATIVE, mEventType, mIsReward);
        }
    }

    /**
     * Stores the container and placement used by every later load and show, then makes a show
     * request.
     */
    public void loadAd(ViewGroup container, String codeId) {
        mContainer = container;
        mNativePosId = codeId;
        loadAd(false);
    }

    public void loadAd(boolean isCache) {
        // A cache load does not cancel a show that waits for the ad in flight.
        mCache = isCache && (mCache || !mIsLoading);
        // Example: loadAd(false) with nothing loading sets mCache false and starts a request. A
        // loadAd(true) before that request returns sees mIsLoading true and mCache false, so
        // mCache stays false and the ad shows when it arrives. A cache call with nothing in flight
        // sets mCache true.
        if (mTTAdNative != null) {
            // With an ad ready, a show request shows it and a cache request does nothing.
            // Otherwise a load starts, and REQUEST_AD is reported only when no request is already
            // in flight.
            if (mNativeAd != null && mReady) {
                if (!isCache) {
                    show();
                    mReady = false;
                }
            } else {
                if (!mIsLoading) {
                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, 0, "native ad request.", AdType.NATIVE, mEventType, mIsReward);
                }
                loadInteractionAd(mNativePosId);
            }
        }
    }

    private void show() {
        // Each ad is shown once: mReady is cleared before binding, so a second show without a new
        // load does nothing. Without a container, the ad is still marked used and the next load is
        // still scheduled.
        if (mTTAdNative != null && mNativeAd != null && mReady) {
            mReady = false;
            if (mContainer != null) {
                mContainer.removeAllViews();
                mContainer.setVisibility(View.VISIBLE);
                // The same inflated view is moved into the container each time, so any old views
                // are removed first, and the view leaves a container that it was shown in before.
                if (mNativeAdInteractionContainer.getParent() != null) {
                    ((ViewGroup) mNativeAdInteractionContainer.getParent()).removeView(mNativeAdInteractionContainer);
                }
                mContainer.addView(mNativeAdInteractionContainer);
                mNativeAdInteractionLogo.setImageBitmap(mNativeAd.getAdLogo());
                bindDislikeAction(mNativeAd);
                bindViewInteraction(mNativeAd);
                loadAdImage(mNativeAd);
            }
            // pre-cache the next ad
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    // Runs two seconds after show. mReady is false by then, so this starts a
                    // cache-only request unless one is already in flight.
                    loadAd(true);
                }
            }, 2000L);
        }
    }

    private void bindDislikeAction(com.bdtt.sdk.wmsdk.TTNativeAd ad) {
        // The dislike dialog comes from this ad. Choosing a reason hides the ad through
        // hideNativeAd, and the close image opens the dialog when the ad provides one.
        final TTAdDislike ttAdDislike = ad.getDislikeDialog(mActivity);
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    hideNativeAd();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Each show sets a new click listener, so the close button opens the dialog of the ad now
        // on screen.
        mNativeAdInteractionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ttAdDislike != null) {
                    ttAdDislike.showDislikeDialog();
                }
            }
        });
    }

    private void bindViewInteraction(com.bdtt.sdk.wmsdk.TTNativeAd ad) {
        // The image view is given both as the click view and as the creative view. The container
        // and the close image are also passed to the SDK's registration call.
        List<View> clickViewList = new ArrayList<View>();
        clickViewList.add(mNativeAdInteractionImg);

        List<View> creativeViewList = new ArrayList<View>();
        creativeViewList.add(mNativeAdInteractionImg);

        ad.registerViewForInteraction(mContainer, clickViewList, creativeViewList, mNativeAdInteractionClose, new com.bdtt.sdk.wmsdk.TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, com.bdtt.sdk.wmsdk.TTNativeAd ad) {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLICK_AD, 0, "native ad click.", AdType.NATIVE, mEventType, mIsReward);
            }

            @Override
            public void onAdCreativeClick(View view, com.bdtt.sdk.wmsdk.TTNativeAd ad) {
                // Creative clicks report the same CLICK_AD event as plain clicks.
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLICK_AD, 0, "native ad click.", AdType.NATIVE, mEventType, mIsReward);
            }

            @Override
            public void onAdShow(com.bdtt.sdk.wmsdk.TTNativeAd ad) {
                // mShowing set here is what lets hideNativeAd report a close later.
                mShowing = true;
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.SHOW_AD, 0, "native ad show.", AdType.NATIVE, mEventType, mIsReward);
            }
        });
    }

    private void loadAdImage(com.bdtt.sdk.wmsdk.TTNativeAd ad) {
        // Only the first image is used. A null or empty list, or an invalid image, leaves the
        // image view showing whatever it held before.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(mActivity).load(image.getImageUrl()).into(mNativeAdInteractionImg);
            }
        }
    }

    private void loadInteractionAd(String codeId) {
        // Calls made while a request is in flight are ignored. The slot asks for one ad of native
        // type 2 with a 1080x1920 image size.
        if (!mIsLoading) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setNativeAdType(2)
                    .setAdCount(1)
                    .build();
            mIsLoading = true;
            mTTAdNative.loadNativeAd(adSlot, mNativeAdListener);
        }
    }

    private TTAdNative.NativeAdListener mNativeAdListener = new TTAdNative.NativeAdListener() {
        @Override
        public void onError(int code, String message) {
            // Clearing mIsLoading lets the next loadAd start a new request. mCache and mReady keep
            // their values, and the SDK code and message are reported under error code 1502.
            mIsLoading = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ERROR_AD, 1502, "native ad error,code=" + code + ",msg" + message, AdType.NATIVE, mEventType, mIsReward);
        }

        @Override
        public void onNativeAdLoad(List<com.bdtt.sdk.wmsdk.TTNativeAd> list) {
            // A null or empty list, or a null first entry, only ends the loading state: no ready
            // or error event is reported, and any earlier ad stays as it was.
            mIsLoading = false;
            if (list != null && !list.isEmpty() && list.get(0) != null) {
                // mNativeAd is assigned before mReady is set and READY_AD is reported, so a show
                // asked for from that callback shows this ad.
                mNativeAd = list.get(0);
                mReady = true;
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.READY_AD, 0, "native ad ready.", AdType.NATIVE, mEventType, mIsReward);
                // Shows when this request, or a call made while it was in flight, asked for a show.
                if (!mCache) {
                    show();
                }
            }
        }
    };
}
