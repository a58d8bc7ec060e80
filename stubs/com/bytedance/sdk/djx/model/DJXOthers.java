// Stand-in for Pangle short-drama DJX's DJXOthers (com.bytedance.sdk.djx.model; the drama SDK is not served here):
// what a list answer says besides its items.
package com.bytedance.sdk.djx.model;

public class DJXOthers {
    public boolean hasMore;

    public DJXOthers(boolean hasMore) { this.hasMore = hasMore; }
}
