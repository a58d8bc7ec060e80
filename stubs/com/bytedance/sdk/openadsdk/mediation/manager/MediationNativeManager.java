// Stand-in for Pangle/CSJ mediation's MediationNativeManager (com.bytedance.sdk.openadsdk.mediation.manager; not served
// here): what the mediation knows of a feed ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationNativeManager {
    boolean isExpress();
}
