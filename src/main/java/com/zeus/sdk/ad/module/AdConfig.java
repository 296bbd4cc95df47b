/*
 * Holds the ad config as a plain bean. Its data field holds one Config, which keeps a list of
 * EventType entries for each of six ad kinds. Each EventType pairs a name spelled sence with an
 * int ratio, and no accessor checks or defaults anything.
 */
package com.zeus.sdk.ad.module;

import java.util.List;

/**
 * The server's ad config: for each ad type, the events that may show it and their ratio.
 */
public class AdConfig {
    /**
     * getData() returns null until setData runs, so readers must check it before reaching the
     * lists.
     */
    private Config data;

    public Config getData() {
        return data;
    }

    public void setData(Config data) {
        this.data = data;
    }

    /**
     * Six independent lists. Setting one leaves the others as they were.
     */
    public static class Config {
        /**
         * Each list stays null until set. No field gets an empty default, so a kind the config
         * leaves out reads as null, not as an empty list.
         */
        private List<EventType> splash;
        private List<EventType> banner;
        private List<EventType> video;
        private List<EventType> interstitial;
        private List<EventType> interstitialVideo;
        private List<EventType> stream;

        public List<EventType> getSplash() {
            return splash;
        }

        public void setSplash(List<EventType> splash) {
            this.splash = splash;
        }

        public List<EventType> getBanner() {
            return banner;
        }

        public void setBanner(List<EventType> banner) {
            this.banner = banner;
        }

        public List<EventType> getVideo() {
            return video;
        }

        public void setVideo(List<EventType> video) {
            this.video = video;
        }

        public List<EventType> getInterstitial() {
            return interstitial;
        }

        public void setInterstitial(List<EventType> interstitial) {
            this.interstitial = interstitial;
        }

        public List<EventType> getInterstitialVideo() {
            return interstitialVideo;
        }

        public void setInterstitialVideo(List<EventType> interstitialVideo) {
            this.interstitialVideo = interstitialVideo;
        }

        public List<EventType> getStream() {
            return stream;
        }

        public void setStream(List<EventType> stream) {
            this.stream = stream;
        }

        public static class EventType {
            /**
             * The accessors follow the field's spelling: getSence and setSence.
             */
            private String sence;
            /**
             * A plain int, 0 when never set. Nothing here checks its range.
             */
            private int ratio;

            public String getSence() {
                return sence;
            }

            public void setSence(String sence) {
                this.sence = sence;
            }

            public int getRatio() {
                return ratio;
            }

            public void setRatio(int ratio) {
                this.ratio = ratio;
            }
        }
    }
}
