// Stand-in for Pangle/CSJ mediation's MediationAdSlot (com.bytedance.sdk.openadsdk.mediation.ad; not served here):
// the mediation options of an ad request.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public class MediationAdSlot {
    private final Map<String, Object> extraObject = new HashMap<>();
    private boolean splashPreLoad;
    private boolean splashShakeButton;

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setExtraObject(String key, Object value) { slot.extraObject.put(key, value); return this; }
        public Builder setSplashPreLoad(boolean preLoad) { slot.splashPreLoad = preLoad; return this; }
        public Builder setSplashShakeButton(boolean shake) { slot.splashShakeButton = shake; return this; }
        public MediationAdSlot build() { return slot; }
    }
}
