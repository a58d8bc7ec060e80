// Stand-in for the carrier one-click auth SDK's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth, Aliyun phone-number
// auth; its AARs are not served here). There is no carrier network to ask: the environment check passes, and
// getLoginToken reports the auth page as shown and then a login token, through the TokenResultListener, on the main
// thread, in the order the real SDK does. The app's server (its stand-in) takes that token for the phone login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;
    private static PhoneNumberAuthHelper instance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TokenResultListener listener;
    private String authSDKInfo;
    private final PnsReporter reporter = new PnsReporter();
    private AuthUIConfig authUIConfig;
    private AuthUIControlClickListener uiClickListener;
    private ActivityResultListener activityResultListener;
    private AuthRegisterXmlConfig registerXmlConfig;
    private final java.util.Map<String, AuthRegisterViewConfig> registerViewConfigs = new java.util.HashMap<>();
    private boolean loginPageShown;

    private PhoneNumberAuthHelper() { }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) { this.listener = listener; }

    public void setAuthSDKInfo(String info) { authSDKInfo = info; }

    public PnsReporter getReporter() { return reporter; }

    public void checkEnvAvailable(int serviceType) {
        report(true, ResultCode.CODE_ERROR_ENV_CHECK_SUCCESS, "终端支持认证", null);
    }

    /**
     * The context and timeout arguments are ignored in this stub: no auth page opens and the token
     * is reported at once, unlike the SDK, which opens its auth activity and reports a failure
     * when no token arrives within the timeout.
     */
    public void getLoginToken(Context context, int timeout) {
        if (authSDKInfo == null || authSDKInfo.isEmpty()) {
            report(false, ResultCode.CODE_ERROR_ANALYZE_SDK_INFO, "AppID、Appkey解析失败", null);
            return;
        }
        loginPageShown = true;
        report(true, ResultCode.CODE_START_AUTHPAGE_SUCCESS, "唤起授权页成功", null);
        report(true, ResultCode.CODE_SUCCESS, "获取token成功", "oneclick-" + UUID.randomUUID());
    }

    private void report(boolean success, String code, String msg, String token) {
        String json = new com.mobile.auth.gatewayauth.model.TokenRet(code, msg, token).toJsonString();
        MAIN.post(() -> {
            TokenResultListener l = listener;
            if (l == null) return;
            if (success) l.onTokenSuccess(json); else l.onTokenFailed(json);
        });
    }

    /**
     * This stub only clears a flag, as no page is open, unlike the SDK, which closes its auth page
     * here.
     */
    public void quitLoginPage() { loginPageShown = false; }

    public void hideLoginLoading() { }

    public void userControlAuthPageCancel() { }

    public void setAuthPageUseDayLight(boolean dayLight) { }

    public void keepAuthPageLandscapeFullSreen(boolean fullScreen) { }

    public void keepAllPageHideNavigationBar() { }

    public void expandAuthPageCheckedScope(boolean expand) { }

    public void setUIClickListener(AuthUIControlClickListener listener) { uiClickListener = listener; }

    public void setActivityResultListener(ActivityResultListener listener) { activityResultListener = listener; }

    public void setAuthUIConfig(AuthUIConfig config) { authUIConfig = config; }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) { registerXmlConfig = config; }

    public void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) { registerViewConfigs.put(viewId, config); }

    public void removeAuthRegisterXmlConfig() { registerXmlConfig = null; }

    public void removeAuthRegisterViewConfig() { registerViewConfigs.clear(); }

    public void removePrivacyAuthRegisterViewConfig() { }

    public void removePrivacyRegisterXmlConfig() { }
}
