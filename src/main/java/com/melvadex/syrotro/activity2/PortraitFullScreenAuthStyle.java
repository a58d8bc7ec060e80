/*
 * Sets up a full-screen portrait one-tap phone-number auth page on the PhoneNumberAuthHelper held
 * with the activity by the base config. configure() installs a handler for taps on the page's
 * built-in controls, replaces registered custom views with one that opens PhoneLoginActivity, and
 * closes the page when that screen returns. It then fixes the orientation and applies the logo and
 * privacy layout.
 */
package com.melvadex.syrotro.activity2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.auth.gatewayauth.ActivityResultListener;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.melvadex.syrotro.R;
import com.melvadex.syrotro.activity.login.PhoneLoginActivity;

import app.analytics.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PortraitFullScreenAuthStyle extends BaseAuthConfig {

    /**
     * Used as the log tag for every message this style writes.
     */
    public final String styleName = "全屏竖屏样式";

    public PortraitFullScreenAuthStyle(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configure() {
        // The SDK reports each tap as a string code plus an optional JSON payload.
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // json stays null for an empty payload; one that fails to parse becomes an empty
                // object, so optBoolean yields false and optString an empty string.
                JSONObject json = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        json = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    json = new JSONObject();
                }
                switch (code) {
                    // Codes 700000, 700010 and 700011 each quit the auth page and then finish the
                    // host activity.
                    case "700000":
                        Log.e(styleName, "点击了授权页默认返回按钮");
                        authHelper.quitLoginPage();
                        activity.finish();
                        break;
                    // These codes only log; the checkbox and protocol cases read isChecked, name
                    // and url from the payload.
                    case "700001":
                        Log.e(styleName, "点击了授权页默认切换其他登录方式");
                        break;
                    case "700003":
                        Log.e(styleName, "checkbox状态变为" + json.optBoolean("isChecked"));
                        break;
                    case "700004":
                        Log.e(styleName, "点击协议，name: " + json.optString("name")
                                + ", url: "
                                + json.optString("url"));
                        break;
                    case "700002":
                        json.optBoolean("isChecked");
                        break;
                    case "700010":
                        Log.e(styleName, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        authHelper.quitLoginPage();
                        activity.finish();
                        break;
                    case "700011":
                        Log.e(styleName, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        authHelper.quitLoginPage();
                        activity.finish();
                        break;
                    default:
                        break;
                }
            }
        });

        // Clears views and XML layouts registered earlier on the shared helper, privacy-page ones
        // included, before this style adds its own.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        authHelper.removePrivacyAuthRegisterViewConfig();
        authHelper.removePrivacyRegisterXmlConfig();
        // Tapping switch_msg shows a toast, starts PhoneLoginActivity for result with request code
        // 1002, then quits the auth page; the listener below matches that 1002.
        authHelper.addAuthRegistViewConfig("switch_msg",
                new AuthRegisterViewConfig.Builder()
                        .setView(createTextView(350))
                        .setRootViewId(0)
                        .setCustomInterface(new CustomInterface() {
                            @Override
                            public void onClick(Context context) {
                                ToastHelper.INSTANCE.show("切换到短信登录方式");
                                Intent intent = new Intent(activity, PhoneLoginActivity.class);
                                activity.startActivityForResult(intent, 1002);
                                authHelper.quitLoginPage();
                            }
                        })
                        .build());
        // Logs every result; only request 1002 with result code 1 quits the auth page.
        authHelper.setActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestcode, int resultcode, Intent data) {
                Log.i(styleName, "requestcode=" + requestcode + ";resultcode=" + resultcode +";data=" + data);
                if(requestcode == 1002 && resultcode == 1){
                    authHelper.quitLoginPage();
                }
            }
        });

        // Passes 3 on exactly API 26, otherwise 7. The UI config below converts each size from dp
        // to pixels with the inherited app context: a 180 by 110 logo and privacy text offset 336.
        applyScreenOrientation(Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? 3 : 7);

        // 修改默认 UI 配置
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("请阅读")
                .setAppPrivacyOne("《用户注册条款》", "http://203.0.113.10/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.html")
                .setAppPrivacyTwo("《隐私权保护政策》", "http://203.0.113.10/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html")
                .setLogoHidden(false)
                .setLogoImgPath("login_logo")
                .setLogoHeight(DisplayUtils.dpToPx(appContext, 110.0F))
                .setLogoWidth(DisplayUtils.dpToPx(appContext, 180.0F))
                .setPrivacyOffsetY(DisplayUtils.dpToPx(appContext, 336.0F))
                .create());
    }
}
