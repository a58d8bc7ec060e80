// Stand-in for the carrier one-click auth SDK's AuthUIConfig (com.mobile.auth.gatewayauth, Aliyun phone-number auth;
// its AARs are not served here): how the auth page looks. The stand-in shows no auth page, so the settings are only
// kept.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    /**
     * The settings are kept in a map keyed by setter name, with the two values of a two-argument
     * setter kept as an Object array. Nothing here reads them back, since this stub has no
     * getters, unlike the SDK's class, whose getters the auth page reads when it is drawn.
     */
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) { this.values = values; }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder setAppPrivacyOne(String v0, String v1) { values.put("appPrivacyOne", new Object[]{v0, v1}); return this; }
        public Builder setAppPrivacyTwo(String v0, String v1) { values.put("appPrivacyTwo", new Object[]{v0, v1}); return this; }
        public Builder setLogBtnText(String v0) { values.put("logBtnText", v0); return this; }
        public Builder setSloganText(String v0) { values.put("sloganText", v0); return this; }
        public Builder setLogBtnBackgroundPath(String v0) { values.put("logBtnBackgroundPath", v0); return this; }
        public Builder setAuthPageActIn(String v0, String v1) { values.put("authPageActIn", new Object[]{v0, v1}); return this; }
        public Builder setAuthPageActOut(String v0, String v1) { values.put("authPageActOut", new Object[]{v0, v1}); return this; }
        public Builder setVendorPrivacyPrefix(String v0) { values.put("vendorPrivacyPrefix", v0); return this; }
        public Builder setVendorPrivacySuffix(String v0) { values.put("vendorPrivacySuffix", v0); return this; }
        public Builder setPageBackgroundPath(String v0) { values.put("pageBackgroundPath", v0); return this; }
        public Builder setLogoImgPath(String v0) { values.put("logoImgPath", v0); return this; }
        public Builder setPrivacyAlertBtnContent(String v0) { values.put("privacyAlertBtnContent", v0); return this; }
        public Builder setPrivacyAlertBtnBackgroundImgPath(String v0) { values.put("privacyAlertBtnBackgroundImgPath", v0); return this; }
        public Builder setPrivacyBefore(String v0) { values.put("privacyBefore", v0); return this; }
        public Builder setNavHidden(boolean v0) { values.put("navHidden", v0); return this; }
        public Builder setLogoHidden(boolean v0) { values.put("logoHidden", v0); return this; }
        public Builder setSloganHidden(boolean v0) { values.put("sloganHidden", v0); return this; }
        public Builder setSwitchAccHidden(boolean v0) { values.put("switchAccHidden", v0); return this; }
        public Builder setPrivacyState(boolean v0) { values.put("privacyState", v0); return this; }
        public Builder setCheckboxHidden(boolean v0) { values.put("checkboxHidden", v0); return this; }
        public Builder setLogBtnToastHidden(boolean v0) { values.put("logBtnToastHidden", v0); return this; }
        public Builder setPrivacyAlertIsNeedShow(boolean v0) { values.put("privacyAlertIsNeedShow", v0); return this; }
        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v0) { values.put("privacyAlertIsNeedAutoLogin", v0); return this; }
        public Builder setLightColor(boolean v0) { values.put("lightColor", v0); return this; }
        public Builder setPrivacyAlertCloseBtnShow(boolean v0) { values.put("privacyAlertCloseBtnShow", v0); return this; }
        public Builder setLogBtnTextColor(int v0) { values.put("logBtnTextColor", v0); return this; }
        public Builder setWebViewStatusBarColor(int v0) { values.put("webViewStatusBarColor", v0); return this; }
        public Builder setScreenOrientation(int v0) { values.put("screenOrientation", v0); return this; }
        public Builder setLogBtnWidth(int v0) { values.put("logBtnWidth", v0); return this; }
        public Builder setLogBtnHeight(int v0) { values.put("logBtnHeight", v0); return this; }
        public Builder setLogBtnMarginLeftAndRight(int v0) { values.put("logBtnMarginLeftAndRight", v0); return this; }
        public Builder setLogBtnTextSize(int v0) { values.put("logBtnTextSize", v0); return this; }
        public Builder setPrivacyAlertBackgroundColor(int v0) { values.put("privacyAlertBackgroundColor", v0); return this; }
        public Builder setPrivacyAlertAlignment(int v0) { values.put("privacyAlertAlignment", v0); return this; }
        public Builder setPrivacyAlertWidth(int v0) { values.put("privacyAlertWidth", v0); return this; }
        public Builder setPrivacyAlertHeight(int v0) { values.put("privacyAlertHeight", v0); return this; }
        public Builder setPrivacyAlertTitleTextSize(int v0) { values.put("privacyAlertTitleTextSize", v0); return this; }
        public Builder setPrivacyAlertTitleColor(int v0) { values.put("privacyAlertTitleColor", v0); return this; }
        public Builder setPrivacyAlertContentTextSize(int v0) { values.put("privacyAlertContentTextSize", v0); return this; }
        public Builder setPrivacyAlertContentColor(int v0) { values.put("privacyAlertContentColor", v0); return this; }
        public Builder setPrivacyAlertContentHorizontalMargin(int v0) { values.put("privacyAlertContentHorizontalMargin", v0); return this; }
        public Builder setPrivacyAlertContentVerticalMargin(int v0) { values.put("privacyAlertContentVerticalMargin", v0); return this; }
        public Builder setPrivacyAlertOneColor(int v0) { values.put("privacyAlertOneColor", v0); return this; }
        public Builder setPrivacyAlertTwoColor(int v0) { values.put("privacyAlertTwoColor", v0); return this; }
        public Builder setPrivacyAlertThreeColor(int v0) { values.put("privacyAlertThreeColor", v0); return this; }
        public Builder setPrivacyAlertOperatorColor(int v0) { values.put("privacyAlertOperatorColor", v0); return this; }
        public Builder setPrivacyAlertBtnHeigth(int v0) { values.put("privacyAlertBtnHeigth", v0); return this; }
        public Builder setPrivacyAlertBtnWidth(int v0) { values.put("privacyAlertBtnWidth", v0); return this; }
        public Builder setPrivacyAlertBtnTextSize(int v0) { values.put("privacyAlertBtnTextSize", v0); return this; }
        public Builder setNumberColor(int v0) { values.put("numberColor", v0); return this; }
        public Builder setStatusBarColor(int v0) { values.put("statusBarColor", v0); return this; }
        public Builder setStatusBarUIFlag(int v0) { values.put("statusBarUIFlag", v0); return this; }
        public Builder setNumberSizeDp(int v0) { values.put("numberSizeDp", v0); return this; }
        public Builder setWebNavTextSizeDp(int v0) { values.put("webNavTextSizeDp", v0); return this; }
        public Builder setPrivacyAlertContentBaseColor(int v0) { values.put("privacyAlertContentBaseColor", v0); return this; }
        public Builder setPrivacyAlertBtnTextColor(int v0) { values.put("privacyAlertBtnTextColor", v0); return this; }
        public Builder setLogoHeight(int v0) { values.put("logoHeight", v0); return this; }
        public Builder setLogoWidth(int v0) { values.put("logoWidth", v0); return this; }
        public Builder setPrivacyOffsetY(int v0) { values.put("privacyOffsetY", v0); return this; }
        public Builder setPrivacyAlertMaskAlpha(float v0) { values.put("privacyAlertMaskAlpha", v0); return this; }
        public Builder setPrivacyAlertCornerRadiusArray(int[] v0) { values.put("privacyAlertCornerRadiusArray", v0); return this; }
        public Builder setAppPrivacyColor(int v0, int v1) { values.put("appPrivacyColor", new Object[]{v0, v1}); return this; }

        public AuthUIConfig create() { return new AuthUIConfig(new HashMap<>(values)); }
    }
}
