/*
 * Portrait dialog style for the phone-number auth page. It sets the screen orientation through the
 * base class, then installs on the auth helper a UI config with a privacy prefix text and a hidden
 * navigation bar.
 */
package com.melvadex.syrotro.activity2;

import android.app.Activity;
import android.os.Build;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * 弹窗竖屏样式（create 的类型 2）：竖屏授权页，不显示导航栏
 */
public class AlternateAuthStyle extends BaseAuthConfig {

    public AlternateAuthStyle(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configure() {
        // 与全屏竖屏样式相同：API 26 用方向 3，其余用 7
        applyScreenOrientation(Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? 3 : 7);
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("请阅读")
                .setNavHidden(true)
                .create());
    }
}
