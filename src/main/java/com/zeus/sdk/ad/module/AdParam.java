/*
 * Holds one ad channel's params as a plain bean. Data holds a single Param of string fields, and
 * each getter returns exactly what its setter last stored. Nothing is checked, trimmed or
 * defaulted, so every value reads as null until set.
 */
package com.zeus.sdk.ad.module;

/**
 * The server's params of one ad channel: its app id and position ids.
 */
public class AdParam {
    /**
     * getData() returns null until setData runs.
     */
    private Param data;

    public Param getData() {
        return data;
    }

    public void setData(Param data) {
        this.data = data;
    }

    public static class Param {
        /**
         * The channel is kept as a plain string, not as an AdChannel value.
         */
        private String adChannel;
        /**
         * Stored as text only; nothing here compares or parses it.
         */
        private String platVersion;
        private String cpAppId;
        /**
         * One string per ad kind follows, each set on its own. A kind the channel does not serve
         * simply stays null.
         */
        private String splashId;
        /**
         * The splash title and description are plain text stored beside the splash id. This class
         * does not read them.
         */
        private String splashTitle;
        private String splashDesc;
        private String bannerId;
        private String interstitialId;
        private String interstitialVideoId;
        private String videoId;
        private String nativeId;

        public String getAdChannel() {
            return adChannel;
        }

        public void setAdChannel(String adChannel) {
            this.adChannel = adChannel;
        }

        public String getPlatVersion() {
            return platVersion;
        }

        public void setPlatVersion(String platVersion) {
            this.platVersion = platVersion;
        }

        public String getCpAppId() {
            return cpAppId;
        }

        public void setCpAppId(String cpAppId) {
            this.cpAppId = cpAppId;
        }

        public String getSplashId() {
            return splashId;
        }

        public void setSplashId(String splashId) {
            this.splashId = splashId;
        }

        public String getSplashTitle() {
            return splashTitle;
        }

        public void setSplashTitle(String splashTitle) {
            this.splashTitle = splashTitle;
        }

        public String getSplashDesc() {
            return splashDesc;
        }

        public void setSplashDesc(String splashDesc) {
            this.splashDesc = splashDesc;
        }

        public String getBannerId() {
            return bannerId;
        }

        public void setBannerId(String bannerId) {
            this.bannerId = bannerId;
        }

        public String getInterstitialId() {
            return interstitialId;
        }

        public void setInterstitialId(String interstitialId) {
            this.interstitialId = interstitialId;
        }

        public String getInterstitialVideoId() {
            return interstitialVideoId;
        }

        public void setInterstitialVideoId(String interstitialVideoId) {
            this.interstitialVideoId = interstitialVideoId;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getNativeId() {
            return nativeId;
        }

        public void setNativeId(String nativeId) {
            this.nativeId = nativeId;
        }
    }
}
