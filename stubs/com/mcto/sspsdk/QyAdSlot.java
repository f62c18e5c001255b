// Stand-in for the com.mcto.sspsdk ad SDK's QyAdSlot (no ad service here): a request description; only the code id is used.
package com.mcto.sspsdk;

public class QyAdSlot {
    private final String codeId;

    private QyAdSlot(String codeId) {
        this.codeId = codeId;
    }

    public static Builder newQyAdSlot() {
        return new Builder();
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;

        Builder() {
        }

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        // The options below are accepted and ignored: there is no ad service to send them to.
        public Builder channelId(long channelId) {
            return this;
        }

        public Builder rewardVideoAdOrientation(int orientation) {
            return this;
        }

        public Builder supportDeeplink(boolean support) {
            return this;
        }

        public Builder setAutoDownloadInLandingPage(boolean autoDownload) {
            return this;
        }

        public Builder isMute(boolean mute) {
            return this;
        }

        public QyAdSlot build() {
            return new QyAdSlot(codeId);
        }
    }
}
