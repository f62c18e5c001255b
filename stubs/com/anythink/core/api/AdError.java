// Stand-in for the com.anythink ad SDK's AdError (no ad service here): an error code and description.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return "code:" + code + ", desc:" + desc;
    }
}
