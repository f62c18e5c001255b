// Stand-in for the com.anythink ad SDK's ATAdStatusInfo (no ad service here): the top ad's info while an ad is ready.
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(boolean ready, ATAdInfo topAdInfo) {
        this.topAdInfo = ready ? topAdInfo : null;
    }

    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
