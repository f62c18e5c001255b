// Stand-in for the com.anythink ad SDK's ATAdInfo (no ad service here): the ecpm of a loaded ad.
package com.anythink.core.api;

public class ATAdInfo {
    private final double ecpm;

    public ATAdInfo(double ecpm) {
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }
}
