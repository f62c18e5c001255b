// Stand-in for the com.baidu.mobads ad SDK's RequestParameters (no ad service here): extra request key/values.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class RequestParameters {
    private final Map<String, String> extras;

    private RequestParameters(Map<String, String> extras) {
        this.extras = extras;
    }

    public static class Builder {
        private final Map<String, String> extras = new HashMap<>();

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(new HashMap<>(extras));
        }
    }
}
