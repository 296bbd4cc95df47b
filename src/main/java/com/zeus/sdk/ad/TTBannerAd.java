/*
 * Requests one banner ad through the ad SDK for a position id and shows it in a caller-supplied
 * container. Request, error, ready, click and show events go to ChannelCallbackHelper with the
 * event type and reward flag from setParams. Callers construct it, optionally call setParams, then
 * call loadAd, and the listener fields handle the results. The container is emptied and hidden on
 * a load error or when a dislike option is picked, and destroyAd drops the loader and activity and
 * empties the container.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bdtt.sdk.wmsdk.AdSlot;
import com.bdtt.sdk.wmsdk.TTAdDislike;
import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.zeus.sdk.Px2Dip;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;

/**
 * desc:穿山甲Banner广告
 */
public class TTBannerAd {
    private static final String TAG = TTBannerAd.class.getName();

    private TTAdNative mTTAdNative;
    private Activity mActivity;
    private String mBannerPosId;
    /**
     * Null and false until setParams; passed unchanged with every event this class reports.
     */
    private String mEventType;
    private boolean mIsReward;

    private ViewGroup mContainer;

    /**
     * Asks the manager for any needed permissions and creates the loader; nothing is requested
     * until loadAd.
     */
    public TTBannerAd(Activity context, TTAdManager manager, String posId, ViewGroup container) {
        this.mBannerPosId = posId;
        this.mContainer = container;
        this.mActivity = context;
        manager.requestPermissionIfNecessary(context);
        mTTAdNative = manager.createAdNative(mActivity);
    }

    /**
     * Call before loadAd so the REQUEST_AD event already carries these values.
     */
    public void setParams(String eventType, boolean isReward) {
        this.mEventType = eventType;
        this.mIsReward = isReward;
    }

    public void loadAd() {
        loadBannerAd(mBannerPosId);
    }

    /**
     * 加载Banner广告
     */
    private void loadBannerAd(String codeId) {
        //创建Banner广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(Px2Dip.dip2px(PluginTools.getApplication(), 300),
                        Px2Dip.dip2px(PluginTools.getApplication(), 64))
                .build();
        //请求Banner广告
        mTTAdNative.loadBannerAd(adSlot, mBannerAdListener);
        // Reports REQUEST_AD with code 0 once the load call has been made. The requested image
        // size is 300 x 64 dp converted to pixels, and results come back in mBannerAdListener.
        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.REQUEST_AD,
                0, "banner ad request.", AdType.BANNER, mEventType, mIsReward);
    }

    /**
     * Banner广告加载监听器
     */
    private TTAdNative.BannerAdListener mBannerAdListener = new TTAdNative.BannerAdListener() {

        /**
         * 广告加载失败回调
         *
         * @param code 错误码
         * @param message 错误信息
         */
        @Override
        public void onError(int code, String message) {
            // Empties and hides the container so a banner from an earlier load does not stay
            // visible. It then reports ERROR_AD with code 1302 and puts the SDK's code and message
            // in the text.
            if (mContainer != null) {
                mContainer.removeAllViews();
                mContainer.setVisibility(View.GONE);
            }
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ERROR_AD,
                    1302, "banner ad error,code" + code + ",msg" + message, AdType.BANNER,
                    mEventType, mIsReward);
        }

        /**
         * Banner广告加载成功
         *
         * @param ad 广告对象
         */
        @Override
        public void onBannerAdLoad(com.bdtt.sdk.wmsdk.TTBannerAd ad) {
            //Banner的view
            if (ad == null) {
                // A null ad or banner view ends the callback without a READY_AD event and leaves
                // the container as it was.
                return;
            }
            View bannerView = ad.getBannerView();
            if (bannerView == null) {
                return;
            }

            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.READY_AD,
                    0, "banner ad ready.", AdType.BANNER, mEventType, mIsReward);
            //设置轮播的时间间隔
            ad.setSlideIntervalTime(30 * 1000);
            // The rotation interval was just set to 30 * 1000 = 30000 ms. Old views are removed
            // before the new one is added, so the container holds a single banner from this class.
            if (mContainer != null) {
                mContainer.setVisibility(View.VISIBLE);
                mContainer.removeAllViews();
                bannerView.setVisibility(View.VISIBLE);
                mContainer.addView(bannerView);
            }
            //Banner广告交互回调
            ad.setBannerInteractionListener(mAdInteractionListener);
            // Download events from the ad go to a TTDownloadListener built with the current
            // activity.
            ad.setDownloadListener(new TTDownloadListener(mActivity));
            //Banner广告关闭设置
            ad.setShowDislikeIcon(mDislikeInteractionCallback);
        }
    };

    /**
     * Banner广告交互监听器
     */
    private com.bdtt.sdk.wmsdk.TTBannerAd.AdInteractionListener mAdInteractionListener = new com.bdtt.sdk.wmsdk.TTBannerAd.AdInteractionListener() {

        /**
         * 广告被点击
         * @param view 广告view
         * @param type 交互类型
         */
        @Override
        public void onAdClicked(View view, int type) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLICK_AD,
                    0, "banner ad click.", AdType.BANNER, mEventType, mIsReward);
        }

        /**
         * 广告展示
         *
         * @param view 广告view
         * @param type 广告类型
         */
        @Override
        public void onAdShow(View view, int type) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.SHOW_AD,
                    0, "banner ad show.", AdType.BANNER, mEventType, mIsReward);

        }
    };

    /**
     * Banner广告关闭回调
     */
    private TTAdDislike.DislikeInteractionCallback mDislikeInteractionCallback = new TTAdDislike.DislikeInteractionCallback() {

        // Any dislike choice removes the banner and hides the container without reporting an
        // event, while onCancel leaves the banner in place.
        @Override
        public void onSelected(int position, String value) {
            if (mContainer != null) {
                mContainer.removeAllViews();
                mContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCancel() {
        }
    };


    /**
     * Clears the loader and activity references and empties the container; mBannerPosId and the
     * listener fields stay set.
     */
    public void destroyAd() {
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        mActivity = null;
    }

}
