// Stand-in for the com.anythink ad SDK's ATAdStatusInfo (no ad service here): whether an ad is ready, and its info.
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final boolean ready;
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(boolean ready, ATAdInfo topAdInfo) {
        this.ready = ready;
        this.topAdInfo = ready ? topAdInfo : null;
    }

    public boolean isReady() {
        return ready;
    }

    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
