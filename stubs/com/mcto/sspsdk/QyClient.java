// Stand-in for the com.mcto.sspsdk ad SDK's ad client (no ad service here): creates the ad loader.
package com.mcto.sspsdk;

import android.content.Context;

public class QyClient {
    QyClient() {
    }

    public IQYNative createAdNative(Context context) {
        return new StandInQyNative();
    }
}
