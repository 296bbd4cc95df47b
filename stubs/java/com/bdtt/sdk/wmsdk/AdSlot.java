/*
 * STAND-IN for the TT ad SDK (com.bdtt.sdk.wmsdk), an outside ad service that is not rebuilt
 * here: only the types and members that the TT wrappers call. See TTAdSdk.
 */
package com.bdtt.sdk.wmsdk;

/**
 * One ad request. Deep link, reward and user settings go to the ad network, which the stand-in
 * does not reach: it keeps the code id, the image size and the count.
 */
public class AdSlot {
    final String codeId;
    final int width;
    final int height;
    final int adCount;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        width = builder.width;
        height = builder.height;
        adCount = builder.adCount;
    }

    public static class Builder {
        private String codeId;
        private int width = 640;
        private int height = 320;
        private int adCount = 1;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
