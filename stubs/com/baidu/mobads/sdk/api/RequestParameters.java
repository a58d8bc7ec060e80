// Stand-in for Baidu ads' RequestParameters (com.baidu.mobads.sdk.api; the Baidu ads SDK is not served here): request
// options the app hands to the ad mediation, which fills no ad.
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    private final int downloadAppConfirmPolicy;

    private RequestParameters(Builder b) { downloadAppConfirmPolicy = b.downloadAppConfirmPolicy; }

    public static class Builder {
        private int downloadAppConfirmPolicy;

        public Builder downloadAppConfirmPolicy(int policy) { downloadAppConfirmPolicy = policy; return this; }

        public RequestParameters build() { return new RequestParameters(this); }
    }
}
